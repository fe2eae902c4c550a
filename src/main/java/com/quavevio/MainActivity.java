/*
 * Builds the main screen of a movie and TV catalogue. onCreateView fills category rows from a
 * local database, reads the device ID, and wires buttons and bottom navigation that each set
 * taskCode and start a LoadViewTask. onResume starts a refresh task whose background step reads
 * the premiere, my-premiere and channel lists, the device status and the subscription status from
 * the server through UrlReq. Results come back through taskCode and three result codes, which
 * onPostExecute turns into row visibility, new adapters, launched screens and status dialogs.
 * Device ID, phone number and alert status live in the static SetAndGet, so they outlast the view.
 */
package com.quavevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * LoadViewTask writes taskCode, the three result codes and the premiere, my-premiere and channel
 * lists on its background thread, and its onPostExecute reads them on the main thread.
 */
public class MainActivity extends Fragment  {
    Context myApp;
	private TextView phoneNo;
	/**
	 * Static, so one SetAndGet serves every instance of this fragment in the process and keeps the
	 * device ID, phone number, device status and alert status across view re-creation. The button
	 * handlers, the tasks and the row loaders all read or write it.
	 */
	static SetAndGet ObjSetOrget = new SetAndGet();
        private String error1="";
	private Fragment fragment = null;
        Activity activity;
        boolean doubleBacktoExit=false;
     
             /**
              * Sent as the version parameter of every deviceRegister.aspx call, and stored in
              * SetAndGet through setVersion during onCreateView.
              */
             final String VersionCode="6.2";
	 View myView;
	 private Button myButton;
	 boolean isUp;
	 private TextView deviceID;
	private DbTools obj=new DbTools();
	/**
	 * setDeviceInfo, the device-ID read in onCreateView and readByLatest all assign allrows, so
	 * each replaces the cursor the others left there. Every other loader has its own cursor field.
	 */
	Cursor allrows=null,allrows_by_popular=null,allrows_by_MyMovie=null,allrows_by_Banner=null,allrows_by_Sumang_Kumhei=null
	,allrows_by_HorrorMovie=null,allrows_by_OldMovie=null,allrows_by_MyPremiere=null;
    private ArrayList<ImageModel> imageModelArrayList;
    /**
     * Holds five banner image URLs, matching the limit 0,5 of readBanner's query and the five
     * items populateList always builds. A slot that the latest query did not fill keeps its
     * earlier value, or null if it was never filled.
     */
    private String[] myImageList = new String[5];
     /**
      * Product table behind every category query; only the my-movie row reads a different table,
      * tblmyMovie.
      */
     final String tblProductTable="tblStoreItems";
     
	private static int redirectAction=0;
	/**
	 * Three separate result codes let one refresh report the premiere, my-premiere and channel
	 * outcomes without overwriting each other or the taskCode a button sets meanwhile.
	 */
	private int taskCode=0,premieretaskCode=0,mypremiertaskCode=0,channeltaskCode=0;
	// Retries of each server read in one refresh, at most 2 (3 tries in all).
	private int premiereTries,mypremiereTries,channelTries;
	/**
	 * Set only by resumeTask. A reply other than "new" that has no "java" in it becomes this
	 * value, a reply containing "java" clears it, and "new" leaves it as it was. onPostExecute
	 * copies it into the phone field after every task.
	 */
	private static String RecvPhone="";
     private TextView mypremiere_MyMovieText;
	
     private View premiere_DeviderView,mypremiere_DeviderView,chennal_DeviderView;
     private Button premiere_more,mypremiere_more,chennal_more;
	private TextView premiere_MyMovieText,chennal_MyMovieText;
     /**
      * Unlike the other category rows, these three are filled from server data in onPostExecute
      * after a refresh task, not during onCreateView.
      */
     private RecyclerView  premiere_recyclerView,mypremiere_recyclerView,chennal_recyclerView;
	/**
	 * Static: the dialog of the latest LoadViewTask run. Each task also keeps its own and
	 * dismisses that one in onPostExecute.
	 */
	static ProgressDialog dialog;
     private List<Contact> contacts,contacts_by_OldMovie,contacts_by_popular,contacts_by_MyMovie,contacts_by_Banner
	,contacts_by_Sumang_Kumhei,contacts_by_HorrorMovie,contacts_by_MyPremiere,contacts_by_ChannelList;
	/**
	 * Static, and replaced by a new list on every readPremiereData call, retries included.
	 * onPostExecute hands whatever list is current to a new Premiere_RecycleView_Adapter.
	 */
	private static List<Contact> contacts_by_Premiere;
     private View rootViewTemp;
     private You_May_Like contactAdapter,contactAdapter_by_OldMovie,contactAdapter_by_popular,contactAdapter_by_Sumang_Kumhei,contactAdapter_by_HorrorMovie;
     private Mymovie_List_View_Adapter contactAdapter_by_MyMovie;
     private MyPremiere_Recycle_Adapter contactAdapter_by_MyPremiere;
     private Premiere_RecycleView_Adapter contactAdapter_by_Prepiere;
    private ChannelList_RecycleView_Adapter contactAdapter_by_ChannelList;
    AlertDialog.Builder builder;


