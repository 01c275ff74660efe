/*
 * Uploads a file's raw bytes as the body of an HTTP POST to an address read from app preferences,
 * and reports the outcome to a listener. run does all the work on the calling thread. cancel only
 * sets a volatile flag, which run polls before setting headers, between 8 KB chunks and between
 * response characters. A thrown failure reports onError. onResponse fires only after the whole
 * response has been read without cancellation, so a cancelled upload produces no callback at all.
 * The file name and client GUID travel in request headers rather than in the body.
 */
package com.quadevo.facechanger;

import android.content.Context;

import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.settings.AppPreferences;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FaceUploader implements Runnable {

	protected File file;
	String url;
	/**
	 * Volatile so that a cancel call from another thread is seen by the loops in run without
	 * locking.
	 */
	volatile boolean cancelled;
	Context context;
	UploadListener listener;

	/** Settings key of the upload server address. */
	public static final String KEY_UPLOAD_URL = "face_upload_url";

	public FaceUploader(Context context, File file, UploadListener listener) {
		this.context = context;
		this.file = file;
		this.listener = listener;
		// The address is read once, at construction. If the key is unset it is null, new URL
		// throws, and the catch reports onError.
		this.url = AppPreferences.getInstance().getString(KEY_UPLOAD_URL, null);
	}

	public interface UploadListener {		
		public void onError();
		public void onResponse(int rspCode, String response);
	}
	/**
	 * Sets the flag that run checks before connecting, between 8 KB chunks and between response
	 * bytes. Not synchronized, so it takes effect while run is uploading.
	 */
	public void cancel()
	{
		cancelled = true;
	}
	
	/**
	 * Synchronized, so overlapping run calls on one instance execute one after another; cancel is
	 * not synchronized and is not blocked by a running upload.
	 */
	@Override
	public synchronized void run() 
	{
		URL connectUrl = null;
		HttpURLConnection connect = null;
        DataOutputStream out = null;
        InputStream in = null;		
        String result = null;
        int rspCode = -1;
        boolean completed = false;

        if( !cancelled )
        {
	        try {  
	        	connectUrl = new URL( url );
	            connect =  (HttpURLConnection)connectUrl.openConnection(); 
	            if( !cancelled )
	            {
		            connect.setReadTimeout(60000); 
		            connect.setConnectTimeout(60000); 
		
		            connect.setDoInput(true);  
		            connect.setDoOutput(true);  
		            connect.setUseCaches(false);  
		            connect.setRequestProperty ("Charset", "utf-8");
		            connect.setRequestProperty ("connection", "keep-alive");
		            connect.setRequestProperty ("Content-Type", "application/octet-stream");  
		            connect.setRequestProperty ("guid", AppConfig.getGuid(context)); 
		            connect.setRequestProperty ("filename", file.getName());
		            connect.setRequestProperty ("filter", "changeface");
		            connect.setRequestProperty ("version", "8.2");
		            connect.setRequestProperty ("project", "com.tencent.mtt");
		            connect.setRequestProperty ("returnurl", "true");
		                     
		            connect.setRequestMethod("POST");             
		            out = new DataOutputStream(connect.getOutputStream());
		            in = new BufferedInputStream(new FileInputStream(file));
		    
		            int eachLength = 8 * 1024;//8k读写一次      
		            byte[] buf = new byte[eachLength];        
		            int readLength = -1;
		            // The flag is checked after each read, so the chunk read at the moment of
		            // cancelling is never written. readLength then stays positive, and the
		            // response is skipped.
		            while((readLength = in.read(buf,0,eachLength)) != -1) {
		            	if( cancelled ) break;
		            	out.write(buf,0,readLength);  
		            } 
		            // a cancelled upload leaves the loop before the end of the file
		            if( readLength == -1 )
		            {
		            	rspCode = connect.getResponseCode();
			            // HttpURLConnection throws from getInputStream for 4xx and 5xx statuses,
			            // so those reach onError rather than onResponse.
			            InputStream respStream = connect.getInputStream();
			            StringBuffer resultBuf = new StringBuffer();
			            // The result carries the status as a prefix: status 200 with body "ok"
			            // gives "rspCode=200 ok".
			            resultBuf.append("rspCode=" + rspCode + " ");
			            while(true)
			            {
			            	int chr = respStream.read();
		            		if( chr == -1 )
		            		{
		            			result = resultBuf.toString();
		            			completed = true;
		            			break;
		            		}
		            		if( cancelled ) break;
		            		// Each byte is cast to one char, so the body is turned into text one
		            		// byte per character.
		            		resultBuf.append( (char)chr );
			            }
		            }
	            }
	        }
	        catch (Throwable e) 
	        {
	        	if( listener != null ) listener.onError();
	        }
	        finally
	        {
	        	// Each resource is closed separately and its errors are swallowed, so a failed
	        	// close neither skips the others nor changes which callback fires.
	        	if( in != null )
	        	{
	        		try { in.close(); } catch(IOException ioe) {}
		        }
		        if( out != null )
		        {
		        	try { out.close(); } catch(IOException ioe) {}
		        }
		        if( connect != null )
		        {
		        	try { connect.disconnect(); } catch(Exception e_) {}
		        }
	        }
	        // the listener hears of the response only once it was read completely
	        if( completed && listener != null ) listener.onResponse(rspCode, result);
	    }
	}
}
