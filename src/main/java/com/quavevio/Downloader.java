/*
 * Looks up tblProductDetails in the local database and, when no cursor comes back, requests
 * "?id=85" through UrlReq and splits the response on commas, toasting each piece. The constructor
 * calls CreatDB before onCreate, so DbTools.myApp must already hold a context.
 */
package com.quavevio;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Downloader extends AppCompatActivity {
	final SetAndGet getOrSet = new SetAndGet();
	final Context myApp = this;
	final DbTools obj = new DbTools();
	UrlReq objCon = new UrlReq();
	Cursor allrows = null;

	public Downloader() {
		obj.CreatDB();
	}

	public void UpdateProductDetails() {
		try {
			Toast.makeText(myApp, "d1",Toast.LENGTH_LONG).show();
			allrows = obj.showTableValues("Select *from tblProductDetails");
			// A null cursor only comes from a failure inside showTableValues; an empty table still
			// returns a cursor, which is closed in the else branch.
			if (allrows == null) {
				Toast.makeText(myApp, "2",Toast.LENGTH_LONG).show();
				String response = objCon.makeConnection("?id=85");
				// The response is used only when the RC value held in SetAndGet is "200".
				if (getOrSet.getRC().equals("200")) {
					String[] splitResponse = response.split(",");

					String[] SplitData = new String[splitResponse.length];
					int k = 0;
					for (String piece : splitResponse) {
						SplitData[k] = piece;
						Toast.makeText(myApp, piece,Toast.LENGTH_LONG).show();
						k = k + 1;
					}
				}

			} else {
				allrows.close();
			}

		} catch (Exception e) {
		}

	}

}
