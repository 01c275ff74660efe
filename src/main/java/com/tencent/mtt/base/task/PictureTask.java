/*
 * Runs one blocking HTTP GET of the task url on whichever thread calls run, buffers the body in
 * memory and then calls the observer's onTaskCompleted whether or not the request worked. Callers
 * tell the two outcomes apart through getResponseData, which is non-null only after a 200
 * response. setConnectionClose has an effect only if it is called before run.
 */
package com.tencent.mtt.base.task;

import com.tencent.common.task.TaskObserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the bytes of a picture url; its observer is told when it ends, with the bytes, or with
 * none when the request failed.
 */
public class PictureTask extends Task implements Runnable {

    private final TaskObserver observer;
    private boolean connectionClose;
    private byte[] responseData;

    /**
     * Only the url and the observer are kept; the flag, extra and type arguments are not stored.
     */
    public PictureTask(String url, TaskObserver observer, boolean unused, Object extra, byte type) {
        this.taskUrl = url;
        this.observer = observer;
    }

    /** Asks the server to close the connection after this request. */
    public void setConnectionClose() {
        connectionClose = true;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(taskUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (connectionClose) {
                conn.setRequestProperty("Connection", "close");
            }
            // Any status other than 200, including other 2xx codes, leaves responseData as it was,
            // which is null on a first run.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                // Reads up to 8 KB at a time until read returns -1 at end of stream, and appends
                // the bytes in order.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                responseData = out.toByteArray();
            }
        } catch (Exception e) {
            // Connect or read timeouts (15 s each), a bad url and stream errors all land here, and
            // the observer is still told below.
            responseData = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // onTaskFailed is never called; onTaskCompleted reports success and failure alike.
        if (observer != null) {
            observer.onTaskCompleted(this);
        }
    }
}
