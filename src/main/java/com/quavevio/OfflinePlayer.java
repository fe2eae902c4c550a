/*
 * Plays a locally stored film full-screen with ExoPlayer, taking every input (simple-play flag,
 * file path, film name, chunk count, saved window and position) from the shared static SetAndGet
 * object. When the simple-play flag is 1 the file is played as is; when it is 0 each chunk is read
 * through an AES/CTR decrypting data source and the chunks are joined into one timeline. The first
 * time the player is READY and playing, it seeks to the saved window and position. After that, a
 * Timer writes the current period index and position to the film's tblPlayHistory row every two
 * seconds and shows a watermark toast that moves between corners. Pause, end, error and back-exit
 * each write their own remark to that same row.
 */
package com.quavevio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.media.browse.MediaBrowser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class OfflinePlayer extends AppCompatActivity {
    boolean doubleBacktoExit = false;
    private long position = 0;
    public  static final String AES_ALGORITHM = "AES";
    /**
     * Counter mode needs no padding, so an encrypted file keeps exactly the plaintext length.
     */
    public static final String AES_TRANSFORMATION = "AES/CTR/NoPadding";

    // A stored film's key and IV come from the first four letters of its name (padded with
    // spaces); OfflineDownloader encrypts with the same ones.
    static SecretKeySpec keyFor(String filmName) {
        // The four name characters plus twelve fixed ones give 16 characters, so for an ASCII name
        // the key is 16 bytes (AES-128). For example, "Matrix" gives "matr567890123456". getBytes
        // uses the platform charset, so non-ASCII letters can change the byte length.
        return new SecretKeySpec((namePart(filmName) + "567890123456").getBytes(), AES_ALGORITHM);
    }
    static IvParameterSpec ivFor(String filmName) {
        // The same four characters are appended here, giving the 16-byte IV that AES/CTR requires.
        return new IvParameterSpec(("123456789012" + namePart(filmName)).getBytes());
    }
    private static String namePart(String filmName) {
        // The four appended spaces make substring(0, 4) safe for short names: "Up" becomes "up  ".
        // A null name is concatenated as "null" and yields "null".
        return (filmName + "    ").substring(0, 4).toLowerCase();
    }
	/**
	 * Static holder shared with other screens; it supplies the playback inputs and the device ID
	 * and watermark text.
	 */
	static SetAndGet ObjSetOrget = new SetAndGet();
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    private ImageButton PlayButton,PauseButton;
    private PlayerView mSimpleExoPlayerView;
	private boolean mExoPlayerFullscreen = false;
	/**
	 * Built before either player so that both renderer factories can route audio through this same
	 * processor.
	 */
	private StereoVolumeProcessor stereoVolumeProcessor;
	private SimpleExoPlayer player;
    private CastPlayer castPlayer;
    private TextView waterMArk;
	/**
	 * Static, so each onCreate replaces it. Every exit path cancels it so that ticks stop touching
	 * the player.
	 */
	private static Timer myTimer;
	private SecretKeySpec mSecretKeySpec;
    private IvParameterSpec mIvParameterSpec;
    private Cipher mCipher;
	private File mEncryptedFile;
	private SimpleExoPlayer mSimpleExoPlayer;
	private Bundle savedInstanceState_user_define;
    private CastContext mCastContext;
    private MediaRouteButton mMediaRouteButton;
    private ArrayList<MediaBrowser.MediaItem> mediaQueue;
    private int currentItemIndex;
    private Player currentPlayer;
    private ConcatenatingMediaSource concatenatingMediaSource;
    private long mResumePosition;
    private int mResumeWindow;
    private PlayerControlView castControlView;
	private Context myApp = this;
	private static final int PERIOD = 2000;
    /**
     * Both start true. The player listener clears playing on pause, and a DPAD-centre resume sets
     * it again; onKeyDown uses both flags to choose between pausing and resuming.
     */
    private static boolean playing = true;
    private static boolean pause = true;
    private DbTools obj = new DbTools();
    Cursor allrows = null;
    UrlReq objCon = new UrlReq();
	/**
	 * Stays 0 until the first READY-and-playing callback has done the resume seek, then stays 1,
	 * so later rebuffering does not seek again.
	 */
	int startUp = 0;
    private int i = 1000;
	/**
	 * Static, so the watermark corner sequence continues across activity instances.
	 */
	private static int watermarkCorner = 0;
	private Toast mToastToShow;

	public OfflinePlayer() {
	}

	// Escapes single quotes so a value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		// Doubling quotes turns O'Hara into O''Hara. String.valueOf turns a null into the text
		// "null" instead of throwing.
		return String.valueOf(value).replace("'", "''");
	}
 
	
    @Override

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so these calls
        // must stay ahead of the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        this.setContentView(R.layout.offlineplayer);
        this.stereoVolumeProcessor = new StereoVolumeProcessor();
        this.stereoVolumeProcessor.setChannelMap(new int[]{1, 1});
        this.stereoVolumeProcessor.setVolume(1.0F, 1.0F);
        ScrollTextView mSTV = (ScrollTextView)findViewById(R.id.scrolltext);
        // The device ID is shown both as scrolling text and as a fixed watermark over the video.
        mSTV.setText(ObjSetOrget.getDeviceID());
        mSTV.setTextColor(Color.BLACK);
        mSTV.startScroll();
		waterMArk = (TextView) findViewById(R.id.watermark);
        waterMArk.setText(ObjSetOrget.getDeviceID());
        DbTools.myApp = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// FLAG_SECURE stops screenshots and screen recording of this window.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}
		this.mSimpleExoPlayerView = (PlayerView) this.findViewById(R.id.simpleexoplayerview);
        PauseButton = (ImageButton)findViewById(R.id.exo_pause);
        PlayButton = (ImageButton)findViewById(R.id.exo_play);
        // Flag 1 plays the file at the stored path directly. Flag 0 decrypts it chunk by chunk.
        if (ObjSetOrget.getSimplePlay() == 1) {
            DefaultLoadControl loadControl = new DefaultLoadControl();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, this.getString(R.string.app_name)), bandwidthMeter);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this) {
                protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
                    // Overriding buildAudioSink puts the stereo volume processor into the audio
                    // path.
                    return new DefaultAudioSink(AudioCapabilities.getCapabilities(context), new AudioProcessor[]{OfflinePlayer.this.stereoVolumeProcessor});
                }
            };
            MediaSource videoSource = (new Factory(dataSourceFactory)).createMediaSource(Uri.parse(ObjSetOrget.getofflineVideoFilePath()));
            this.player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            this.mSimpleExoPlayerView.setPlayer(this.player);
            this.player.prepare(videoSource);
            this.player.setPlayWhenReady(true);
        } else if (ObjSetOrget.getSimplePlay() == 0) {
            this.mSecretKeySpec = keyFor(ObjSetOrget.getOfflineFilmName());
            this.mIvParameterSpec = ivFor(ObjSetOrget.getOfflineFilmName());

            try {
                this.mCipher = Cipher.getInstance(AES_TRANSFORMATION);
                // Decrypt mode with the name-derived key and IV, matching how OfflineDownloader
                // encrypted the file. A failure is only printed.
                this.mCipher.init(Cipher.DECRYPT_MODE, this.mSecretKeySpec, this.mIvParameterSpec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            RenderersFactory renderersFactory = new DefaultRenderersFactory(this) {
                protected AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams, boolean enableOffload) {
                    return new DefaultAudioSink(AudioCapabilities.getCapabilities(context), new AudioProcessor[]{OfflinePlayer.this.stereoVolumeProcessor});
                }
            };
            LoadControl loadControl = new DefaultLoadControl();
            this.player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
            this.mSimpleExoPlayerView.setPlayer(this.player);
            // The factory gets the cipher together with the key and IV, so the data source can
            // decrypt whatever the extractor reads.
            EncryptedFileDataSourceFactory dataSourceFactory = new EncryptedFileDataSourceFactory(this.mCipher, this.mSecretKeySpec, this.mIvParameterSpec, bandwidthMeter);
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            try {
                // Chunk 0 is the file at the stored path. Chunks 1 to n-1 are the film name plus
                // their index plus ".mp4", in the same directory. For /x/Film.mp4 with 3 chunks,
                // url is "/x/", giving /x/Film.mp4, /x//Film1.mp4 and /x//Film2.mp4. A chunk count
                // of 0 makes videoSource[0] throw, and that exception is caught below, leaving the
                // player unprepared.
                MediaSource[] videoSource = new MediaSource[ObjSetOrget.getNoOfChunk()];
                String fileName = ObjSetOrget.getOfflineFilmName() + ".mp4";
                String url = ObjSetOrget.getofflineVideoFilePath().replace(fileName, "");
                Uri chunkUri = Uri.parse(ObjSetOrget.getofflineVideoFilePath());
                videoSource[0] = (new Factory(dataSourceFactory)).setExtractorsFactory(extractorsFactory).createMediaSource(chunkUri);
                for (int i = 1; i < ObjSetOrget.getNoOfChunk(); i++) {
                    String chunkNumber = String.format("%d", i);
                    url = ObjSetOrget.getofflineVideoFilePath().replace(fileName, "");
                    chunkUri = Uri.parse(url + "/" + ObjSetOrget.getOfflineFilmName() + chunkNumber + ".mp4");
                    videoSource[i] = (new Factory(dataSourceFactory)).setExtractorsFactory(extractorsFactory).createMediaSource(chunkUri);
                }
                // With several chunks, each one becomes its own period in the concatenated
                // timeline. That is why the period index is stored alongside the position.
                MediaSource fianlVideoSource = (ObjSetOrget.getNoOfChunk() == 1) ? videoSource[0] : new ConcatenatingMediaSource(videoSource);
                this.player.prepare(fianlVideoSource);
                this.player.setPlayWhenReady(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	  	// Listener callbacks keep the tblPlayHistory row updated with the period index and
	  	// position at every notable state, and perform the one-time resume seek.
	  	this.player.addListener(new ExoPlayer.EventListener() {

				@Override
				public void onLoadingChanged(boolean isLoading) {
				}

				@Override
				public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
				}

				@Override
				public void onPlayerError(ExoPlaybackException error) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
						String currentDateandTime = sdf.format(new Date());
						// The error text is saved as the remark. Any failure while writing is
						// swallowed so that the error callback never throws.
						obj.insertIntoTable("update tblPlayHistory set IndexPosition='"+Integer.toString(mSimpleExoPlayerView.getPlayer().getCurrentPeriodIndex())+"', Position='"+Long.toString(mSimpleExoPlayerView.getPlayer().getCurrentPosition())+"',Remark='"+escapeSql(error.toString())+"' where FilmName='"+escapeSql(ObjSetOrget.getOfflineFilmName())+"'");
					} catch (Exception readErr) {
					}
				}

				@Override
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
					// The seek waits for READY so that the concatenated timeline exists and the
					// saved window index can be resolved.
					if((playWhenReady) && (playbackState == Player.STATE_READY)) {
						if(startUp==0) {
							player.setVolume(1.0f);
							mSimpleExoPlayerView.getPlayer().seekTo(ObjSetOrget.getWindowIndex(), ObjSetOrget.getPlayPosition());
							startUp = 1;
						}
					}
					else if((!playWhenReady) && (playbackState != Player.STATE_IDLE)) {
						try {
							if(playbackState == Player.STATE_ENDED) {
								obj.insertIntoTable("update tblPlayHistory set IndexPosition='"+Integer.toString(mSimpleExoPlayerView.getPlayer().getCurrentPeriodIndex())+"', Position='"+Long.toString(mSimpleExoPlayerView.getPlayer().getCurrentPosition())+"',Remark='Ended' where FilmName='"+escapeSql(ObjSetOrget.getOfflineFilmName())+"'");
								if(myTimer != null){
									// Cancelling the timer stops the two-second tick from
									// overwriting the 'Ended' remark with 'Playing'.
									myTimer.cancel();
								}
								SystemClock.sleep(1000);
							}
							else {
								// These flags make the next DPAD-centre press resume playback
								// instead of pausing it.
								playing = false;
								pause = true;
								SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
								String currentDateandTime = sdf.format(new Date());
								obj.insertIntoTable("update tblPlayHistory set IndexPosition='"+Integer.toString(mSimpleExoPlayerView.getPlayer().getCurrentPeriodIndex())+"', Position='"+Long.toString(mSimpleExoPlayerView.getPlayer().getCurrentPosition())+"',Remark='Pause' where FilmName='"+escapeSql(ObjSetOrget.getOfflineFilmName())+"'");
							}
						}
						catch(Exception pauseErr) {
						}
					}
				}

			});
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() { public void run() { TimerMethod(); } }, PERIOD, PERIOD);
	}


	/**
	 * TimerTask runs on a background thread, so the player and toast work is posted to the main
	 * thread.
	 */
	private void TimerMethod()
	{
		this.runOnUiThread(Timer_Tick);
	}



	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			try {

				// Runs every PERIOD (2000 ms) after an initial 2000 ms delay, recording progress
				// with the remark 'Playing'.
				obj.insertIntoTable("update tblPlayHistory set IndexPosition='"+Integer.toString(mSimpleExoPlayerView.getPlayer().getCurrentPeriodIndex())+"', Position='"+Long.toString(mSimpleExoPlayerView.getPlayer().getCurrentPosition())+"',Remark='Playing' where FilmName='"+escapeSql(ObjSetOrget.getOfflineFilmName())+"'");
			}
			catch(Exception AuthErr) {
			}

			TextView toastText = new TextView(myApp);
			// The watermark text is rendered big and bold through HTML, and only that text reaches
			// the toast via getText().
			toastText.setText(Html.fromHtml("<big><b>"+ ObjSetOrget.getWaterMark()+"</b>"));  //here string is our toast message to show
			toastText.setTextColor(Color.argb(0, 255, 0, 0));
			toastText.setAlpha(.10f);
			toastText.setTextColor(Color.WHITE);
			mToastToShow=Toast.makeText(myApp, toastText.getText(), Toast.LENGTH_LONG);
			// Re-shows the toast every second for 10 s so that it stays on screen past
			// LENGTH_LONG, then cancels it.
			CountDownTimer cnt = new CountDownTimer(10000, 1000)
			{
				public void onTick(long millisUntilFinished)
				{
					mToastToShow.show();
				}
				public void onFinish() {mToastToShow.cancel();}
			};
			//gravity_type=TOP_RIGHT, TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT  //the toast cycles through all four corners
			if(watermarkCorner == 0) {
				// Each corner uses the same 100 px x and 200 px y offset from that corner.
				mToastToShow.setGravity(Gravity.TOP|Gravity.RIGHT,100,200);
				watermarkCorner =1;
			}
			else if(watermarkCorner == 1) {
				mToastToShow.setGravity(Gravity.TOP|Gravity.LEFT,100,200);
				watermarkCorner =2;
			}
			else if(watermarkCorner == 2) {
				mToastToShow.setGravity(Gravity.BOTTOM|Gravity.LEFT,100,200);
				watermarkCorner =3;
			}
			else if(watermarkCorner == 3) {
				mToastToShow.setGravity(Gravity.BOTTOM|Gravity.RIGHT,100,200);
				watermarkCorner =4;
				watermarkCorner =0;
			}
			if (mToastToShow.getView() != null) // text toasts have no view from API 30 on
			mToastToShow.getView().setBackgroundColor(Color.TRANSPARENT);// remove background from the toast
			mToastToShow.show();
			cnt.start();
		}
	};