    BottomNavigationView bottomNavigation;
    /**
     * Static, so currentPage keeps its value when the view is re-created, and the first tick of a
     * new timer continues from it. init sets NUM_PAGES from the banner list size, which
     * populateList makes 5.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private Runnable Update;
    private Handler handler;
    private Timer swipeTimer;
    private static ViewPager mPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // myApp is the context for toasts and error dialogs. resumeTask uses activity to post to
        // the UI thread, and the Exit button uses it to close the app.
        myApp=context; activity=getActivity();
    }
	@Override
    public void onResume(){
        super.onResume();
        // dialog is static, so this closes the latest task's progress dialog, if one is still
        // showing, before any new refresh starts.
        if (dialog != null) {
            dialog.dismiss();
        }
         // Offline, no refresh runs, so the premiere, my-premiere and channel rows stay as they
         // were.
         if(!checkInternetConnection(getContext())){
        	 Toast.makeText(getContext(), "No Internet!", Toast.LENGTH_SHORT).show();
         }else{
         	 // Clears the HLS URL in SetAndGet. taskCode 1 then makes the task run the full server
         	 // refresh in doInBackground.
         	 ObjSetOrget.setHlsUrl("");
        	 taskCode=1;
             new LoadViewTask().execute();
        }
        
    }
	/**
	 * Runs on LoadViewTask's background thread during a refresh and takes the device ID from the
	 * on-screen field. "new" marks the device as unregistered. A reply containing "java" is stored
	 * as the device status and reported with a toast, which is posted to the UI thread because
	 * toasts are shown from it. Any other reply is taken as the phone number.
	 */
	public void resumeTask() {
        String result=objCon.makeConnection("deviceRegister.aspx?rid=read&did="+deviceID.getText().toString()+"&phoneno=null&version="+this.VersionCode);
        if(result.equals("new")){
			ObjSetOrget.setDeviceStatus(result);
        	 
        }else{
			 if(result.contains("java")){
				 ObjSetOrget.setDeviceStatus(result);
				 activity.runOnUiThread(new Runnable() {
					 @Override
					 public void run() {
						 Toast.makeText(activity,"Please Internet Connection and setting !",Toast.LENGTH_SHORT).show();
					 }
				 });
				RecvPhone="";

			 }else {
				 RecvPhone = result;
				 ObjSetOrget.setPhoneNo(result);
			 }             
        
        }
       
    }
    UrlReq objCon=new UrlReq();
	/**
	 * Maps two server checks onto the alert status that onPostExecute and the row loaders read. A
	 * subscription reply of "1" gives "0" and skips the second call. Otherwise a verification
	 * reply of "active" gives "1" and "deactive" gives "1000"; any other reply leaves the earlier
	 * status untouched.
	 */
	void readSubcriptionStatus(){
		String resultcheck1 = objCon.makeConnection("Api_SubscriptionStatus.aspx?did=" + ObjSetOrget.getDeviceID());
		if (resultcheck1.equals("1")) {
			ObjSetOrget.setAlertStatus("0");
		}else{
			String resultcheck = objCon.makeConnection("api_check_tv_verification.aspx?rid=check&did=" + ObjSetOrget.getDeviceID());
			if (resultcheck.equals("active")) {
				ObjSetOrget.setAlertStatus("1");
			} else {
				if (resultcheck.equals("deactive")) {
					ObjSetOrget.setAlertStatus("1000");
				}
			}
		}
	}
   /**
    * Sets the view visible, starts it one view-height below its place and moves it up over 500 ms;
    * setFillAfter holds the end position once the animation stops.
    */
   public void slideUp(View view) {
	      view.setVisibility(View.VISIBLE);
	      TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
	      animate.setDuration(500);
	      animate.setFillAfter(true);
	      view.startAnimation(animate);
	   }
	   /**
	    * Reverse of slideUp: moves the view down from its place by its own height over 500 ms and
	    * holds it there.
	    */
	   public void slideDown(View view) {
	      TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
	      animate.setDuration(500);
	      animate.setFillAfter(true);
	      view.startAnimation(animate);
	   }
	/**
	 * Runs for taskCode 400 on the background thread. Column 1 of the first tblMyDID row becomes
	 * the device ID, then the server reply is stored either as device status "new" or as the phone
	 * number. It leaves RecvPhone alone; onPostExecute copies both values from SetAndGet into the
	 * fields. Any exception is swallowed, and earlier values stay.
	 */
	public void setDeviceInfo(){
		try
		{
			String DeviceID;
			allrows=obj.showTableValues("Select *from tblMyDID");
			if(allrows.getCount()>0) {
				allrows.moveToFirst();
				DeviceID=allrows.getString(1);
				ObjSetOrget.setDeviceID(DeviceID);
			}
			String result=objCon.makeConnection("deviceRegister.aspx?rid=read&did="+ObjSetOrget.getDeviceID()+"&phoneno=null&version="+this.VersionCode);
			if(result.equals("new")){
				ObjSetOrget.setDeviceStatus(result);
			}else{
				ObjSetOrget.setPhoneNo(result);
			}
		}
		catch (Exception ex){}
	}
    /**
     * Step order matters here: the device ID must be in its field before the registration read
     * uses it, and that read sets the device status the button handlers check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_main, container, false);

		// Fixed scrolling notice about premiere validity, shown in black and started at once.
		ScrollTextView scrollTextView = (ScrollTextView) rootView.findViewById(R.id.scrolltext);
		String testText;
		testText= "Validity for Premiere Movie is only 3 Days From Date Of Activation";

		scrollTextView.setText(testText);
		scrollTextView.setTextColor(Color.BLACK);
		scrollTextView.startScroll();
        rootViewTemp = rootView;
         bottomNavigation = (BottomNavigationView) rootView.findViewById(R.id.bottom_navigation);
         bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Each item except help sets taskCode and starts a task; the work is in
                        // the matching doInBackground and onPostExecute branches (300 playlist,
                        // 301 search, 302 order tracking). Help shows a MySupport dialog directly
                        // and reports any exception from it as a toast. Every item returns true,
                        // so the selection is always accepted.
                        switch (item.getItemId()) {
							case R.id.myPlayList:
								taskCode=300;
								new LoadViewTask().execute();
								return true;
							case R.id.search:
								ObjSetOrget.setSearchAction("search");
								taskCode=301;
								new LoadViewTask().execute();
								return true;
							case R.id.trackOrder:
								taskCode=302;
								new LoadViewTask().execute();
								return true;
							case R.id.help:
                                	try{
										MySupport obj=new MySupport();

										obj.showDialog(MainActivity.this.getActivity());
                                	}catch (Exception e){
										Toast.makeText(MainActivity.this.myApp, e.toString(), Toast.LENGTH_SHORT).show();
                                	}
                                return true;
                            default:
                                return true;

                        }
                    }
                });
         ScrollView v=(ScrollView)rootView.findViewById(R.id.ScrollViewID);
         v.setFocusableInTouchMode(true);
         v.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
         DbTools.myApp=getActivity();
           myView =  rootView.findViewById(R.id.hidden_panel);
	   	myButton = (Button) rootView.findViewById(R.id.showDeviceInfo);
	   	myView.setVisibility(View.GONE);
	   	myButton.setText("MyID");
	   	isUp=false;
	   	myButton.setOnClickListener(new View.OnClickListener() {
	     
	     @Override
	     public void onClick(View v) {
	    	 try{
				 // isUp tracks the panel. When hidden, it slides up and the button reads Hide.
				 // When shown, it slides down, is set GONE, and the button reads MyID again.
				 if (isUp) {
					 slideDown(myView);
					 myView.setVisibility(View.GONE);
					 myButton.setText("MyID");
					 isUp=false;

				 } else {
					 slideUp(myView);
					 myButton.setText("Hide");
					 isUp=true;
				 }
	    	 }catch (Exception ex){
	    		 Toast.makeText(myApp, ex.toString(), Toast.LENGTH_SHORT).show();
	    	 }
	       
	     }
	   });
         //If the return value of setRetainInstance is true, fragment can be retained
       setRetainInstance(true);
       //set landscape orientation
       getActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);     
       phoneNo=(TextView)rootView.findViewById(R.id.editText1);
        deviceID=(TextView)rootView.findViewById(R.id.textView7);

        try{

         	// Column 1 of the first tblMyDID row is the stored device ID, and it goes into
         	// SetAndGet and the on-screen field. With no row the field stays empty, and the
         	// taskCode 400 task at the end of this method runs.
         	allrows=obj.showTableValues("Select *from tblMyDID");
            if(allrows.getCount() > 0) {
                allrows.moveToFirst();
                String myDeviceID = allrows.getString(1);
				ObjSetOrget.setDeviceID(myDeviceID);
                deviceID.setText(myDeviceID);
            }
		 }
		 catch (Exception ex){}
	 // These views are kept as fields so onPostExecute can hide them or attach adapters.
	 // premiere_more and chennal_more share their ids with btnByPremiere and btnTvChannel below,
	 // so hiding a row also hides the button that opens it.
	 premiere_recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view_Premiere);
		 premiere_more =(Button)rootView.findViewById(R.id.btnPremiere);
		 premiere_MyMovieText=(TextView)rootView.findViewById(R.id.textViewPremiere);
		 premiere_DeviderView=(View)rootView.findViewById(R.id.divider22);

		 mypremiere_recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view_MyPremiere);
		 mypremiere_more =(Button)rootView.findViewById(R.id.btnMyPremiere);
		 mypremiere_MyMovieText=(TextView)rootView.findViewById(R.id.textViewMyPremiere);
		 mypremiere_DeviderView=(View)rootView.findViewById(R.id.divider221);


		chennal_recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler_view_TvChannel);
		 chennal_more =(Button)rootView.findViewById(R.id.btnTvChannel);
		 chennal_MyMovieText=(TextView)rootView.findViewById(R.id.textViewTvChannel);
		 chennal_DeviderView=(View)rootView.findViewById(R.id.divider21);
		 //Contents

         final Button btnPopular=(Button)rootView.findViewById(R.id.btnOnlineStore1);
         final Button btnOnlineStore=(Button)rootView.findViewById(R.id.btnOnlineStore);
         final Button btnSumang_Kumhei=(Button)rootView.findViewById(R.id.btnSumangKumhei);
         final Button btnHorrorMovie=(Button)rootView.findViewById(R.id.btnHorror);
         final Button btnByMyMOvie=(Button)rootView.findViewById(R.id.btnMyMovie);
         final Button btnOldMovie=(Button)rootView.findViewById(R.id.btnOldMovies);
         final Button btnByPremiere=(Button)rootView.findViewById(R.id.btnPremiere);
         final Button btnTvChannel=(Button)rootView.findViewById(R.id.btnTvChannel);
	
         btnOnlineStore.requestFocus();
		ObjSetOrget.setVersion(this.VersionCode);

		try{

			/*Create a path where we will place our VideoList List of files External storage */
			File f = new File(Environment.getExternalStorageDirectory().toString()+"/MFDC_Offline");

