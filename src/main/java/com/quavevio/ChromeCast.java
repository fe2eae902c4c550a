/*
 * Shows the item's name, wires the Cast button, then runs LoadViewTask. Its background step asks
 * the server for a castable URL and stores it in castUrl. onPostExecute, back on the UI thread,
 * closes the progress dialog and calls loadRemoteMedia. castAction, orderFilmName and the device
 * ID must be in SetAndGet before the start, since both steps read them.
 */
package com.quavevio;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * Casts what the caller has had the server approve: a film (castAction "vod") or a TV channel
 * ("tvchannel"), named by orderFilmName. It fetches the castable URL and hands it to the current
 * Cast session; with no session it says so and shows the URL it would cast.
 */
public class ChromeCast extends AppCompatActivity {

	SetAndGet ObjSetOrget = new SetAndGet();
	UrlReq objCon = new UrlReq();
	protected ProgressDialog dialog;
	private TextView castStatus;
	private String castUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chromecast);
		((TextView) findViewById(R.id.cast_title)).setText(ObjSetOrget.getorderFilmName());
		CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), (MediaRouteButton) findViewById(R.id.media_route_button));
		castStatus = (TextView) findViewById(R.id.cast_status);
		new LoadViewTask().execute();
	}

	private void loadRemoteMedia() {
		// The session is looked up once, after the URL arrives; a device connected later gets
		// nothing until the screen is opened again.
		CastSession castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
		if (castSession == null) {
			castStatus.setText("No Cast device connected.\nURL to cast: " + castUrl);
			return;
		}
		// A "tvchannel" action is sent as a live stream and every other action as buffered; the
		// content type is HLS in both cases.
		castSession.getRemoteMediaClient().load(new MediaInfo.Builder(castUrl)
				.setStreamType(ObjSetOrget.getCastAction().equals("tvchannel") ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
				.setContentType("application/x-mpegURL").build());
		castStatus.setText("Casting: " + castUrl);
	}

	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = DialogUtility.getProgressDialog(ChromeCast.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The same encrypted name goes with either request as the key, and the reply body is
			// used as the URL as it stands.
			String key = new Purchase_Confirmation().Encrypt(ObjSetOrget.getorderFilmName());
			if (ObjSetOrget.getCastAction().equals("tvchannel")) {
				castUrl = objCon.makeConnection("/api_getchannelurl.aspx?did=" + ObjSetOrget.getDeviceID() + "&channelname=" + ObjSetOrget.getorderFilmName() + "&key=" + key);
			} else {
				castUrl = objCon.makeConnection("api_chromecast.aspx?filmname=" + ObjSetOrget.getorderFilmName() + "&key=" + key);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			loadRemoteMedia();
		}
	}
}
