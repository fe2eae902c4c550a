/*
 * Lets the user pick a local video file, or take one from the launching intent, and starts
 * OfflinePlayer for it after a server check. onCreate builds a device ID and, when online, asks
 * the server whether that device is accepted. It wires the Browse button only on acceptance or,
 * offline, when the shared object's offline permission is already 1; the simple-play button is
 * always wired. A chosen file becomes a film name and path in the static SetAndGet object, and
 * readLastPlay looks up its newest tblPlayHistory row to choose between a fresh start and a Start
 * Over / Resume dialog. The launch step sets the chunk count, watermark and player task on that
 * shared object before starting OfflinePlayer.
 */
package com.quavevio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class OfflineVideolist extends Activity
{
	/**
	 * Static, so the film name, path, positions, device ID and permissions set here stay shared
	 * with OfflinePlayer and with later instances of this activity in the same process.
	 */
	static SetAndGet ObjSetOrget=new SetAndGet();
	private Button Browse;
	private Button BrowseSimplePlay;
	private TextView filePath;
	private File selectedFile;
	private Toolbar toolbar;
	private final static int REQUEST_PICK_FILE = 1;
	private final static int REQUEST_STORAGE_PERMISSIONS = 332;
	/**
	 * Static database helper shared by every instance; PlayHistory must set its myApp before any
	 * createTable, insertIntoTable or showTableValues call here.
	 */
	private static DbTools obj=new DbTools();
	/**
	 * Static mode flag: 1 after the simple-play button, 0 after Browse; the launch step reads it
	 * to pick 5 chunks or 1 chunk plus a server check.
	 */
	static int simplePlay=0;
	private String FilePath_Final="";
	List<FilmContent> heroList;
	UrlReq objCon=new UrlReq();
	/**
	 * The activity itself, kept as the Context for intents, toasts, system services and the
	 * content resolver.
	 */
	private Context myApp=this;
	Cursor allrows=null;

	/**
	 * Hands DbTools this context and creates tblPlayHistory; any exception from createTable is
	 * dropped, so calling it again on each button press or launch does not stop the flow.
	 */
	public void PlayHistory()
	{
		obj.myApp=myApp;

		try
		{
			obj.createTable("ID INTEGER PRIMARY KEY AUTOINCREMENT,FilmName TEXT,IndexPosition TEXT,Position TEXT,Remark TEXT", "tblPlayHistory");
		} catch (Exception ex) {}
	}
	/**
	 * Doubling quotes turns a name such as Tom's into Tom''s, so the quote ends no literal inside
	 * the concatenated SQL below; null stays null.
	 */
	private static String escapeSql(String value)
	{
		// double single quotes so a film name can be embedded in an SQL literal
		return value==null ? null : value.replace("'", "''");
	}
	/**
	 * Builds the device ID from the wlan0 MAC address, falling back to platform identifiers when
	 * none is found, and stores the result in the shared object as well as returning it.
	 */
	static String getIMEINumber(Context myApp) {
		String deviceID="";
		try {
			// Only the interface named wlan0 is used; a null hardware address ends the search and
			// leaves the ID empty.
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ntwrkIntr : all) {
				if (!ntwrkIntr.getName().equalsIgnoreCase("wlan0"))
					continue;
				byte[] macBytes = ntwrkIntr.getHardwareAddress();
				if (macBytes == null) {
					break;
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// %02X gives each byte two upper-case hex digits plus a colon, so bytes 0x0A
					// and 0x1B become 0A:1B: before the trailing colon is cut.
					res1.append(String.format("%02X:", b));
				}
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				deviceID=res1.toString();
				// Stripping the colons turns 0A:1B into 0A1B, the form sent to the server and used
				// as watermark.
				deviceID=deviceID.replace(":","");
				deviceID=deviceID.toUpperCase();
			}
		} catch (Exception ex) {
		}
		// An empty ID, from no wlan0, a null address or an exception while listing interfaces,
		// leads to the fallbacks below.
		if( deviceID.equals("null") || deviceID.equals("") || deviceID.length()==0)
		{
			try
			{
				// From Android 10 (Q) the ANDROID_ID setting is used; below that the code follows
				// the READ_PHONE_STATE check shown, taking getDeviceId or ANDROID_ID when that is
				// null. Failures are dropped, so the result can still be empty.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
				{
					deviceID= Settings.Secure.getString(myApp.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				else
				{
					TelephonyManager mTelephonyMgr =(TelephonyManager) myApp.getSystemService(Context.TELEPHONY_SERVICE);
					if (ActivityCompat.checkSelfPermission(myApp, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						if (mTelephonyMgr.getDeviceId() != null) {
							deviceID = mTelephonyMgr.getDeviceId();
						} else {
							deviceID = Settings.Secure.getString(myApp.getContentResolver(), Settings.Secure.ANDROID_ID);
						}
					}
				}
			}
			catch(Exception ex)
			{
			}
		}

		ObjSetOrget.setDeviceID(deviceID);
		return deviceID;
	}
	/**
	 * Sets up the toolbar and device ID, wires the buttons, and on a network connection does the
	 * device check whose answer decides whether Browse works.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offlinevideolist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		toolbar=(Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("MFDC TV - By Sample Studio");
		ObjSetOrget.setDeviceID(getIMEINumber(this));
		heroList=new ArrayList<FilmContent>();
		Browse = (Button) findViewById(R.id.browse);
		BrowseSimplePlay = (Button) findViewById(R.id.browseSimplePlay);
		filePath = (TextView) findViewById(R.id.file_path);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());

		// Simple play needs no device acceptance: it sets up history, handles any launching
		// intent, asks for storage permissions and opens the file picker in single-file mode at
		// external storage.
		BrowseSimplePlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				PlayHistory();
				handleIntent();
				requestAppPermissions();
				// Set before the picker opens so onActivityResult and IntentAction_SubTask see
				// simple-play mode when the file comes back.
				simplePlay=1;
				final Intent intent = new Intent(myApp, FilePickerActivity.class);
				intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
				intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
				intent.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
				intent.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
				startActivityForResult(intent, REQUEST_PICK_FILE);
			}
		});
		// Offline, the server cannot be asked, so Browse is wired only if an earlier accepted
		// check left offline permission at 1 in the shared object; otherwise the button does
		// nothing.
		if (!checkInternetConnection(myApp))
		{
			Toast.makeText(myApp, "No Internet!", Toast.LENGTH_SHORT).show();
			if(ObjSetOrget.getOfflinePermission()==1)
			{
				PlayHistory();
				handleIntent();
				requestAppPermissions();
				Browse.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						simplePlay=0;
						final Intent intent = new Intent(myApp, FilePickerActivity.class);
						intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
						intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
						intent.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
						intent.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
						startActivityForResult(intent, REQUEST_PICK_FILE);
					}
				});
			}
		}
		else
		{
			// The device ID is the only parameter; makeConnection is called here synchronously and
			// its reply decides the branch below.
			String UsernamePhoneUrl="api_device_authentication.aspx?rid=tcheck&did="+ObjSetOrget.getDeviceID().toString();
			String FinalUrl=UsernamePhoneUrl;
			String result=objCon.makeConnection(FinalUrl);
			PlayHistory();
			// The reply No means the device is not accepted: the device ID is shown to the user
			// and Browse stays unwired. Any other reply counts as acceptance.
			if (result.equals("No"))
			{
				objCon.msgOut("Device ID:- "+getIMEINumber(this),this);
			}
			else {
				// Recording acceptance lets later offline launches in this process wire Browse
				// through the branch above.
				ObjSetOrget.setOfflinePermission(1);
				handleIntent();
				requestAppPermissions();
				Browse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						simplePlay=0;
						final Intent intent = new Intent(myApp, FilePickerActivity.class);
						intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
						intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
						intent.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
						intent.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
						startActivityForResult(intent, REQUEST_PICK_FILE);
					}
				});
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Plays a file handed in by the launching intent: it derives the film name and path, then
	 * either starts fresh or asks whether to resume from the stored position.
	 */
	private void handleIntent() {
		try {
			final Uri data = getIntent().getData();

			// A launch without a data URI, such as from the launcher, stops here and leaves the
			// buttons as the only way to play.
			if (data == null) {
				tellUserThatCouldntOpenFile();
				return;
			}
			final File file = new File(data.toString());
			// The film name comes from the file name, for example My_Film%20One.mp4 gives My Film
			// One; plus signs also become spaces. This name is the key for tblPlayHistory and the
			// server checks.
			String toast = file.getName().replace(".mp4", "").replace("_"," ").replace("%20"," ").trim();
			toast=toast.replace("+"," ");
			ObjSetOrget.setOfflineFilmName(toast);
			ObjSetOrget.setofflineVideoFilePath(data.toString());
			long FirstPlayOrContinue=0L;
			// A return of 0 covers no history row, a row whose stored position is 0 and any read
			// failure, and all of them take the fresh-start path.
			FirstPlayOrContinue=readLastPlay();
			if(FirstPlayOrContinue==0L)
			{
				try
				{
					String key="";
					key=Encrypt(ObjSetOrget.getorderFilmName());
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
					String currentDateandTime = sdf.format(new Date());
				} catch (Exception ex) {}
				// A new row with position 0 is written; since readLastPlay turns 0 into a fresh
				// start, the next open of the same film skips the dialog unless a non-zero
				// position was stored later.
				ObjSetOrget.setPlayPosition(0L);
				obj.insertIntoTable("insert into tblPlayHistory(FilmName,IndexPosition,Position,Remark)values('" + escapeSql(ObjSetOrget.getOfflineFilmName()) + "','" + Integer.toString(ObjSetOrget.getWindowIndex()) + "','" + Long.toString(ObjSetOrget.getPlayPosition()) + "','Playing')");
				IntentAction_SubTask();
			}
			else
			{

				// A non-zero stored position lets the user choose; the dialog can be cancelled,
				// which launches nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Please Choose action ?");
				builder.setCancelable(true);
				builder.setPositiveButton("Start Over", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							obj.CreatDB();
							// Start Over removes every history row for this film with a bound
							// parameter, then writes a single row with window index and position
							// at 0.
							obj.mydb.execSQL("delete from tblPlayHistory where FilmName=?", new Object[]{ObjSetOrget.getOfflineFilmName()});
							obj.mydb.close();
						} catch (Exception ex) {
						}
						try {

							ObjSetOrget.setPlayPosition(0L);
							ObjSetOrget.setWindowIndex(0);
							obj.insertIntoTable("insert into tblPlayHistory(FilmName,IndexPosition,Position,Remark)values('" + escapeSql(ObjSetOrget.getOfflineFilmName()) + "','" + Integer.toString(ObjSetOrget.getWindowIndex()) + "','" + Long.toString(ObjSetOrget.getPlayPosition()) + "','Playing')");
						} catch (Exception ex) {
						}
						try {
							String key="";
							key=Encrypt(ObjSetOrget.getorderFilmName());
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
							String currentDateandTime = sdf.format(new Date());

						} catch (Exception ex) {}
						ObjSetOrget.setPlayPosition(0L);
						IntentAction_SubTask();
						dialog.cancel();
					}
				});


				builder.setNegativeButton("Resume", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						// readLastPlay is run again so the play position and the window index it
						// sets both come from the newest row before launching.
						ObjSetOrget.setPlayPosition(readLastPlay());
						try
						{
							String key="";
							key=Encrypt(ObjSetOrget.getorderFilmName());
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
							String currentDateandTime = sdf.format(new Date());
						} catch (Exception ex) {}
						IntentAction_SubTask();
						dialog.cancel();
					}
				});

				AlertDialog alert = builder.create();
				// The dialog's buttons exist only once it is shown, so their background is set in
				// this listener rather than on the builder.
				alert.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						AlertDialog dialog = (AlertDialog) dialogInterface;

						Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
						Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

						Drawable bg = getResources().getDrawable(R.drawable.normal_botton_selector);
						Drawable bg2 = getResources().getDrawable(R.drawable.normal_botton_selector);

						//setBackground needs API 16, older versions use setBackgroundDrawable
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							nbutton.setBackground(bg);
							pbutton.setBackground(bg2);
						} else {
							nbutton.setBackgroundDrawable(bg);
							pbutton.setBackgroundDrawable(bg2);
						}
						nbutton.invalidate();
						pbutton.invalidate();
					}
				});

				alert.show();
			}
		} catch (Exception ex) {
		}
	}
	/**
	 * Decides whether to start OfflinePlayer for the film in the shared object, using the network
	 * state, the simplePlay flag, the offline permission and, online in Browse mode, the server
	 * reply.
	 */
	void IntentAction_SubTask(){
		String key="";
		key=Encrypt(ObjSetOrget.getorderFilmName());
		// Offline, simple play always launches with 5 chunks; Browse mode launches with 1 chunk
		// only when offline permission is 1.
		if (!checkInternetConnection(myApp))
		{
			Toast.makeText(myApp, "No Internet!", Toast.LENGTH_SHORT).show();
			if(simplePlay==1)
			{
				ObjSetOrget.setSimplePlay(1);
				ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
				ObjSetOrget.setNoOfChunk(5);
				ObjSetOrget.setplayerTask("intent");
				final Intent intent = new Intent(myApp , OfflinePlayer.class);
				myApp.startActivity(intent);
			}
			else if (simplePlay==0)
			{
				ObjSetOrget.setSimplePlay(0);
				if(ObjSetOrget.getOfflinePermission()==1)
				{
					ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
					ObjSetOrget.setNoOfChunk(1);
					ObjSetOrget.setplayerTask("intent");
					final Intent intent = new Intent(myApp , OfflinePlayer.class);
					myApp.startActivity(intent);
				}
			}
		}
		else
		{
			// Online, simple play launches straight away with 5 chunks and no server check.
			if(simplePlay==1)
			{
				ObjSetOrget.setSimplePlay(1);
				ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
				ObjSetOrget.setNoOfChunk(5);
				ObjSetOrget.setplayerTask("intent");
				final Intent intent = new Intent(myApp , OfflinePlayer.class);
				myApp.startActivity(intent);
			}
			else if (simplePlay==0)
			{
				ObjSetOrget.setSimplePlay(0);
				// Names containing @pre go to the program-list check with a productname parameter;
				// other names go to the general check with filmname. Both send the device ID and
				// the key from Encrypt.
				if(ObjSetOrget.getOfflineFilmName().contains("@pre"))
				{
					String UsernamePhoneUrl="api_my_programlist_authentication.aspx?rid=check&did="+ ObjSetOrget.getDeviceID().toString()+"&productname="+ ObjSetOrget.getOfflineFilmName().toString()+"&key="+ key;
					String FinalUrl=UsernamePhoneUrl;
					String result=objCon.makeConnection(FinalUrl);
					// Only the exact reply Ok starts the player; any other reply leaves the user
					// on this screen with no message.
					if (result.equals("Ok"))
					{
						ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID());
						ObjSetOrget.setNoOfChunk(1);
						ObjSetOrget.setplayerTask("intent");
						final Intent intent = new Intent(myApp , OfflinePlayer.class);
						myApp.startActivity(intent);
					}
				}
				else
				{
					String UsernamePhoneUrl="api.aspx?rid=check&did="+ ObjSetOrget.getDeviceID().toString()+"&filmname="+ ObjSetOrget.getOfflineFilmName().toString()+"&key="+ key;
					String FinalUrl=UsernamePhoneUrl;
					String result=objCon.makeConnection(FinalUrl);
					if (result.equals("Ok"))
					{
						ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID());
						ObjSetOrget.setNoOfChunk(1);
						ObjSetOrget.setplayerTask("intent");
						final Intent intent = new Intent(myApp , OfflinePlayer.class);
						myApp.startActivity(intent);
					}
				}
			}
		}

	}
	private void tellUserThatCouldntOpenFile(){

	}
	/**
	 * Asks for both storage permissions in one request unless both are already granted; below
	 * Android 5 it does nothing.
	 */
	private void requestAppPermissions() {
		// only for Android 5+
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}

		boolean hasReadPermission = hasReadPermissions();
		boolean hasWritePermission = hasWritePermissions();

		if (hasReadPermission && hasWritePermission) {
			return;
		}

		ActivityCompat.requestPermissions(
				this,
				new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, REQUEST_STORAGE_PERMISSIONS);
	}

	private boolean hasReadPermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	private boolean hasWritePermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}
	/**
	 * Reads the newest tblPlayHistory row for the current film name, sets the shared window index
	 * from it and returns its stored position, or 0 when there is no row or reading fails.
	 */
	private long readLastPlay()
	{
		long LastPlayPosition=0L;
		String LastWindowIndex="";
		String LastPlayPositionString="";
		try
		{

			// Ordering by ID descending with limit 0,1 picks the most recently inserted row when a
			// film has several.
			Cursor cursor =obj.showTableValues("select * from tblPlayHistory where FilmName='"+escapeSql(ObjSetOrget.getOfflineFilmName())+"' order by ID Desc Limit 0,1");
			if(cursor.getCount()>0)
			{
				if(cursor.moveToNext())
				{
					// Columns follow the CREATE TABLE order in PlayHistory: 0 ID, 1 FilmName, 2
					// IndexPosition, 3 Position.
					LastWindowIndex=cursor.getString(2);
					LastPlayPositionString=cursor.getString(3);
				}
				// Parsing as double then casting lets a stored value such as 1500.0 become 1500; a
				// non-numeric value throws and the method returns 0.
				LastPlayPosition=(long) Double.parseDouble(LastPlayPositionString);
				int winindex=Integer.parseInt(LastWindowIndex);
				ObjSetOrget.setWindowIndex(winindex);

			}
			// The cursor is closed only when no exception is thrown before this point.
			cursor.close();
		}
		catch(Exception ex){}
		return LastPlayPosition;
	}
	/**
	 * Reads the stream as UTF-8 in 4096-character chunks until read returns -1 and returns the
	 * text; the stream is not closed here, so the caller keeps ownership of it.
	 */
	public static String getStringFromInputStream(InputStream stream) throws IOException
	{
		int n = 0;
		char[] buffer = new char[1024 * 4];
		InputStreamReader reader = new InputStreamReader(stream, "UTF8");
		StringWriter writer = new StringWriter();
		while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
		return writer.toString();
	}
	/**
	 * Handles the picker result: each chosen file goes through the same name, history and launch
	 * steps as handleIntent, with the launch rules of IntentAction_SubTask written out inside the
	 * dialog buttons.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A cancelled picker or any other request code does nothing.
		if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK) {
			try
			{
				// Use the provided utility method to parse the result
				List<Uri> files = Utils.getSelectedFilesFromResult(data);

				// Multiple selection is turned off in the picker intents, so this loop sees one
				// file.
				for (Uri uri : files) {
					File file = null;
					file = Utils.getFileForUri(uri);
					// Same film-name rule as handleIntent, for example Old_Movie.mp4 becomes Old
					// Movie; the name is also shown as a toast.
					String toast = file.getName().replace(".mp4", "").replace("_"," ").replace("%20"," ").trim();
					toast=toast.replace("+"," ");
					Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
					ObjSetOrget.setOfflineFilmName(toast);
					ObjSetOrget.setofflineVideoFilePath(file.getPath());
					long FirstPlayOrContinue=0L;
					FirstPlayOrContinue=readLastPlay();
					// 0 from readLastPlay means a first play: window index and position are reset
					// to 0, a Playing row is written and launch is attempted right away.
					if(FirstPlayOrContinue==0L)
					{
						try
						{
							String key="";
							key=Encrypt(ObjSetOrget.getorderFilmName());
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
							String currentDateandTime = sdf.format(new Date());

						} catch (Exception ex) {}
						try
						{

							ObjSetOrget.setPlayPosition(0L);
							ObjSetOrget.setWindowIndex(0);
							obj.insertIntoTable("insert into tblPlayHistory(FilmName,IndexPosition,Position,Remark)values('" + escapeSql(ObjSetOrget.getOfflineFilmName()) + "','" + Integer.toString(ObjSetOrget.getWindowIndex()) + "','" + Long.toString(ObjSetOrget.getPlayPosition()) + "','Playing')");
							IntentAction_SubTask();
						}
						catch(Exception ex){}
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage("Please Choose action ?");
						builder.setCancelable(true);
						builder.setPositiveButton("Start Over", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								try
								{

									// Here Start Over deletes the film's rows through
									// insertIntoTable with the escaped name in a literal, unlike
									// the bound parameter in handleIntent.
									obj.insertIntoTable("delete from tblPlayHistory where FilmName='"+ escapeSql(ObjSetOrget.getOfflineFilmName())+ "'");
								}
								catch(Exception ex)
								{

								}
								try
								{

									ObjSetOrget.setPlayPosition(0L);
									ObjSetOrget.setWindowIndex(0);
									obj.insertIntoTable("insert into tblPlayHistory(FilmName,IndexPosition,Position,Remark)values('" + escapeSql(ObjSetOrget.getOfflineFilmName()) + "','" + Integer.toString(ObjSetOrget.getWindowIndex()) + "','" + Long.toString(ObjSetOrget.getPlayPosition()) + "','Playing')");
								}
								catch(Exception ex){}
								// Same launch rules as IntentAction_SubTask: offline simple play
								// uses 5 chunks, offline Browse needs offline permission, online
								// Browse needs an Ok reply.
								if (!checkInternetConnection(myApp))
								{
									Toast.makeText(myApp, "No Internet!", Toast.LENGTH_SHORT).show();
									if(simplePlay==1)
									{
										ObjSetOrget.setSimplePlay(1);
										ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
										ObjSetOrget.setNoOfChunk(5);
										ObjSetOrget.setplayerTask("intent");
										final Intent intent = new Intent(myApp , OfflinePlayer.class);
										myApp.startActivity(intent);
									}
									else if (simplePlay==0)
									{
										ObjSetOrget.setSimplePlay(0);
										if(ObjSetOrget.getOfflinePermission()==1)
										{
											ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
											ObjSetOrget.setNoOfChunk(1);
											ObjSetOrget.setplayerTask("intent");
											final Intent intent = new Intent(myApp , OfflinePlayer.class);
											myApp.startActivity(intent);
										}
									}
								}
								else
								{
									if(simplePlay==1)
									{
										ObjSetOrget.setSimplePlay(1);
										ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
										ObjSetOrget.setNoOfChunk(5);
										ObjSetOrget.setplayerTask("intent");
										final Intent intent = new Intent(myApp , OfflinePlayer.class);
										myApp.startActivity(intent);
									}
									else if (simplePlay==0)
									{
										ObjSetOrget.setSimplePlay(0);
										try
										{
											String key="";
											key=Encrypt(ObjSetOrget.getorderFilmName());
											SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
											String currentDateandTime = sdf.format(new Date());

										} catch (Exception ex) {}
										String key="";
										key=Encrypt(ObjSetOrget.getorderFilmName());
										if(ObjSetOrget.getOfflineFilmName().contains("@pre"))
										{
											String UsernamePhoneUrl="api_my_programlist_authentication.aspx?rid=check&did="+ ObjSetOrget.getDeviceID().toString()+"&productname="+ ObjSetOrget.getOfflineFilmName().toString()+"&key="+ key;
											String FinalUrl=UsernamePhoneUrl;
											String result=objCon.makeConnection(FinalUrl);
											if (result.equals("Ok"))
											{
												ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID());
												ObjSetOrget.setNoOfChunk(1);
												ObjSetOrget.setplayerTask("intent");
												final Intent intent = new Intent(myApp , OfflinePlayer.class);
												myApp.startActivity(intent);

											}
										}
										else
										{
											String UsernamePhoneUrl="api.aspx?rid=check&did="+ ObjSetOrget.getDeviceID().toString()+"&filmname="+ ObjSetOrget.getOfflineFilmName().toString()+"&key="+ key;
											String FinalUrl=UsernamePhoneUrl;
											String result=objCon.makeConnection(FinalUrl);
											if (result.equals("Ok"))
											{
												ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID());
												ObjSetOrget.setNoOfChunk(1);
												ObjSetOrget.setplayerTask("intent");
												final Intent intent = new Intent(myApp , OfflinePlayer.class);
												myApp.startActivity(intent);

											}
										}
									}
								}
								dialog.cancel();
							}
						});


						builder.setNegativeButton("Resume", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								// Resume takes the newest stored position and window index, then
								// applies the same launch rules as Start Over.
								ObjSetOrget.setPlayPosition(readLastPlay());
								if (!checkInternetConnection(myApp))
								{
									Toast.makeText(myApp, "No Internet!", Toast.LENGTH_SHORT).show();
									if(simplePlay==1)
									{
										ObjSetOrget.setSimplePlay(1);
										ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
										ObjSetOrget.setNoOfChunk(5);
										ObjSetOrget.setplayerTask("intent");
										final Intent intent = new Intent(myApp , OfflinePlayer.class);
										myApp.startActivity(intent);
									}
									else if (simplePlay==0)
									{
										ObjSetOrget.setSimplePlay(0);
										if(ObjSetOrget.getOfflinePermission()==1)
										{
											ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
											ObjSetOrget.setNoOfChunk(1);
											ObjSetOrget.setplayerTask("intent");
											final Intent intent = new Intent(myApp , OfflinePlayer.class);
											myApp.startActivity(intent);
										}
									}
								}
								else
								{
									if(simplePlay==1)
									{
										ObjSetOrget.setSimplePlay(1);
										ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID().toString());
										ObjSetOrget.setNoOfChunk(5);
										ObjSetOrget.setplayerTask("intent");
										final Intent intent = new Intent(myApp , OfflinePlayer.class);
										myApp.startActivity(intent);
									}
									else if (simplePlay==0)
									{
										ObjSetOrget.setSimplePlay(0);
										try
										{
											String key="";
											key=Encrypt(ObjSetOrget.getorderFilmName());
											SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
											String currentDateandTime = sdf.format(new Date());
										} catch (Exception ex) {}
										String key="";
										key=Encrypt(ObjSetOrget.getorderFilmName());
										if(ObjSetOrget.getOfflineFilmName().contains("@pre"))
										{
											String UsernamePhoneUrl="api_my_programlist_authentication.aspx?rid=check&did="+ ObjSetOrget.getDeviceID().toString()+"&productname="+ ObjSetOrget.getOfflineFilmName().toString()+"&key="+ key;
											String FinalUrl=UsernamePhoneUrl;
											String result=objCon.makeConnection(FinalUrl);
											if (result.equals("Ok"))
											{
												ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID());
												ObjSetOrget.setNoOfChunk(1);
												ObjSetOrget.setplayerTask("intent");
												final Intent intent = new Intent(myApp , OfflinePlayer.class);
												myApp.startActivity(intent);

											}
										}
										else
										{
											String UsernamePhoneUrl="api.aspx?rid=check&did="+ ObjSetOrget.getDeviceID().toString()+"&filmname="+ ObjSetOrget.getOfflineFilmName().toString()+"&key="+ key;
											String FinalUrl=UsernamePhoneUrl;
											String result=objCon.makeConnection(FinalUrl);
											if (result.equals("Ok"))
											{
												ObjSetOrget.setWaterMark(ObjSetOrget.getDeviceID());
												ObjSetOrget.setNoOfChunk(1);
												ObjSetOrget.setplayerTask("intent");
												final Intent intent = new Intent(myApp , OfflinePlayer.class);
												myApp.startActivity(intent);

											}
										}
									}
								}
								dialog.cancel();
							}
						});

						AlertDialog alert = builder.create();
						alert.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialogInterface) {
								AlertDialog dialog = (AlertDialog) dialogInterface;

								Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
								Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

								Drawable bg = getResources().getDrawable(R.drawable.normal_botton_selector);
								Drawable bg2 = getResources().getDrawable(R.drawable.normal_botton_selector);

								//setBackground needs API 16, older versions use setBackgroundDrawable
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									nbutton.setBackground(bg);
									pbutton.setBackground(bg2);
								} else {
									nbutton.setBackgroundDrawable(bg);
									pbutton.setBackgroundDrawable(bg2);
								}
								nbutton.invalidate();
								pbutton.invalidate();
								// The positive button is made focusable as well, so key or remote
								// navigation can reach Start Over.
								pbutton.setFocusable(true);
							}
						});

						alert.show();
					}
				}

			}
			catch(Exception ex)
			{

			}

		}
	}
	/**
	 * Builds the key sent with the film checks: a number from the server multiplied by a random
	 * seven-digit number, with that random number appended. For example, server 12 and random
	 * 1234567 give 14814804 followed by 1234567.
	 */
	private String Encrypt(String FilmName)
	{
		String encriptKey="";

		try
		{
			String Getkey=objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&filmName="+FilmName);
			// A reply that is not a whole number throws, and the method then returns an empty key.
			long key=Long.parseLong(Getkey);
			long key2=Long.parseLong(phoneNumberGenerating());
			long result=key*key2;
			encriptKey=String.valueOf(result);
			// Appending key2 keeps the random multiplier in the key; it always has seven digits,
			// so the last seven characters of the key are that number. A product beyond the long
			// range wraps silently.
			encriptKey=encriptKey+String.valueOf(key2);
		}
		catch(Exception ex)
		{

		}
		return encriptKey;
	}
	/**
	 * Returns a random seven-digit number as text, used as the multiplier in Encrypt.
	 */
	private String phoneNumberGenerating()
	{
		Random rand = new Random();
		// nextInt(9000000) gives 0 to 8999999; adding 1000000 gives 1000000 to 9999999, so there
		// are always seven digits.
		int n = rand.nextInt(9000000) + 1000000;
		String value=String.valueOf(n);
		return value;

	}
	/**
	 * Turns a content URI into a file path: with no cursor from the content resolver it uses the
	 * URI's own path, otherwise the DATA column of the first row.
	 */
	private String getPath(Uri uri) {
		String filePath = null;

		Cursor cursor = myApp.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			filePath = uri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
			filePath = cursor.getString(idx);
			cursor.close();
		}

		return filePath;
	}
	/**
	 * True only when there is an active network that reports both available and connected; no
	 * active network gives false.
	 */
	public static boolean checkInternetConnection(Context context) {
		// get Connectivity Manager object to check connection
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {

			return false;
		}

	}
}