			if(!f.isDirectory()){
				f.mkdirs(); /*If file/folder is not exist then make the folder or dir*/
			}
            // The registration read and all eight category button listeners below are set up only
            // when connected. A view created offline leaves those buttons with no click handler
            // until it is created again.
            if(!checkInternetConnection(MainActivity.this.getContext())){
				Toast.makeText(myApp, "No Internet!", Toast.LENGTH_SHORT).show();
			}else{
                	// Called directly during view creation, not in a task. "new" marks the device
                	// unregistered so the button handlers register it; any other reply is shown as
                	// the phone number and copied into SetAndGet.
                	String result=objCon.makeConnection("deviceRegister.aspx?rid=read&did="+deviceID.getText().toString()+"&phoneno=null&version="+this.VersionCode);
			if(result.equals("new")){
				ObjSetOrget.setDeviceStatus(result);
			}else{

				phoneNo.setText(result);
				ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
			}

			btnTvChannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Every category handler takes the same steps. Both fields must be
						// non-empty, or an error is set on the phone field and nothing runs. Then
						// both values go to SetAndGet, an unregistered device is registered, and
						// taskCode plus the action name pick the screen the task opens.
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							// Registration is skipped when the alert status is "0", the value
							// readSubcriptionStatus sets for a subscription reply of "1". The task
							// starts either way.
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")){
								objCon.makeConnection("deviceRegister.aspx?rid=registration&did="+deviceID.getText().toString()+"&phoneno="+phoneNo.getText().toString()+"&version="+MainActivity.this.VersionCode);
								}
							}
							// 9 makes doInBackground open TvChannelContentList.
							taskCode=9;
							ObjSetOrget.setActionByMore("channel");
							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						// Any exception in a handler ends in this modal dialog with the exception
						// text; setCancelable(false) leaves OK as the only way out.
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});
			btnByPremiere.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")){
								objCon.makeConnection("deviceRegister.aspx?rid=registration&did="+deviceID.getText().toString()+"&phoneno="+phoneNo.getText().toString()+"&version="+MainActivity.this.VersionCode);
								}
							}
							// 8 makes doInBackground open Program_List_View, with the action set
							// to Premiere.
							taskCode=8;
							ObjSetOrget.setActionByMore("Premiere");

							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});
			btnOldMovie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")) {
									objCon.makeConnection("deviceRegister.aspx?rid=registration&did=" + deviceID.getText().toString() + "&phoneno=" + phoneNo.getText().toString() + "&version=" + MainActivity.this.VersionCode);
								}
							}
							// Codes 2 to 7 all open MainEndlessRecycle; only the action name set
							// beside each, here "Old", tells the categories apart.
							taskCode=7;
							ObjSetOrget.setActionByMore("Old");

							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});
			btnByMyMOvie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")) {
									objCon.makeConnection("deviceRegister.aspx?rid=registration&did=" + deviceID.getText().toString() + "&phoneno=" + phoneNo.getText().toString() + "&version=" + MainActivity.this.VersionCode);
								}
							}
							taskCode=6;
							ObjSetOrget.setActionByMore("mymovie");

							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});
			//sumang kumhei
			btnSumang_Kumhei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")) {
									objCon.makeConnection("deviceRegister.aspx?rid=registration&did=" + deviceID.getText().toString() + "&phoneno=" + phoneNo.getText().toString() + "&version=" + MainActivity.this.VersionCode);
								}
							}
							taskCode=4;
							ObjSetOrget.setActionByMore("sumang");

							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});
			//horror movie
			btnHorrorMovie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")){
								objCon.makeConnection("deviceRegister.aspx?rid=registration&did="+deviceID.getText().toString()+"&phoneno="+phoneNo.getText().toString()+"&version="+MainActivity.this.VersionCode);
								}
							}
							ObjSetOrget.setActionByMore("horror");
							taskCode=5;
							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});
			//latest
			btnOnlineStore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")) {
									objCon.makeConnection("deviceRegister.aspx?rid=registration&did=" + deviceID.getText().toString() + "&phoneno=" + phoneNo.getText().toString() + "&version=" + MainActivity.this.VersionCode);
								}
							}
							ObjSetOrget.setActionByMore("latest");
							taskCode=3;
							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});
			//popular
			btnPopular.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						if(TextUtils.isEmpty(phoneNo.getText()) || TextUtils.isEmpty(deviceID.getText())){
							phoneNo.setError("Phone No/Device ID Cannot Empty!");

						}else{
							ObjSetOrget.setDeviceID(deviceID.getText().toString());
							ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
							if(ObjSetOrget.getDeviceStatus().equals("new")){
								//register this device
								if(!ObjSetOrget.getAlertStatus().equals("0")) {
									objCon.makeConnection("deviceRegister.aspx?rid=registration&did=" + deviceID.getText().toString() + "&phoneno=" + phoneNo.getText().toString() + "&version=" + MainActivity.this.VersionCode);
								}
							}
							ObjSetOrget.setActionByMore("popular");
							taskCode=2;
							new LoadViewTask().execute();

						}

					}catch (Exception ex){
						AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
						builder.setMessage("Error 2019:-"+ex.toString())
								.setCancelable(false)
								.setNegativeButton("OK",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert=builder.create();
						alert.show();
					}
				}
			});


			}

		}
		catch (Exception ex)
		{
			// Shown for any exception from folder creation, the registration read or listener
			// setup. With setCancelable(false), OK is the only way to close it.
			AlertDialog.Builder builder  =new AlertDialog.Builder(myApp);
			builder.setMessage("Error Code: 01, Please contact service center")
					.setCancelable(false)
					.setNegativeButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert=builder.create();
			alert.show();
		}
		  // All seven row loaders share one try, so an exception in one skips those after it. For
		  // example, a failure in readByLatest leaves the popular, Sumang Kumhei, banner and
		  // old-movie rows unbuilt. They use the alert status SetAndGet holds at this point,
		  // before onResume's refresh updates it.
		  try{
		
		    readMyMovies(rootView);
		    readByHorrorMovie(rootView);
		    readByLatest(rootView);
		  
		    readPopularBy(rootView);
		    readBySumangKumhei(rootView);
		    readBanner(rootView);
		    readOldMovies(rootView);
		  
		   
		}
		catch (Exception ex){}
		// With no stored device ID or phone number, taskCode 400 makes a task read both through
		// setDeviceInfo and show them when it finishes.
		if(deviceID.getText().toString().equals("") || phoneNo.getText().toString().equals("")){
                	taskCode=400;
              	 new LoadViewTask().execute();
        }
         return rootView;
    }
	
