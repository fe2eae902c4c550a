package com.quavevio;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a form-encoded body to a complete URL (the checksum pages) and reads the reply as JSON.
 */
public class MyConnection {

	Context myApp;

	public MyConnection(Context context) {
		myApp = context;
	}

	// Never returns null: a failed call or a reply that is no JSON gives an empty object.
	public JSONObject makeHttpRequest(String getUrl, String method, String params) {
		JSONObject result = new JSONObject();
		try {
			HttpURLConnection httpCon = (HttpURLConnection) new URL(getUrl).openConnection();
			httpCon.setRequestMethod(method);
			httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpCon.setReadTimeout(10000 /* milliseconds */);
			httpCon.setConnectTimeout(15000 /* milliseconds */);
			httpCon.setDoOutput(true);

			OutputStream out = httpCon.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(httpCon.getInputStream(), "UTF-8"));
			StringBuilder reply = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				reply.append(line);
			}
			reader.close();
			httpCon.disconnect();
			result = new JSONObject(reply.toString());
		} catch (Exception e) {
		}
		return result;
	}
}
