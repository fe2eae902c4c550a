/*
 * Performs blocking HTTP GET requests and returns the reply body as a string. makeConnection
 * appends a path to the base URL, uses long timeouts and returns "busy" on any failure.
 * makeConnection_fulllink takes a complete URL, uses shorter timeouts and returns the exception
 * text instead. Both store the status code through SetAndGet before readStream joins lines up to
 * one containing DOCTYPE.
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

public class UrlReq
{
	/**
	 * Read from the quavevio.backend system property, with the fixed host as fallback; paths given
	 * to makeConnection are appended to it unchanged.
	 */
	String Url_Parameter=System.getProperty("quavevio.backend", "https://tvstore.example/");
	
public String makeConnection(String getUrl)
{
	
// Permitting everything keeps StrictMode from rejecting the request when it is called on the UI
// thread, as the activity does.
StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
StrictMode.setThreadPolicy(policy);
String myresponse="";
try
{
URL url=null;
SetAndGet ObjSetOrget=new SetAndGet();
// Only spaces and newlines are encoded, as %20; every other character is sent as given, so callers
// must pass query values that are already URL-safe.
String UrlRequest=Url_Parameter+getUrl.replaceAll(" ","%20");
UrlRequest = UrlRequest.replaceAll("\n", "%20");
url= new URL(UrlRequest);

HttpURLConnection httpCon=(HttpURLConnection)url.openConnection();

httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

httpCon.setRequestMethod("GET");

httpCon.setReadTimeout(50000 /* milliseconds */);
httpCon.setConnectTimeout(60000/* milliseconds */);

httpCon.setDoOutput(false);

InputStream res = new BufferedInputStream(httpCon.getInputStream());


ObjSetOrget.setRC(String.valueOf(httpCon.getResponseCode()));
myresponse=readStream(res);


httpCon.disconnect();

}
catch(Exception e)
{
// Any error, including timeouts and HTTP error statuses that make getInputStream throw, yields the
// fixed text "busy", and no status code is stored.
myresponse="busy";
}
return myresponse;
}
//This method used for get the whole link as input(new method link)
public String makeConnection_fulllink(String getUrl)
{
	
StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
StrictMode.setThreadPolicy(policy);
String myresponse="";
try
{
SetAndGet ObjSetOrget=new SetAndGet();
// Unlike makeConnection, no base URL is prefixed, so getUrl must be absolute.
String UrlRequest=getUrl.replaceAll(" ","%20");
UrlRequest = UrlRequest.replaceAll("\n", "%20");
URL url= new URL(UrlRequest);

HttpURLConnection httpCon=(HttpURLConnection)url.openConnection();

httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

httpCon.setRequestMethod("GET");

httpCon.setReadTimeout(10000 /* milliseconds */);
httpCon.setConnectTimeout(15000/* milliseconds */);

httpCon.setDoOutput(false);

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
		 * Stops before the first line containing DOCTYPE and joins the rest without newlines, so a
		 * multi-line reply becomes one string.
		 */
		private String readStream(InputStream is) throws IOException
		{
		     String line= "";
		     BufferedReader reader;
		     String myresponse="";
		        reader = null;
		        reader = new BufferedReader(new InputStreamReader(is));
		         try {
		            while ((line = reader.readLine()) != null) {
		        	if(line.contains("DOCTYPE"))break;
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

		
		
		
		
		
		
		
		/**
		 * Back presses and touches outside do not close the dialog; only the OK button dismisses
		 * it.
		 */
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