/*
* Asynchronous Task Loader. It shows a progress dialog while the data is loading.
*/
private class LoadViewTask extends AsyncTask<Void, Integer, Void>
		{
private ProgressDialog own;
//Before running code in separate thread
@Override
protected void onPreExecute()
{
	super.onPreExecute();
	dialog=DialogUtility.getProgressDialog(rootViewTemp.getContext());
	own=dialog;
	// The progress dialog can't be closed by touch or back. It stays until this task's
	// onPostExecute dismisses it, or onResume dismisses the latest one.
	dialog.setCanceledOnTouchOutside(false);
	dialog.setCancelable(false);
	if(dialog!=null){
		dialog.show();
	}
}
		    @Override
		    protected Void doInBackground(Void... params) {
		    	
		    	try{
		    		   
		    	// wait() below throws IllegalMonitorStateException unless the caller holds this
		    	// object's monitor, so the block is needed.
		    	synchronized (this)
		         {
		    		try{
		         // taskCode picks the background work: 1 refresh, 2 to 9 open another screen, 300
		         // fetches a playlist video URL, and 400 reads device info. 301 and 302 act only
		         // in onPostExecute, and 2000 does nothing. Any exception inside is swallowed, so
		         // the wait loop and onPostExecute still run.
		         if(taskCode==2000){
		         }else if(taskCode==1){
		        	 // taskCode is cleared so no later task repeats the refresh; readPremiereData
		        	 // reports 2001 or 2002 through premieretaskCode.
		        	 taskCode=0;
		        	 premiereTries=mypremiereTries=channelTries=0;
		        	 readPremiereData(rootViewTemp);
		        	 readMyPremiereData(rootViewTemp);
		        	 readChannelList(rootViewTemp);
					 resumeTask();
					 readSubcriptionStatus();
					 File file = new File(ObjSetOrget.getsharePath());
					 if (file.exists()){
						 file.delete();
					 }
		         }else  if(taskCode==2){
		        	 // Launch branches clear taskCode first, so onPostExecute, which also branches
		        	 // on taskCode, does nothing more for them. The activity is started from this
		        	 // background thread through the fragment's context.
		        	 taskCode=0;
		        	 Intent i = new Intent(MainActivity.this.getContext(), MainEndlessRecycle.class);
						MainActivity.this.getContext().startActivity(i);
		         }
		        	 
		          else  if(taskCode==3){
		        	  taskCode=0;
		        	  Intent i = new Intent(MainActivity.this.getContext(), MainEndlessRecycle.class);
						MainActivity.this.getContext().startActivity(i);
		          }else  if(taskCode==4){
		        	  taskCode=0;
		        	  Intent i = new Intent(MainActivity.this.getContext(), MainEndlessRecycle.class);
						MainActivity.this.getContext().startActivity(i);
		          }else  if(taskCode==5){
		        	  taskCode=0;
		        	  Intent i = new Intent(MainActivity.this.getContext(), MainEndlessRecycle.class);
						MainActivity.this.getContext().startActivity(i);
		          }else  if(taskCode==6){
		        	  taskCode=0;
		        	  Intent i = new Intent(MainActivity.this.getContext(), MainEndlessRecycle.class);
						MainActivity.this.getContext().startActivity(i);
		          }else  if(taskCode==7){
		        	  taskCode=0;
		        	  Intent i = new Intent(MainActivity.this.getContext(), MainEndlessRecycle.class);
						MainActivity.this.getContext().startActivity(i);
		          }else  if(taskCode==8){
		        	  taskCode=0;
		        	  Intent i = new Intent(MainActivity.this.getContext(), Program_List_View.class);
						MainActivity.this.getContext().startActivity(i);
		          }else  if(taskCode==9){
		        	  taskCode=0;
		        	  Intent i = new Intent(MainActivity.this.getContext(), TvChannelContentList.class);
						MainActivity.this.getContext().startActivity(i);
		          }else if(taskCode==300){
					  if(!MainActivity.checkInternetConnection(MainActivity.this.myApp)){
						  Toast.makeText(MainActivity.this.myApp, "No Internet!", Toast.LENGTH_SHORT).show();
					  }else{
					  // The key is the Encrypt result for "PlayList", or empty if that failed; the
					  // reply is stored as the HLS URL. taskCode stays 300 so onPostExecute shows
					  // the confirmation.
					  String epcr=Encrypt("PlayList");
                      String urlVideo = objCon.makeConnection("readVideoAd.aspx?key="+epcr);
					  ObjSetOrget.setHlsUrl(urlVideo);

					  }
				  }
				  else if(taskCode==400){
					  setDeviceInfo();
				  }
		    		}catch (Exception ex){}
		         // Runs five times as i becomes 1 to 5, waiting 5 ms each time and publishing 10,
		         // 20, 30, 40 and 50, so every task takes about 25 ms more after its work.
		         int i=0;
		         while(i<=4)
		         {
		         wait(5);
		         i++;
		         publishProgress(i*10);
		         }
		         }
		         }
		         catch (InterruptedException e)
		         {
		         e.printStackTrace();
		         }
		    	return null;
		    }
		    
		    //after executing the code in the thread
		    @Override
		    protected void onPostExecute(Void result) {
		    	// Runs for every task, so the phone field shows RecvPhone even after button tasks.
		    	// For taskCode 400 the branch below replaces it with the phone number from
		    	// SetAndGet.
		    	phoneNo.setText(RecvPhone);
		    	// The my-premiere and channel codes each have their own if chain, so both rows
		    	// update in the same pass. Each code is reset to 0 so a later task does not repeat
		    	// the change. 3001 hides the row's list, divider, button and title; 3002 attaches
		    	// a horizontal list with a new adapter.
		    	if(mypremiertaskCode==3001){
					mypremiertaskCode=0;
							mypremiere_recyclerView.setVisibility(View.GONE);
							mypremiere_DeviderView.setVisibility(View.GONE);
							mypremiere_more.setVisibility(View.GONE);
							mypremiere_MyMovieText.setVisibility(View.GONE);
		        	
		        }else if(mypremiertaskCode==3002){
					mypremiertaskCode=0;
					mypremiere_recyclerView.setLayoutManager(new LinearLayoutManager(rootViewTemp.getContext(), LinearLayoutManager.HORIZONTAL, false));
					contactAdapter_by_MyPremiere = new MyPremiere_Recycle_Adapter(mypremiere_recyclerView, contacts_by_MyPremiere, getActivity());
					mypremiere_recyclerView.setAdapter(contactAdapter_by_MyPremiere);
				}
		    	// 4001 and 4002 do the same for the channel row. A refresh whose reads all came
		    	// back empty or busy leaves the codes at 0 and both rows as they were.
		    	if(channeltaskCode==4001){
					channeltaskCode=0;
					chennal_recyclerView.setVisibility(View.GONE);
					chennal_DeviderView.setVisibility(View.GONE);
					chennal_more.setVisibility(View.GONE);
					chennal_MyMovieText.setVisibility(View.GONE);

				}else if(channeltaskCode==4002){
					channeltaskCode=0;
					chennal_recyclerView.setLayoutManager(new LinearLayoutManager(rootViewTemp.getContext(), LinearLayoutManager.HORIZONTAL, false));
					contactAdapter_by_ChannelList = new ChannelList_RecycleView_Adapter(chennal_recyclerView, contacts_by_ChannelList, getActivity());
					chennal_recyclerView.setAdapter(contactAdapter_by_ChannelList);

				}
	        // The premiere codes share one else-if chain with the taskCode branches. When 2001 or
	        // 2002 is handled, the taskCode branches are skipped on this pass and taskCode keeps
	        // its value.
	        if(premieretaskCode==2001){
	        	premieretaskCode=0;
	        	premiere_recyclerView.setVisibility(View.GONE);
	        	 premiere_DeviderView.setVisibility(View.GONE);
	 			 premiere_more.setVisibility(View.GONE);
	 			 premiere_MyMovieText.setVisibility(View.GONE);

	        }else if(premieretaskCode==2002){
				premieretaskCode=0;

				 premiere_recyclerView.setLayoutManager(new LinearLayoutManager(rootViewTemp.getContext(), LinearLayoutManager.HORIZONTAL, false));
		          contactAdapter_by_Prepiere = new Premiere_RecycleView_Adapter(premiere_recyclerView, contacts_by_Premiere, getActivity());
		          premiere_recyclerView.setAdapter(contactAdapter_by_Prepiere); 
	        }else if( taskCode==300){
	        	taskCode=0;
	        	AlertDialog dialog;
				dialog=new AlertDialog.Builder(MainActivity.this.rootViewTemp.getContext())
						.setIcon(R.drawable.alert)
						.setTitle("Confirmation !")
						.setMessage("To Watch Premiere Movie Please Click On the Primiere Movie Poster, For Other Movies Please click Continue")
						.setPositiveButton("Continue",new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								ObjSetOrget.setPremiere("0");
								ObjSetOrget.setHlsUrl("");
								Intent i = new Intent(MainActivity.this.rootViewTemp.getContext(), MFDCPlayer.class);
								MainActivity.this.rootViewTemp.getContext().startActivity(i);
							}
						}).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {

									}
								}).show();
				// Focus starts on Continue. Both buttons get the shared selector background,
				// through setBackground from API 17 and setBackgroundDrawable below it.
				Button yesButton=dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				yesButton.requestFocus();
				Button cancelButton=dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

					yesButton.setBackground(ContextCompat.getDrawable(MainActivity.this.rootViewTemp.getContext(), R.drawable.normal_button_selector));
					cancelButton.setBackground(ContextCompat.getDrawable(MainActivity.this.rootViewTemp.getContext(), R.drawable.normal_button_selector));
				} else {

					yesButton.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.rootViewTemp.getContext(), R.drawable.normal_button_selector));
					cancelButton.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.rootViewTemp.getContext(), R.drawable.normal_button_selector));
				}
	  
	        }else  if(taskCode==301){
	        	 taskCode=0;
				// Search reuses the list screen of the latest row: action "latest" here, plus the
				// search action the navigation handler already set.
				ObjSetOrget.setActionByMore("latest");
	        	 Intent i = new Intent(MainActivity.this.rootViewTemp.getContext(), MainEndlessRecycle.class);
				MainActivity.this.rootViewTemp.getContext().startActivity(i);
	         }else if(taskCode==302){
					  taskCode=0;
					  // 302 builds an order-tracking page address from the device ID and phone
					  // number, stores it through setcommontempUrl and opens Browser; any
					  // exception is dropped.
					  try {
						  ObjSetOrget.setcommontempUrl("https://cdn.example/shjdasd4554bxbuybgyubujshcnnj/trackOrder.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
						  Intent i = new Intent(MainActivity.this.rootViewTemp.getContext(), Browser.class);
						  MainActivity.this.rootViewTemp.getContext().startActivity(i);
					  }catch (Exception ex){}
	        }else  if(taskCode==400){
				taskCode=0;
				deviceID.setText(ObjSetOrget.getDeviceID());
				phoneNo.setText(ObjSetOrget.getPhoneNo());

	        
	            }
		    	// Checked after every task, not only refreshes, so with alert status "1"
		    	// CustomDialogClass.showDialog runs each time any task finishes.
		    	if(ObjSetOrget.getAlertStatus().equals("1")){
		 		   CustomDialogClass mycDialog = new CustomDialogClass();

		 				mycDialog.showDialog(getActivity());
		 			
		 	  }else if(ObjSetOrget.getAlertStatus().equals("1000")){

					  // For status "1000" (verification reply "deactive"), a dialog's only button,
					  // Exit, closes the activity stack through finishAffinity and then kills the
					  // process. The button gets focus only on API 17 and up, in the setBackground
					  // branch.
					  Button okButton=new AlertDialog.Builder(MainActivity.this.rootViewTemp.getContext())
							  .setIcon(R.drawable.alert)
							  .setTitle("Alert !")
							  .setMessage("Your Device:- "+ObjSetOrget.getDeviceID()+" is Not Active, Please call customer service and activate")
							  .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
								  public void onClick(DialogInterface dialog, int whichButton) {

									  // finishAffinity exists on Activity from API 16, so older
									  // versions go through ActivityCompat.
									  if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
										  activity.finishAffinity(); // version 16 and higher
									  } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
										  ActivityCompat.finishAffinity(activity);
									  } else {
										  activity.finish();
									  }

									  android.os.Process.killProcess(android.os.Process.myPid());
									  System.exit(0);
								  }
							  }).show()
							  .getButton(AlertDialog.BUTTON_POSITIVE);

					  if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
						  okButton.setBackground(ContextCompat.getDrawable(MainActivity.this.rootViewTemp.getContext(), R.drawable.normal_button_selector));
						  okButton.requestFocus();
					  } else {

						  okButton.setBackgroundDrawable(ContextCompat.getDrawable(MainActivity.this.rootViewTemp.getContext(), R.drawable.normal_button_selector));
					  }


		 	  }
		 	  
		        // Dismisses this task's own dialog; the static one may be a later task's by now.
		        own.dismiss();
		    }
		    
		
		}
		
	 
	/**
	 * Runs on the background thread. It fills the static premiere list and sets premieretaskCode
	 * to 2001 for an empty program list or 2002 otherwise.
	 */
	void readPremiereData(View rootView){
        try{

            // Replaced on every call, so a retry starts from an empty list.
            contacts_by_Premiere=new ArrayList<>();
            contacts_by_Premiere.clear();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String todayDate=df.format(new Date());

            String result = objCon.makeConnection("/api_programlist.aspx?todaydate="+todayDate);
            // An empty or "busy" reply repeats the request at once by calling this method again,
            // up to 3 tries in all; after that the row is left as it was.
            if(result.equals("")){
                //No response, try again
                if(++premiereTries<3) readPremiereData(rootView);

            }
            else{
                if(result.equals("busy")){
                    //Server busy, try again
                    if(++premiereTries<3) readPremiereData(rootView);
                }
                else{
                    String[] separated=null;
                    // A reply containing "programempty" sets 2001 so onPostExecute hides the row.
                    // Any other reply sets 2002 before parsing, so the row is shown even when
                    // nothing gets parsed.
                    if(result.contains("programempty")){
                        premieretaskCode=2001;

                    }else{

                        premieretaskCode=2002;
                        // Programs are parsed only when getRC() is "200". Otherwise 2002 still
                        // stands and the row gets an empty list.
                        if(ObjSetOrget.getRC().equals("200")){
                            // Comma-separated, 8 fields per program: 0 goes to pcode, 2 to
                            // setName, 3 is the image file name, 4 pricing, 5 show time and 7
                            // left value. Fields 1 and 6 are read by nothing. For example, 16
                            // fields give 2 programs.
                            separated = result.split(",");
                            String tmp[] = new String[separated.length];
                            int i=0;
                            int ictr=0;
                            for(String sp : separated)
                            {
                                tmp[ictr] = sp;
                                ictr++;
                            }
                            // The loop needs a field count that is a multiple of 8. With 12
                            // fields, the second group reads tmp[12] for pricing and throws, the
                            // outer catch ends parsing, and the one program added before it stays.
                            if(separated.length!=0){
                                //8 fields per program
                                for(i=0;i<separated.length;i+=8)
                                {
                                    Contact contact = new Contact();
                                    contact.setName(tmp[i+2]);
                                    contact.setPosterUrl("https://cdn.example/p_images/"+tmp[i+3].replace(" ", "%20"));
                                    contact.setPcode(tmp[i]);
                                    contact.setPricing(tmp[i+4]);
                                    contact.setShowTime(tmp[i+5]);
                                    contact.setLeftValue(tmp[i+7]);
                                    contacts_by_Premiere.add(contact);
                                }
                            }

                        }
                    }


                }
            }
        }catch (Exception ex){}
    }
	
	
	/**
	 * Takes the same steps and 8-field layout as readPremiereData, but asks for the programs tied
	 * to the device ID and reports 3001 for none or 3002 otherwise. Retries count in
	 * mypremiereTries, which is reset with the others at the start of each refresh.
	 */
	void readMyPremiereData(View rootView){
		try{

			contacts_by_MyPremiere = new ArrayList<>();
			contacts_by_MyPremiere.clear();

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String todayDate=df.format(new Date());

			String result = objCon.makeConnection("/api_my_Premierelist.aspx?did="+ObjSetOrget.getDeviceID());
			// An empty or "busy" reply repeats the request at once, up to 3 tries in all.
			if(result.equals("")){
				//No response, try again
				if(++mypremiereTries<3) readMyPremiereData(rootView);

			}
			else{
				if(result.equals("busy")){
					//Server busy, try again
					if(++mypremiereTries<3) readMyPremiereData(rootView);
				}
				else{
					String[] separated=null;
					if(result.contains("programempty")){
						mypremiertaskCode=3001;

					}else{

						mypremiertaskCode=3002;
						if(ObjSetOrget.getRC().equals("200")){
							separated = result.split(",");
							String tmp[] = new String[separated.length];
							int i=0;
							int ictr=0;
							for(String sp : separated)
							{
								tmp[ictr] = sp;
								ictr++;
							}
							if(separated.length!=0){
								//8 fields per program
								for(i=0;i<separated.length;i+=8)
								{
									Contact contact = new Contact();
									contact.setName(tmp[i+2]);
									contact.setPosterUrl("https://cdn.example/p_images/"+tmp[i+3].replace(" ", "%20"));
									contact.setPcode(tmp[i]);
									contact.setPricing(tmp[i+4]);
									contact.setShowTime(tmp[i+5]);
									contact.setLeftValue(tmp[i+7]);
									contacts_by_MyPremiere.add(contact);
								}
							}

						}
					}


				}
			}
		}catch (Exception ex){}
	}

	/**
	 * Reads the first 10 channels (limit 0, size 10) with the same retry and empty-reply handling,
	 * and sets 4001 or 4002. Each channel takes 3 fields: the name, then the poster file name; the
	 * third field is not read.
	 */
	void readChannelList(View rootView){
		try{
			contacts_by_ChannelList = new ArrayList<>();
			contacts_by_ChannelList.clear();

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			String todayDate=df.format(new Date());

			String result = objCon.makeConnection("/api_channelList.aspx?limit="+0+"&size="+10);
			// Tries count up from 0. The first two empty replies make it 1 and 2, each with a
			// retry, and the third makes it 3, which stops, so there are at most 3 requests.
			if(result.equals("")){
				//No response, try again
				if(++channelTries<3) readChannelList(rootView);

			}
			else{
				if(result.equals("busy")){
					//Server busy, try again
					if(++channelTries<3) readChannelList(rootView);
				}
				else{
					String[] separated=null;
					if(result.contains("programempty")){
						channeltaskCode=4001;

					}else{

						channeltaskCode=4002;
						if(ObjSetOrget.getRC().equals("200")){
							separated = result.split(",");
							String tmp[] = new String[separated.length];
							int i=0;
							int ictr=0;
							for(String sp : separated)
							{
								tmp[ictr] = sp;
								ictr++;
							}
							// With 7 fields, the third group reads tmp[7] for the poster and
							// throws; the outer catch keeps the 2 channels already added.
							if(separated.length!=0){
								//3 fields per channel
								for(i=0;i<separated.length;i+=3)
								{
									Contact contact = new Contact();
									contact.setName(tmp[i]);
									contact.setPosterUrl("https://cdn.example/p_images/"+tmp[i+1].replace(" ", "%20"));
									contacts_by_ChannelList.add(contact);
								}
							}

						}
					}


				}
			}
		}catch (Exception ex){}
	}

	
	
    /**
     * Builds the old-movie row from the local table: products whose Category contains "Old"
     * anywhere, newest aid first, at most 10, limited to Subscription='Off' unless the alert
     * status is "0". With no rows, the row's list, divider, button and title are hidden, but an
     * adapter is still attached to the empty list.
     */
    void readOldMovies(View rootView){
    	
    	RecyclerView recyclerView_by_OldMovie = (RecyclerView) rootView.findViewById(R.id.recycler_view_Old_Movies);
         Button btnOldMovie=(Button)rootView.findViewById(R.id.btnOldMovies);
         TextView txtOldMovie=(TextView)rootView.findViewById(R.id.textViewOldMovie);
         View divider8 = rootView.findViewById(R.id.divider8);
         contacts_by_OldMovie=new ArrayList<>();
         contacts_by_OldMovie.clear();
         //Filtering with Subscription Property
         if(ObjSetOrget.getAlertStatus().equals("0")){
        	
        	 // The list, adapter and later readers use cursor columns 2 = image file name, 3 =
        	 // setName, 4 = pricing, 5 = quality.
        	 allrows_by_OldMovie=obj.showTableValues("Select *from "+tblProductTable+" where Category like '%Old%' Order By aid Desc limit 0,10");
         }else{
        	 allrows_by_OldMovie=obj.showTableValues("Select *from "+tblProductTable+" where Category like '%Old%' and Subscription='Off' Order By aid Desc limit 0,10");
         }
			  if(allrows_by_OldMovie.getCount() > 0) {
				if (allrows_by_OldMovie.moveToFirst()) {
					do {
	        	     Contact contact = new Contact();
	        	             contact.setName(allrows_by_OldMovie.getString(3));
	        	             contact.setPosterUrl("https://cdn.example/p_images/"+allrows_by_OldMovie.getString(2).replace(" ", "%20").replace(" ", "%20"));
	        	             contact.setQuality(allrows_by_OldMovie.getString(5));
	        	             contact.setPricing(allrows_by_OldMovie.getString(4));
	                contacts_by_OldMovie.add(contact);
				   } while(allrows_by_OldMovie.moveToNext());
				}
			}else{
				recyclerView_by_OldMovie.setVisibility(View.GONE);
				divider8.setVisibility(View.GONE);
				btnOldMovie.setVisibility(View.GONE);
				txtOldMovie.setVisibility(View.GONE);
			}
         recyclerView_by_OldMovie.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         contactAdapter_by_OldMovie = new You_May_Like(recyclerView_by_OldMovie, contacts_by_OldMovie, getActivity());
         recyclerView_by_OldMovie.setAdapter(contactAdapter_by_OldMovie);  
            
    }
    /**
     * Takes up to 5 newest products, only Subscription='Off' ones unless the alert status is "0",
     * and writes their poster URLs into myImageList by position. contacts_by_Banner only gets an
     * empty Contact per row. populateList then turns all 5 slots into pager items, and init starts
     * the pager.
     */
    void readBanner(View rootView){
        contacts_by_Banner=new ArrayList<>();
        contacts_by_Banner.clear();
        if(ObjSetOrget.getAlertStatus().equals("0")){
            allrows_by_Banner=obj.showTableValues("Select *from "+tblProductTable+" Order By aid Desc limit 0,5");
        }else{
            allrows_by_Banner=obj.showTableValues("Select *from "+tblProductTable+" where Subscription='Off' Order By aid Desc limit 0,5");
        }

        if(allrows_by_Banner.getCount() > 0) {
            if (allrows_by_Banner.moveToFirst()) {
                int i=0;
                do {
                    Contact contact   =new Contact();
                    String imageName=allrows_by_Banner.getString(2).replace(" ", "%20");
                    // i indexes myImageList. The query's limit of 5 keeps it inside the array's 5
                    // slots; with 3 rows, slots 3 and 4 keep their earlier values.
                    myImageList[i]="https://cdn.example/p_images/"+imageName;

                    contacts_by_Banner.add(contact);
                    i++;
                } while(allrows_by_Banner.moveToNext());
            }
        }
        imageModelArrayList = new ArrayList<>();
        imageModelArrayList = populateList();

        try{
            init(rootView);
        }catch (Exception ex){
            Toast.makeText(getActivity(),ex.getMessage().toString(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Attaches the banner list to the static pager and its indicator, then starts the auto-scroll.
     * Any exception is reported as a toast with its message, and the rest of the setup is skipped.
     */
    private void init(View rootView) {
        try{
            mPager = (ViewPager) rootView.findViewById(R.id.pager);

            mPager.setAdapter(new SlidingImage_Adapter(getActivity(),imageModelArrayList));


            CirclePageIndicator indicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);

            indicator.setViewPager(mPager);

            // The indicator dot radius is 4 dp converted to pixels; with density 2.0 it is 8 px.
            final float density = getResources().getDisplayMetrics().density;

//set circle radius
            indicator.setRadius(4 * density);

            NUM_PAGES =imageModelArrayList.size();

            // Auto start of viewpager
            handler = new Handler();
            Update = new Runnable() {
                public void run() {
                    // currentPage is the next item to show and goes back to 0 once it reaches
                    // NUM_PAGES. onPageSelected below also overwrites it with the selected
                    // position.
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);

                }
            };
            swipeTimer = new Timer();
            // The Timer runs on its own thread, so the page change is posted to the handler made
            // on the main thread. The first change comes after 5 s, then every 5 s, until
            // onDestroyView cancels it.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 5000, 5000);

// Pager listener over indicator
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });}
        catch (Exception ex){

            Toast.makeText(getActivity(),ex.getMessage().toString(),Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(Update);
        //Stop the banner auto-scroll when paused
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view creation starts a new timer; this view's one ends with it.
        if (swipeTimer != null) swipeTimer.cancel();
    }
    /**
     * Always returns 5 items, one per myImageList slot, even when readBanner filled fewer. An
     * unfilled slot gives an item whose URL is null or left from an earlier query.
     */
    private ArrayList<ImageModel> populateList(){

        ArrayList<ImageModel> list = new ArrayList<>();

        for(int i = 0; i < 5; i++){
            ImageModel imageModel = new ImageModel();
            imageModel.setImageUrl(myImageList[i]);
            list.add(imageModel);
        }

        return list;
    }
	/**
	 * Builds the key for readVideoAd.aspx from the authenticationApi reply parsed as a long. For
	 * reply 12 and random 1234567, the product is 14814804 and the key is 148148041234567. A
	 * non-numeric reply, or any other exception, gives an empty string.
	 */
	private String Encrypt(String p_code){
        try{
            String did=ObjSetOrget.getDeviceID();
            String result = objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+did+"&phoneno="+ObjSetOrget.getPhoneNo()+"&filmName="+p_code);
            // Long multiplication wraps without an exception. A reply from about 9.2×10^11 can
            // overflow with a large random factor, and one above about 9.2×10^12 always does; the
            // product may then come out negative.
            long myNumber = Long.parseLong(result);
            long mobileNo=Long.parseLong(phoneNumberGenerating());
            //product of server number and random number, followed by the random number
            String finallyEnryptedNumber=String.valueOf((myNumber*mobileNo));
            finallyEnryptedNumber+=String.valueOf(mobileNo);
            return finallyEnryptedNumber;
        }catch (Exception ex){
            return "";
        }

    }
	    /**
	     * nextInt(9000000) gives 0 to 8999999, and adding 1000000 gives 1000000 to 9999999, so the
	     * result always has exactly 7 digits.
	     */
	    private String phoneNumberGenerating(){
        SecureRandom r = new SecureRandom();
        int Low = 1000000;
        int High = 10000000;
        int result = r.nextInt(High-Low) + Low;
        return String.valueOf(result);
    }
		
		//my movies
     void readMyMovies(View rootView){
         contacts_by_MyMovie=new ArrayList<>();
    RecyclerView recyclerView_by_MyMovie = (RecyclerView) rootView.findViewById(R.id.recycler_view_main_activity2);
         View divider23 = rootView.findViewById(R.id.divider23);
         Button btnByMyMOvie=(Button)rootView.findViewById(R.id.btnMyMovie);
         TextView txtByMyMOvie=(TextView)rootView.findViewById(R.id.textView14);
         contacts_by_MyMovie.clear();
         if(ObjSetOrget.getAlertStatus().equals("0")){

             allrows_by_MyMovie=obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit 0,10");
         }else{
             allrows_by_MyMovie=obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit 0,10");
         }

         if(allrows_by_MyMovie.getCount() > 0) {
             if (allrows_by_MyMovie.moveToFirst()) {
                 do {
                     Contact contact = new Contact();
                     contact.setName(allrows_by_MyMovie.getString(3));
                     contact.setPosterUrl("https://cdn.example/p_images/" + allrows_by_MyMovie.getString(2).replace(" ", "%20").replace(" ", "%20"));
                     contact.setQuality(allrows_by_MyMovie.getString(5));
                     contact.setPricing(allrows_by_MyMovie.getString(4));
                     contacts_by_MyMovie.add(contact);
                 } while(allrows_by_MyMovie.moveToNext());
             }
         }else{
        	 recyclerView_by_MyMovie.setVisibility(View.GONE);
      		divider23.setVisibility(View.GONE);
      		btnByMyMOvie.setVisibility(View.GONE);
      		txtByMyMOvie.setVisibility(View.GONE);
         }
       
        recyclerView_by_MyMovie.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        contactAdapter_by_MyMovie = new Mymovie_List_View_Adapter(recyclerView_by_MyMovie, contacts_by_MyMovie, getActivity());
        recyclerView_by_MyMovie.setAdapter(contactAdapter_by_MyMovie);

        contactAdapter_by_MyMovie.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is the loading placeholder. 5 s later it is removed, and the next
                // 10 rows are read from an offset equal to the list size; with 10 items shown, the
                // query uses limit 10,10. An empty page adds nothing, and setLoaded is called
                // either way.
                contacts_by_MyMovie.add(null);
                contactAdapter_by_MyMovie.notifyItemInserted(contacts_by_MyMovie.size() - 1);

                //Load more data for reyclerview
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Remove loading item
                    	contacts_by_MyMovie.remove(contacts_by_MyMovie.size() - 1);
                    	contactAdapter_by_MyMovie.notifyItemRemoved(contacts_by_MyMovie.size());

                        //Load data
                        int start = contacts_by_MyMovie.size();
                        if(ObjSetOrget.getAlertStatus().equals("0")){

                            allrows_by_MyMovie=obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit "+String.valueOf(start)+",10");
                        }else{
                            allrows_by_MyMovie=obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit "+String.valueOf(start)+",10");
                        }

                        if(allrows_by_MyMovie.getCount() > 0) {
                            if (allrows_by_MyMovie.moveToFirst()) {
                                do {
                                    Contact contact = new Contact();
                                    contact.setName(allrows_by_MyMovie.getString(3));
                                    contact.setPosterUrl("https://cdn.example/p_images/" + allrows_by_MyMovie.getString(2).replace(" ", "%20").replace(" ", "%20"));
                                    contact.setQuality(allrows_by_MyMovie.getString(5));
                                    contact.setPricing(allrows_by_MyMovie.getString(4));
                                    contacts_by_MyMovie.add(contact);
                                } while(allrows_by_MyMovie.moveToNext());
                            }
                        }
                        contactAdapter_by_MyMovie.notifyDataSetChanged();
                        contactAdapter_by_MyMovie.setLoaded();
                    }
                }, 5000);
      
            }
        });
         
     }
     //LATEST
     void readByLatest(View rootView){
    	 
         contacts=new ArrayList<>();
         contacts.clear();
         if(ObjSetOrget.getAlertStatus().equals("0")){

             allrows=obj.showTableValues("Select *from "+tblProductTable+" Order By aid Desc limit 0,10");
         }else{
             allrows=obj.showTableValues("Select *from "+tblProductTable+" where Subscription='Off' Order By aid Desc limit 0,10");
         }
         int i=0;
         // The ++i<=5 condition caps the row at 6 items although the query returns up to 10: rows
         // are added for i = 0 to 5, then i becomes 6 and the loop stops.
         if(allrows.getCount() > 0 && allrows.moveToFirst()) {

             do{
                 Contact contact = new Contact();
                 contact.setName(allrows.getString(3));
                 contact.setPosterUrl("https://cdn.example/p_images/"+allrows.getString(2).replace(" ", "%20"));
                 contact.setQuality(allrows.getString(5));
                 contact.setPricing(allrows.getString(4));
                 contacts.add(contact);               
             }while(++i<=5&&allrows.moveToNext());
                                      
         }
    
         RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_main_activity);
         recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         contactAdapter = new You_May_Like(recyclerView, contacts, getActivity());
         recyclerView.setAdapter(contactAdapter);
   
     }
   //Horror Movie
     void readByHorrorMovie(View rootView){
         contacts_by_HorrorMovie=new ArrayList<>();
         contacts_by_HorrorMovie.clear();
         if(ObjSetOrget.getAlertStatus().equals("0")){

             allrows_by_HorrorMovie=obj.showTableValues("Select *from "+tblProductTable+" where Description like '%Horror' Order By aid Desc limit 0,10");
         }else{
             allrows_by_HorrorMovie=obj.showTableValues("Select *from "+tblProductTable+" where Description like '%Horror' and Subscription='Off' Order By aid Desc limit 0,10");
         }

         if(allrows_by_HorrorMovie.getCount() > 0) {
             if (allrows_by_HorrorMovie.moveToFirst()) {
                 do {
                     Contact contact = new Contact();
                     contact.setName(allrows_by_HorrorMovie.getString(3));
                     contact.setPosterUrl("https://cdn.example/p_images/" + allrows_by_HorrorMovie.getString(2).replace(" ", "%20").replace(" ", "%20"));
                     contact.setQuality(allrows_by_HorrorMovie.getString(5));
                     contact.setPricing(allrows_by_HorrorMovie.getString(4));
                     contacts_by_HorrorMovie.add(contact);

                 } while(allrows_by_HorrorMovie.moveToNext());
             }
         }

         RecyclerView recyclerView_by_HorrorMovie = (RecyclerView) rootView.findViewById(R.id.recycler_view_main_activity_horror);
         recyclerView_by_HorrorMovie.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         contactAdapter_by_HorrorMovie = new You_May_Like(recyclerView_by_HorrorMovie, contacts_by_HorrorMovie, getActivity());
         recyclerView_by_HorrorMovie.setAdapter(contactAdapter_by_HorrorMovie);
       
     }
     
     //SUMANG KUMHEI
     void readBySumangKumhei(View rootView){
    	 
         contacts_by_Sumang_Kumhei=new ArrayList<>();
         contacts_by_Sumang_Kumhei.clear();
         if(ObjSetOrget.getAlertStatus().equals("0")){

             allrows_by_Sumang_Kumhei=obj.showTableValues("Select *from "+tblProductTable+" where Description like '%Kumhei' Order By aid Desc limit 0,10");
         }else{
             allrows_by_Sumang_Kumhei=obj.showTableValues("Select *from "+tblProductTable+" where Description like '%Kumhei' and Subscription='Off' Order By aid Desc limit 0,10");
         }

         if(allrows_by_Sumang_Kumhei.getCount() > 0) {
             if (allrows_by_Sumang_Kumhei.moveToFirst()) {
                 do {
                     Contact contact = new Contact();
                     contact.setName(allrows_by_Sumang_Kumhei.getString(3));
                     contact.setPosterUrl("https://cdn.example/p_images/" + allrows_by_Sumang_Kumhei.getString(2).replace(" ", "%20").replace(" ", "%20"));
                     contact.setQuality(allrows_by_Sumang_Kumhei.getString(5));
                     contact.setPricing(allrows_by_Sumang_Kumhei.getString(4));
                     contacts_by_Sumang_Kumhei.add(contact);
                 } while(allrows_by_Sumang_Kumhei.moveToNext());
             }
         }

         RecyclerView recyclerView_by_Sumang_Kumhei = (RecyclerView) rootView.findViewById(R.id.recycler_view_main_activity_sumang_kumhei);
         recyclerView_by_Sumang_Kumhei.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         contactAdapter_by_Sumang_Kumhei  = new You_May_Like(recyclerView_by_Sumang_Kumhei, contacts_by_Sumang_Kumhei, getActivity());
         recyclerView_by_Sumang_Kumhei.setAdapter(contactAdapter_by_Sumang_Kumhei);
      
     }
     
     //Popular
     
     void readPopularBy(View rootView){
         contacts_by_popular=new ArrayList<>();
         contacts_by_popular.clear();
         if(ObjSetOrget.getAlertStatus().equals("0")){

             allrows_by_popular=obj.showTableValues("Select *from "+tblProductTable+" Order By HitPoint Desc limit 0,10");
         }else{
             allrows_by_popular=obj.showTableValues("Select *from "+tblProductTable+" where Subscription='Off' Order By  HitPoint Desc limit 0,10");
         }

         if(allrows_by_popular.getCount() > 0) {
             if (allrows_by_popular.moveToFirst()) {
                 do {
                     Contact contact = new Contact();
                     contact.setName(allrows_by_popular.getString(3));
                     contact.setPosterUrl("https://cdn.example/p_images/" + allrows_by_popular.getString(2).replace(" ", "%20").replace(" ", "%20"));
                     contact.setQuality(allrows_by_popular.getString(5));
                     contact.setPricing(allrows_by_popular.getString(4));
                     contacts_by_popular.add(contact);
                 } while(allrows_by_popular.moveToNext());
             }
         }

    
         RecyclerView recyclerView_by_popular1 = (RecyclerView) rootView.findViewById(R.id.recycler_view_main_activity1);
         recyclerView_by_popular1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
         contactAdapter_by_popular  = new You_May_Like(recyclerView_by_popular1, contacts_by_popular, getActivity());
         recyclerView_by_popular1.setAdapter(contactAdapter_by_popular);
        
     }

	    /**
	     * Returns false for a null context or no ConnectivityManager. From API 29, the active
	     * network must have a cellular, Wi-Fi or Ethernet transport, and any other transport
	     * returns false. Below 29, the active NetworkInfo must be both connected and available,
	     * and an exception there counts as no connection.
	     */
	    public static boolean checkInternetConnection(Context context)
	  	{
	        
	        if (context == null) return false;
	        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivityManager != null) {
	        		  if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
	                      NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
	                       if (capabilities != null) {
	                           if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
	                                return true;
	                           } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
	                               return true;
	                           } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
	                               return true;
	                           } 
	                        }  
	           }else{
	        try {
	            NetworkInfo activeNetworkInfo= connectivityManager.getActiveNetworkInfo();
	            if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable())
	            {
	                return true;
	            }
	        }catch (Exception ex){}
	          
	           } 
	        }
	        return false;
        
	    }
		
		//Permission
	public static boolean hasPermissions(Context context, String... permissions) {
      // Returns true below API 23, where permissions are granted at install, and also when the
      // context or permissions is null or the list is empty. Otherwise it returns false as soon as
      // one permission is not granted.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
          for (String permission : permissions) {
              if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                  return false;
              }
          }
      }
      return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Only request code 1 is handled, and only its first result is checked. An empty result
      // array, as from a cancelled request, is reported as denied.
      switch (requestCode) {
          case 1: {

              // If request is cancelled, the result arrays are empty.
              if (grantResults.length > 0
                      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                  Toast.makeText(myApp, "Permission was granted", Toast.LENGTH_SHORT).show();

              } else {

                  Toast.makeText(myApp, "Permission denied", Toast.LENGTH_SHORT).show();
              }
              return;
          }
      }
  }

}