public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // DPAD up and down only reveal the controls and make the pause button (while playing) or
		 // the play button focusable.
		 if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			 mSimpleExoPlayerView.showController();
			 if (playing) {
                PauseButton.setFocusable(true);
             }
             else if(pause){
                PlayButton.setFocusable(true);
             }
		} 
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
             mSimpleExoPlayerView.showController();
             if (playing) {
                PauseButton.setFocusable(true);
             }
             else if(pause){
                PlayButton.setFocusable(true);
             }
		} 
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            mSimpleExoPlayerView.showController();
			if(playing)
            {
                player.setPlayWhenReady(false);
                player.getPlaybackState();
                Toast.makeText(getApplicationContext(), ObjSetOrget.getWaterMark(),
                        Toast.LENGTH_SHORT).show();
            } else if ( pause){
                Toast.makeText(getApplicationContext(), ObjSetOrget.getWaterMark(), Toast.LENGTH_SHORT).show();
                mSimpleExoPlayerView.getPlayer().seekTo((int) mSimpleExoPlayerView.getPlayer().getCurrentPosition());
                playing = true;
                player.setPlayWhenReady(true);
				player.getPlaybackState();
            }
        }
        // Every key still reaches the default handling, including the ones handled above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.my_media_route_button_menu_item, menu);
        // Connects the cast button to the menu item so that cast devices can be picked from the
        // action bar.
        CastButtonFactory.setUpMediaRouteButton(this, menu,
                R.id.media_route_menu_item_online);
        return true;
    }
    @Override
    public void onBackPressed() {
		// A second back press within 2000 ms of the first exits. A single press only arms the flag
		// below.
		if (doubleBacktoExit) {
			super.onBackPressed();
			if(myTimer != null){
				// The timer is cancelled before the 'BackExit' write so that a later tick cannot
				// replace it with 'Playing'.
				myTimer.cancel();
			}
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
				String currentDateandTime = sdf.format(new Date());
				obj.insertIntoTable("update tblPlayHistory set IndexPosition='"+Integer.toString(mSimpleExoPlayerView.getPlayer().getCurrentPeriodIndex())+"', Position='"+Long.toString(mSimpleExoPlayerView.getPlayer().getCurrentPosition())+"',Remark='BackExit' where FilmName='"+escapeSql(ObjSetOrget.getOfflineFilmName())+"'");
			} catch (Exception readErr) {
			}
			player.setPlayWhenReady(false);
			player.getPlaybackState();
			player.stop();
			// After the player is stopped, the home screen is launched, every activity in the task
			// is finished and the process is killed.
			Intent intent=new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finishAffinity();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
			return;
		}
		this.doubleBacktoExit = true;
		Toast.makeText(this, "please click BACK to exit", Toast.LENGTH_SHORT).show();
		// Handler posts to the main looper, disarming the double-back flag after 2 s.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doubleBacktoExit=false;
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myTimer != null){
			// The timer is cancelled before release so that a tick cannot query a released player.
			myTimer.cancel();
		}
		player.release();
	}

	/**
	 * Shows a fixed text at the top right and keeps it visible for 40 s by re-showing it each
	 * second.
	 */
	public void showToast(String msg) {
		TextView toastText = new TextView(this);
		toastText.setText("MSFDS");
		mToastToShow=Toast.makeText(this, toastText.getText(), Toast.LENGTH_LONG);
		CountDownTimer cnt = new CountDownTimer(40000, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				mToastToShow.show();
			}
			public void onFinish() {mToastToShow.cancel();}
		};
		mToastToShow.getView().setBackgroundColor(Color.TRANSPARENT);// remove background from the toast
		mToastToShow.setGravity(Gravity.TOP|Gravity.RIGHT,100,200);
		mToastToShow.getView().setBackgroundColor(Color.TRANSPARENT);// remove background from the toast
		mToastToShow.show();
		cnt.start();
	}

}
