package com.quavevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TestFile  extends AppCompatActivity {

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


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mfdc_player);



	}
}
