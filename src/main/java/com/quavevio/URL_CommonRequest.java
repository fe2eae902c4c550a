/*
 * Performs a blocking HTTP GET to a complete URL and returns the body as one string, or the
 * exception text on failure. msgOut shows a message in a dialog that cannot be cancelled.
 * makeConnection lifts the thread policy, encodes spaces and newlines as %20, stores the status
 * code through SetAndGet and passes the stream to readStream.
 */
package com.quavevio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.StrictMode;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class URL_CommonRequest{

	/**
	 * Empty, so callers must pass a full URL including scheme and host.
	 */
	String Url_Parameter="";
	
	//This method used for get the whole link as input(new method link)
		public String makeConnection(String getUrl)
		{
			
		 String myresponse="";
		 
		 // permitAll keeps StrictMode from rejecting the network call when it is made on the UI
		 // thread.
		 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(policy);
		try
		{
			SetAndGet ObjSetOrget=new SetAndGet();

			String UrlRequest=Url_Parameter+getUrl.replaceAll(" ","%20");
			UrlRequest = UrlRequest.replaceAll("\n", "%20");
			URL url= new URL(UrlRequest);
			
			HttpURLConnection httpCon=(HttpURLConnection)url.openConnection();
			
			httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			httpCon.setRequestMethod("GET");
			
			httpCon.setReadTimeout(10000 /* milliseconds */);
            httpCon.setConnectTimeout(15000/* milliseconds */);
			
			httpCon.setDoOutput(false);
			
			// getInputStream throws for error statuses such as 404, so the status is stored only
			// for successful replies; otherwise the catch returns the exception text.
			InputStream res = new BufferedInputStream(httpCon.getInputStream());
			
			
			ObjSetOrget.setRC(String.valueOf(httpCon.getResponseCode()));
			myresponse=readStream(res);
			
			
		    
		    httpCon.disconnect();
		    
		}
		catch(Exception e)
		{
			myresponse=String.valueOf(e);
		}
		 return myresponse;
		}
		
	
		
		
		
		/**
		 * Lines are joined without separators, so two lines "a" and "b" become "ab"; the first
		 * line containing DOCTYPE and everything after it are dropped.
		 */
		private String readStream(InputStream is) throws IOException
		{
			String line= "";
		    BufferedReader reader;
		    String myresponse="";
				reader = null;
				reader = new BufferedReader(new InputStreamReader(is));
				  try {
				     while ((line = reader.readLine()) != null) 
				      {
				    	 if(line.contains("DOCTYPE"))
				    	 break;
				         myresponse=myresponse+line;
				      }
				       
				      
				  } catch (IOException e) {
				      throw e;
				  } finally {
				      if (reader != null) {
				          try {
				              reader.close();
				          } catch (IOException e) {
				              e.printStackTrace();
				          }
				      }
				  }
			return myresponse;
		}
		
		
		
		public void msgOut(final String msg,Context c)
		{
			final AlertDialog dl=new AlertDialog.Builder(c)
			.setTitle("Server Acknoledgement")
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok, null)
			.setCancelable(false)
			.create();
			dl.show();
		}

}
