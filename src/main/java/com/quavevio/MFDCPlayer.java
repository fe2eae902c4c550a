/*
 * onCreate picks one of two modes from hlsUrl. With an empty URL it reads catalogue rows into
 * Contacts, shows them in a RecyclerView and returns without a player. Otherwise it builds an
 * ExoPlayer for the URL, shows a progress dialog that onTimelineChanged or onPlayerError closes,
 * and starts playback. onDestroy releases the player if one was made.
 */
package com.quavevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The online player: plays SetAndGet's hlsUrl (film, premiere or channel) with the title and the
 * device ID as a watermark. An empty hlsUrl ("My PlayList") shows the catalogue instead, whose
 * items fetch their own stream and start this player again.
 */
public class MFDCPlayer  extends AppCompatActivity implements PlayerEventListener, Player.Listener {

	private Button Player1,Player2;
	private ImageView mPoster;
	private TextView mFilmName;
	private Button mVolumeUp,mValumeDown,mBackWard;
	private TextView mCast,mDetails;

	final Context myApp = this;

	UrlReq objCon = new UrlReq();
	SetAndGet ObjSetOrget = new SetAndGet();

	Cursor allrows = null;
	private DbTools obj = new DbTools();
	final String tblProductTable = "tblStoreItems";

	private int taskCode = 0;

	protected ProgressDialog dialog;
	private PlayerView mSimpleExoPlayerView;
	private SimpleExoPlayer player;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mfdc_player);
		// Gives DbTools this activity as its context before the query below runs.
		DbTools.myApp = this;
		ScrollTextView mSTV = (ScrollTextView)findViewById(R.id.scrolltext);
		mSTV.setText(ObjSetOrget.getDeviceID());
		mSTV.setTextColor(Color.BLACK);
		mSTV.startScroll();
		((TextView) findViewById(R.id.watermark)).setText(ObjSetOrget.getDeviceID());
		mFilmName = (TextView) findViewById(R.id.mfdc_title);
		mSimpleExoPlayerView = (PlayerView) findViewById(R.id.simpleexoplayerview);

		if (ObjSetOrget.getHlsUrl().equals("")) {
			mFilmName.setText("My PlayList");
			mSimpleExoPlayerView.setVisibility(View.GONE);
			List<Contact> contacts = new ArrayList<>();
			// An alert status of "0" lists every stored item; any other value keeps only rows
			// whose Subscription is 'Off'. Either way the newest aid comes first.
			allrows = obj.showTableValues("Select *from " + tblProductTable + (ObjSetOrget.getAlertStatus().equals("0") ? "" : " where Subscription='Off'") + " Order By aid Desc");
			// A null or empty cursor leaves the list empty, and the empty RecyclerView is still
			// shown.
			if (allrows != null && allrows.moveToFirst()) {
				do {
					Contact card = new Contact();
					// Columns are read by position; in the layout that tblmyMovie copies, 2 is
					// p_image, 3 p_name, 4 price and 5 quality.
					card.setName(allrows.getString(3));
					// Spaces in the image file name become %20 so the poster URL stays valid: "my
					// film.jpg" gives "my%20film.jpg".
					card.setPosterUrl("https://mfdc.example/p_images/"+allrows.getString(2).replace(" ","%20"));
					card.setQuality(allrows.getString(5));
					card.setPricing(allrows.getString(4));
					contacts.add(card);
				} while (allrows.moveToNext());
			}
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
			recyclerView.setVisibility(View.VISIBLE);
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			recyclerView.setAdapter(new PlayListAdapater(recyclerView, contacts, this));
			// Returning here leaves player null, which onDestroy checks for.
			return;
		}

		// premiere "0" is a film (its title is set); premieres and channels only set orderFilmName
		mFilmName.setText(ObjSetOrget.getPremiere().equals("0") ? ObjSetOrget.getTitle() : ObjSetOrget.getorderFilmName());
		DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
		MediaItem mediaItem = MediaItem.fromUri(ObjSetOrget.getHlsUrl());
		// ".m3u8" anywhere in the URL chooses the HLS source; any other URL, such as a direct MP4
		// link, is played as a progressive file.
		MediaSource videoSource = ObjSetOrget.getHlsUrl().contains(".m3u8")
				? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
				: new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
		player = new SimpleExoPlayer.Builder(this).build();
		mSimpleExoPlayerView.setPlayer(player);
		player.addListener(this);
		dialog = DialogUtility.getProgressDialog(this);
		dialog.show();
		player.setMediaSource(videoSource);
		player.prepare();
		player.setPlayWhenReady(true);
	}

	// the stream's own timeline has arrived: it is loaded
	@Override
	public void onTimelineChanged(Timeline timeline, int reason) {
		// Only a source update means the stream has loaded. The playlist change that
		// setMediaSource causes first is ignored, so the dialog stays up until then.
		if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
			dialog.dismiss();
		}
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		// An error also closes the dialog, since no source update may follow to close it.
		dialog.dismiss();
		Toast.makeText(myApp, "Unable to play: " + error.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
	}
}
