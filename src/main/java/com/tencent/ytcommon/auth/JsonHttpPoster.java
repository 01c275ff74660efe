/*
 * Sends a JSON string as an HTTP POST with 10-second connect and read timeouts. post writes the
 * body only when the input is non-empty. readResponse then reads a 200 response fully, decodes it
 * as UTF-8, passes it to onSuccess and returns it. Any other status goes to onError and yields
 * null. I/O failures propagate as IOException instead of reaching the callback.
 */
package com.tencent.ytcommon.auth;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonHttpPoster {
	
	public interface ResponseCallback {
		void onSuccess(String respBody);
		void onError(int status);
	}

	public static String post(String url, String input, ResponseCallback callback) throws IOException {
		int _CON_TIMEOUT = 10000;
		HttpURLConnection con = null;
		con = openConnection2(url, _CON_TIMEOUT);
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestMethod("POST");
		// Null or empty input sends no body, and doOutput stays false.
		if(!TextUtils.isEmpty(input)) {
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			try {
				BufferedWriter oos = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
				oos.write(input);
				oos.flush();
				// Closing the writer also closes out; the finally block closes out when a write
				// fails first.
				oos.close();
			} finally {
				out.close();
			}
		}
		return readResponse(con, callback);
	}

	private static HttpURLConnection openConnection2(String url, int timeout) throws IOException {
		URL _url = new URL(url);
		HttpURLConnection con = (HttpURLConnection) _url.openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		return con;
	}

	private static String readResponse(HttpURLConnection con, ResponseCallback callback) throws IOException {
		int status = con.getResponseCode();
		// Only exactly 200 counts as success, so 201 or 204 go to onError.
		if(status == HttpURLConnection.HTTP_OK) {
			InputStream in = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] _buffer = new byte[1024];
			int l;
			try {
				while((l = in.read(_buffer)) != -1) {
					bos.write(_buffer, 0, l);
				}
			} finally {
				in.close();
			}
			String respBody = bos.toString("UTF-8");
			if(callback != null)
				callback.onSuccess(respBody);
			return respBody;
		} else {
			if(callback != null)
				callback.onError(status);
			return null;
		}
	}
}
