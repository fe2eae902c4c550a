package com.quavevio;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by SplashScreen once the version check lets the app go on. It makes the local data the
 * home screen reads (device ID, catalogue, my movies), shows the intro on the first launch only
 * and then opens NavigationMainActivity.
 */
public class WelcomeActivity extends AppCompatActivity {

	private DbTools obj = new DbTools();
	private PrefManagerSlider prefManager;
	private TextView introTitle, introText;
	private int slide = 0;
	private final String[][] slides = {
			{"Films", "Latest, popular, horror, Sumang Kumhei and old films to rent or buy."},
			{"Premieres and TV", "Book a premiere show or watch the live TV channels."},
			{"Watch anywhere", "Play online, download for offline, or cast to your TV."}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		makeLocalData();
		prefManager = new PrefManagerSlider(this);
		if (!prefManager.isFirstTimeLaunch()) {
			launchHomeScreen();
			return;
		}
		setContentView(R.layout.welcome_activity);
		introTitle = (TextView) findViewById(R.id.introTitle);
		introText = (TextView) findViewById(R.id.introText);
		Button btnNext = (Button) findViewById(R.id.btn_next);
		Button btnSkip = (Button) findViewById(R.id.btn_skip);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (++slide < slides.length) {
					showSlide();
				} else {
					launchHomeScreen();
				}
			}
		});
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchHomeScreen();
			}
		});
		showSlide();
	}

	/**
	 * tblMyDID keeps the first device ID it gets; the catalogue sync adds the items newer than the
	 * highest stored aid to tblStoreItems; tblmyMovie has the catalogue's columns.
	 */
	private void makeLocalData() {
		DbTools.myApp = this;
		obj.createTable("ID INTEGER PRIMARY KEY AUTOINCREMENT,DID TEXT", "tblMyDID");
		Cursor c = obj.showTableValues("Select *from tblMyDID");
		if (c.getCount() == 0) {
			ContentValues values = new ContentValues();
			values.put("DID", OfflineVideolist.getIMEINumber(this));
			obj.mydb.insert("tblMyDID", null, values);
		}
		c.close();
		obj.createTable("ID INTEGER PRIMARY KEY AUTOINCREMENT,aid INTEGER,p_image TEXT,p_name TEXT,price TEXT,quality TEXT,upload_date TEXT,Description TEXT,Category TEXT,Subscription TEXT,HitPoint TEXT", "tblmyMovie");
		// The sync reports through toasts, so it runs on a MainEndlessRecycle given this app's context.
		new MainEndlessRecycle() {{ attachBaseContext(WelcomeActivity.this.getApplicationContext()); }}.UpdateProductDetails();
	}

	private void showSlide() {
		introTitle.setText(slides[slide][0]);
		introText.setText(slides[slide][1]);
	}

	private void launchHomeScreen() {
		prefManager.setFirstTimeLaunch(false);
		startActivity(new Intent(WelcomeActivity.this, NavigationMainActivity.class));
		finish();
	}
}
