/*
 * A landscape launch screen that stops at once with a toast when there is no network. Otherwise it
 * runs a background task that prepares the local database and asks the server about the installed
 * version code. readData turns the reply into taskCode: 3 for a new version, 10 for maintenance, 4
 * to continue. taskCode stays 1 when the reply is not usable. onPostExecute then shows an update
 * dialog, a message, or opens WelcomeActivity, depending on that value.
 */
package com.quavevio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

	RelativeLayout relative_layout;
    final Context myApp = this;
    private DbTools obj = new DbTools();
    private SetAndGet getOrSet = new SetAndGet();
    public ProgressBar progressBar;
    Cursor allrows = null;
    final String VersionCode = "30";
    UrlReq objCon = new UrlReq();
    private int taskCode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       // Without a network the activity shows the toast and finishes without starting the task.
       if(!checkInternetConnection(SplashScreen.this)){

			Toast.makeText(getApplicationContext(), "No Internet!",
					Toast.LENGTH_SHORT).show();
			finish();

		}else{

			relative_layout = (RelativeLayout) findViewById(R.id.SplasRel_layout);
			progressBar = findViewById(R.id.splashScreenProgress);
			progressBar.setEnabled(true);
			// Setting 1 makes the task call readData, and it is also the value that remains when
			// readData cannot decide.
			taskCode = 1;
			new LoadViewTask().execute();

		}

       
    }
    
    /**
     * Runs on the task's background thread. Database creation errors are ignored, and so is any
     * exception during the version check, which leaves taskCode unchanged.
     */
    public void readData(){
    	
    	obj.myApp = SplashScreen.this;
		 try{

			 obj.CreatDB();	

		 }catch(Exception e){

			

		 }
		 
		 
			try {

				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			    int version = pInfo.versionCode;

                String responseStr = objCon.makeConnection("checknewversion.aspx?action=updatedatatv&version="+String.valueOf(version)+"&rid=tv");
                // The RC value is read after the version request; any value other than "200"
                // leaves taskCode at 1, so the busy message appears.
                if(getOrSet.getRC().equals("200")){
                	
                	// The loop copies each element to the same index, so newResult is identical to
                	// result. A reply without a comma has one element, so newResult[1] throws, the
                	// catch ignores it and taskCode stays 1.
                	String[] result = responseStr.split(",");
    				String[] newResult = new String[result.length];
    				int h = 0;
    				int len = result.length;
    				for (int k = 0; k < len; k++) {

    					newResult[h] = result[k];
    					h = h + 1;
    				}

    				getOrSet.setUpdateData(newResult[1]);

    				// For example "new,x" gives 3 (update dialog), "0,x" gives 10 (maintenance)
    				// and "5,x" gives 4 (continue).
    				if (newResult[0].equals("new")) {

						taskCode = 3;

					} else {
                	
                	if(newResult[0].equals("0")){
    					taskCode = 10;

    				}else{
    					taskCode = 4;
    				}
    				}
                	
                }
                
			} catch (Exception e) {

			}
		 
	  }
    
    /**
     * Returns false for a null context or a missing connectivity service.
     */
    public static boolean checkInternetConnection(Context context) {

		if (context == null) {
			return false;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			// Below Android Q it uses the active network info, which must be both connected and
			// available.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

				try {

					NetworkInfo activeNetworkInfo = connectivityManager
							.getActiveNetworkInfo();

					if (activeNetworkInfo != null) {
						if (activeNetworkInfo.isConnected()) {
							if (activeNetworkInfo.isAvailable()) {

								return true;
							}
						}
					}

				} catch (Exception e) {

				}
			} else {

				final Network network = connectivityManager
						.getActiveNetwork();

				if (network != null) {

					final NetworkCapabilities actNw = connectivityManager
							.getNetworkCapabilities(network);

					if (actNw != null) {
						// From Q on it checks only the transport of the active network: cellular,
						// Wi-Fi or Ethernet count, and any other transport gives false.
						if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
							return true;
						} else if (actNw
								.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
							return true;
						} else if (actNw
								.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
							return true;
						}
					}

				}

			}

		}

		return false;

	}
    
   
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // readData runs only for taskCode 1, and any exception it throws is caught so the
                // wait loop still runs.
                synchronized (this) {
                    
                	try{
                		if(taskCode == 1){

                            readData();
                        }
                	}catch(Exception e){
                		
                	}
                    
                    int counter = 0;
                    // Five 10 ms waits, about 50 ms in all, before onPostExecute runs.
                    while (counter <= 4) {
                        this.wait(10);
                        counter++;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	
           // A taskCode of 0 or any unlisted value shows nothing and leaves the splash screen
           // open.
           if(taskCode == 10){
        	   
        	   objCon.msgOut("Server Under Maintenance",SplashScreen.this.myApp);
           }else if(taskCode == 3){
				// Reset to 0 before the update dialog is built.
				taskCode = 0;

				AlertDialog alertDialog = new AlertDialog.Builder(myApp).create();
		        alertDialog.setTitle("Alert");
		        alertDialog.setMessage("New Version is available");

		        // The only button opens the store page through ACTION_VIEW and then closes the
		        // dialog.
		        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Update Now",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(Intent.ACTION_VIEW,
										Uri.parse(
												"https://play.google.com/store/apps/details?id=com.mfdcs"));
								startActivity(i);
		                        dialog.dismiss();

		                    }
		                });

		        alertDialog.show();

		} else if(taskCode == 4){
				taskCode = 0;
				progressBar.setEnabled(false); 
		   // WelcomeActivity is started, but the splash activity is not finished here.
		   Intent intr = new Intent(myApp, WelcomeActivity.class);
		   myApp.startActivity(intr);
		} else if(taskCode == 1){
			// Still 1 means readData did not decide, because of a failed request, a non-"200" RC
			// or a malformed reply.
			objCon.msgOut("Server Busy, Try Again",SplashScreen.this.myApp);
		}
			
	}
        
    }

}
