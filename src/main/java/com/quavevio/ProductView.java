/*
 * Shows the detail page for one film and routes the user from it to playback, purchase, casting,
 * download, sharing and other screens. onCreate wires the buttons, popup menu and bottom
 * navigation, fills a horizontal list with up to ten local rows whose Category contains "Old", and
 * then runs a LoadViewTask with taskCode 1 to fetch the film's status. Each handler sets the
 * taskCode field and starts a new LoadViewTask. doInBackground does the network work for that
 * code, and onPostExecute reads photourl, Tempdetails, TempcastCrew and Sub_taskCode to fill the
 * views and open the next screen. Because these values live in fields, the code set just before
 * execute() decides what a task does, and Sub_taskCode left by one task steers later clicks.
 * Premiere mode, when ObjSetOrget.getPremiere() returns "1", uses different requests, labels and
 * visible views throughout.
 */
package com.quavevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ProductView extends AppCompatActivity {

    /**
     * Rows shown in the "you may like" RecyclerView; readOldMovies rebuilds it from the local
     * table and hands it to the You_May_Like adapter.
     */
    private List<Contact> contacts_by_OldMovie;
    private You_May_Like contactAdapter_by_OldMovie;
    BottomNavigationView bottomNavigation;
    /**
     * Cursor for the old-movie query; readOldMovies closes it once the rows are copied into
     * contacts_by_OldMovie.
     */
    Cursor allrows_by_OldMovie = null;
    public Toolbar toolbar;
    private Button Player1;
    private Button Player2;
    private Button mValumeDown;
    private Button mVolumeUp;
    private ImageView mPoster;
    private Button download;
    public Button menu_item;
    private TextView mDetails;
    private TextView castCrew;
    private TextView castCrew_label;
    private TextView details;
    /**
     * Poster address set by load_data or load_data_premier on the background thread and loaded
     * into mPoster by Picasso in onPostExecute; while it is empty, a null path is passed to
     * Picasso.
     */
    private String photourl="";
    protected ProgressDialog dialog;
    UrlReq objCon= new UrlReq();
    SetAndGet ObjSetOrget = new SetAndGet ();
    Cursor allrows = null;
    private DbTools obj = new DbTools();
    final String tblProductTable = "tblStoreItems";
    /**
     * Holds the numeric left value parsed in Pay_Process; only values of zero or below lead to
     * taskCode 101 there.
     */
    static int rem;
    Activity activity;
    /**
     * The activity itself, used as the Context for intents, toasts, dialogs and the connectivity
     * check.
     */
    final  Context myApp=this;
    /**
     * Selects the work LoadViewTask does: 1 is the initial status load, 4 and 350 are downloads, 6
     * is casting, 300/301/302 are bottom-navigation targets, 500 and 600 start payment, 501/502
     * open the poster flows and 200 opens the main navigation screen. Several branches reset it to
     * 0 after acting.
     */
    private int taskCode=0;
    /**
     * Result of the last status check, read by onPostExecute and the click handlers: 20 owned, 1
     * not owned, 30 premiere playable, 40 premiere not yet playable, 1000 cast approved. Codes 40,
     * 1 and 1000 are reset to 0 once used, while 20 and 30 stay so that later Player1 clicks can
     * see them.
     */
    private int Sub_taskCode=0;
    /**
     * Counts consecutive "busy" replies during one status load; reset when taskCode 1 starts so
     * that each load gets its own retry budget.
     */
    private int busyTries=0;
    /**
     * TempcastCrew and Tempdetails are written on the background thread and copied into the
     * TextViews only in onPostExecute, so the views change after the task completes.
     */
    private  String TempcastCrew="";
    private  String Tempdetails="";
    /**
     * Fourth comma-separated field of a successful premiere status reply; shown in the "Link will
     * Be available" message when no HLS address is set.
     */
    private static String ReleaseDateTime ="";
    /**
     * Keeps a reference to this activity, used as the parent of the popup menu and of the dialogs
     * opened from click handlers.
     */
    public ProductView() {
        activity=this;
    }


    /**
     * Writes the image currently shown in the ImageView as a PNG file named with the current time
     * in the public Downloads folder and returns a file Uri for it. Returns null when the drawable
     * is not a BitmapDrawable, or when writing throws an IOException, because bmpUri is then never
     * assigned.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the public Downloads directory
        Uri bmpUri = null;
        try {
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");

            // Creates the Downloads folder if it is absent, since FileOutputStream cannot open a
            // file in a missing directory.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_view);
        //setup toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The static context on DbTools is assigned before readOldMovies and the background loads
        // issue their queries.
        DbTools.myApp=this;
        //setup Material Design components
        Player1 = (Button) findViewById(R.id.player);
        download = (Button) findViewById(R.id.download);
        castCrew=(TextView) findViewById(R.id.castCrewText);
        details=(TextView) findViewById(R.id.StoryLineText);
        mPoster= (ImageView) findViewById(R.id.productPoster);
        castCrew_label=(TextView) findViewById(R.id.castCrew);
        menu_item= (Button) findViewById(R.id.menu_item_raw);
        // In premiere mode the popup menu button and the cast/crew views are hidden, and the menu
        // listener is never attached; every menu action below therefore applies only to other
        // films.
        if (ObjSetOrget.getPremiere().equals("1")){
            //hide menu button
            menu_item.setVisibility(View.GONE);

            castCrew_label.setVisibility(View.INVISIBLE);
            castCrew.setVisibility(View.INVISIBLE);
        }
        else{
            //POPUP MENU ITEMS
            menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Anchors the popup to the clicked button and inflates its items before
                    // showing it; the item listener is attached after show(), which still takes
                    // effect before the user can tap an item.
                    PopupMenu popup = new PopupMenu(activity, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.pop_up_raw_menu, popup.getMenu());
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // Copies the current film name into the offline download name and
                                // runs task 4, whose onPostExecute opens OfflineDownloader.
                                case R.id.download:
                                    ObjSetOrget.setOfflineDownloadFilmName(ObjSetOrget.getorderFilmName());
                                    taskCode=4;
                                    new LoadViewTask().execute();
                                    break;

                                case R.id.play:
                                    // The device id is compared with the text "null", not with a
                                    // null reference, so this check only catches that exact
                                    // string.
                                    if (ObjSetOrget.getDeviceID().equals("null")){
                                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                                    }else{
                                        // Player1 reads "PLAY" only after onPostExecute has seen
                                        // Sub_taskCode 30 or 20. With Sub_taskCode 0 the film
                                        // title is set and MFDCPlayer starts directly; any other
                                        // code sends the user to the registration page in Browser.
                                        if(Player1.getText().equals("PLAY")) {
                                            if (Sub_taskCode == 0){
                                                ObjSetOrget.setTitle(ObjSetOrget.getorderFilmName());
                                                Intent i = new Intent(myApp, MFDCPlayer.class);
                                                myApp.startActivity(i);
                                            }  else {
                                                //call new activity
                                                String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
                                                // The registration address carries the device id,
                                                // phone number, film name and key, and is stored
                                                // through setcommontempUrl before Browser is
                                                // started.
                                                String url_server ="https://filmserver.example/api.aspx?rid=onlinedeviceRegistration&did="+ ObjSetOrget.getDeviceID() +
                                                        "&phoneno="+ ObjSetOrget.getPhoneNo() +
                                                        "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                                                        "&key=" + enCryptRandKey;
                                                ObjSetOrget.setcommontempUrl(url_server);
                                                Intent i = new Intent(myApp, Browser.class);
                                                myApp.startActivity(i);

                                            }
                                        }
                                        else{
                                            //BUY NOW taks
                                            //call new activity
                                            String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
                                            String url_server ="https://filmserver.example/api.aspx?rid=onlinedeviceRegistration&did="+ ObjSetOrget.getDeviceID() +
                                                    "&phoneno="+ ObjSetOrget.getPhoneNo() +
                                                    "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                                                    "&key=" + enCryptRandKey;
                                            ObjSetOrget.setcommontempUrl(url_server);
                                            Intent i = new Intent(myApp, Browser.class);
                                            myApp.startActivity(i);
                                        }
                                    }
                                    break;

                                // Casting runs task 6, which asks the server for approval in the
                                // background and opens ChromeCast only if the reply is "ok".
                                case R.id.cast:
                                    if (ObjSetOrget.getDeviceID().equals("null")){
                                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                                    }else{
                                        taskCode=6;
                                        new LoadViewTask().execute();
                                    }
                                    break;

                                case R.id.shareFilm:
                                    taskCode=5;
                                    // Sharing needs the poster as a bitmap file; if
                                    // getLocalBitmapUri returns null, nothing is shared and no
                                    // message is shown.
                                    Uri bmpUri = getLocalBitmapUri(mPoster);
                                    if (bmpUri != null) {
                                        ObjSetOrget.setsharePath(bmpUri.toString());
                                        // Construct a ShareIntent with link to image
                                        try{
                                            StrictMode.setVmPolicy(new    StrictMode.VmPolicy.Builder().build());
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.setType("image/*");
                                            // The share text joins the film name and install text
                                            // with the platform line separator, and the poster
                                            // image goes along as EXTRA_STREAM.
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Watch" + System.getProperty("line.separator")
                                                    + ObjSetOrget.getorderFilmName() +" - A Manipuri Feature Film " + System.getProperty("line.separator")
                                                    +"MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online." + System.getProperty("line.separator")
                                                    +"Click below link To install the app" + System.getProperty("line.separator")
                                                    +" https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM,bmpUri);
                                            // Launch sharing dialog for image
                                            myApp.startActivity(Intent.createChooser(shareIntent, "Share Image"));

                                        }catch (Exception e){
                                        }
                                    }
                                    break;

                                case R.id.songs:
                                    Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
                                    break;
                            }

                            return true;
                        }
                    });

                }

            });//End of menu


        }



        // Runs task 350. The background step only copies the film name, and onPostExecute then
        // opens a download web page in premiere mode or OfflineDownloader otherwise.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskCode=350;
                new LoadViewTask().execute();
            }
        });

        //move to navigation
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Playlist, search and order tracking map to taskCodes 300, 301 and 302, whose screens are
        // opened in onPostExecute. Help opens the MySupport dialog directly and shows any
        // exception text as a toast.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.myPlayList:
                        taskCode=300;
                        new LoadViewTask().execute();
                        break;
                    case R.id.search:
                        ObjSetOrget.setSearchAction("search");
                        taskCode=301;
                        new LoadViewTask().execute();
                        break;
                    case R.id.trackOrder:
                        taskCode=302;
                        new LoadViewTask().execute();
                        break;
                    case R.id.help:
                        try{
                            new MySupport().showDialog(activity);
                        }
                        catch (Exception e){
                            Toast.makeText(myApp,e.toString(), Toast.LENGTH_SHORT).show();
                        }
                }
                return true;
            }
        });

        // Player1's label decides the flow. For "PLAY" in premiere mode, an empty HLS address
        // shows the release time, Sub_taskCode 30 opens the player choice and anything else runs
        // payment task 500. For "PLAY" on other films, code 20 opens the player choice and
        // anything else opens registration in Browser. Any other label opens the quality dialog
        // for premieres or runs payment task 600.
        Player1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Player1.getText().equals("PLAY")){
                    if (ObjSetOrget.getPremiere().equals("1")) {
                        if (ObjSetOrget.getHlsUrl().equals("")){
                            objCon.msgOut("Link will Be available after - " + ReleaseDateTime,myApp);
                        }else{
                            if (Sub_taskCode == 30) {
                                ObjSetOrget.setPremiere("1");
                                ObjSetOrget.setTitle(ObjSetOrget.getorderFilmName());
                                new  Player_Select_Option().showDialog(activity);
                            } else {
                                //call new activity
                                taskCode = 500;
                                new LoadViewTask().execute();
                            }
                        }
                    }else{
                        if (Sub_taskCode == 20){  //Owened by the end user
                            ObjSetOrget.setPremiere("0");
                            ObjSetOrget.setTitle(ObjSetOrget.getorderFilmName());
                            new  Player_Select_Option().showDialog(activity);
                        } else {  //call new activity
                            String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
                            String url_server ="https://filmserver.example/api.aspx?rid=onlinedeviceRegistration&did="+ ObjSetOrget.getDeviceID() +
                                    "&phoneno="+ ObjSetOrget.getPhoneNo() +
                                    "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                                    "&key=" + enCryptRandKey;
                            ObjSetOrget.setcommontempUrl(url_server);
                            Intent i = new Intent(myApp, Browser.class);
                            myApp.startActivity(i);
                        }
                    }


                }else{
                    if (ObjSetOrget.getPremiere().equals("1")) {
                        new Purchase_Quality_Option().showDialog(activity);
                    }else {
                        //BUY NOW taks
                        taskCode = 600;
                        new LoadViewTask().execute();
                    }
                }
            }
        });


        //LOAD OLD MOVIES
        Sub_taskCode=0;
        // Sub_taskCode is cleared first, so the Player1 label comes only from the status reply of
        // the load started below.
        readOldMovies();
        //CALL LAtEST MOVIE ;Currentmovie Status
        taskCode=1;
        // Task 1 picks load_data_premier or load_data by premiere mode and then fills the poster,
        // texts and Player1 label in onPostExecute.
        new LoadViewTask().execute();

    }

    /**
     * Runs one action chosen by taskCode: onPreExecute shows a modal progress dialog,
     * doInBackground does the network or database work, and onPostExecute updates views and starts
     * the next activity. A new instance is created for every action, and all instances share the
     * outer activity's fields.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        //Before running code in separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by a touch or the back key, so the user cannot start
            // another action while this one runs.
            dialog= DialogUtility.getProgressDialog(myApp);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            if(dialog.isShowing())
                dialog.dismiss();
            if(dialog!=null)
                dialog.show();

        }//End of PreExecute

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                // wait() needs the task's own monitor, hence the synchronized block around both
                // the action and the progress loop.
                synchronized (this)
                {
                    try {
                        //Start of execution of the AsyncTask
                        if (taskCode==500){
                            RedirectToPay();
                        }
                        else if (taskCode==501){
                            actionByPoster_premiere();
                        }
                        else if (taskCode==502){
                            actionByPoster_VOD();
                        }
                        else  if (taskCode==350){
                            // Only records the film to download; the screen change for code 350
                            // happens in onPostExecute.
                            ObjSetOrget.setOfflineDownloadFilmName(ObjSetOrget.getorderFilmName());
                        }
                        else if (taskCode==1){
                            // taskCode goes back to 0 so onPostExecute matches none of its
                            // navigation branches after the initial load and only refreshes the
                            // views.
                            taskCode=0;
                            busyTries=0;
                            //premiere
                            if (ObjSetOrget.getPremiere().equals("1")){
                                load_data_premier();
                            }else{
                                load_data();
                            }
                        }
                        else if (taskCode==600){
                            RedirectToPay();

                        }else if (taskCode==6){
                            // Asks the server whether casting is allowed, using the same
                            // registration request with a chromecast flag added.
                            String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
                            String url_server = "api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() +
                                    "&phoneno=" + ObjSetOrget.getPhoneNo() +
                                    "&approvemode=Online&filmname=" + ObjSetOrget.getorderFilmName() +
                                    "&key=" + enCryptRandKey+"&chromecast=chromecast";
                            String result = objCon.makeConnection(url_server);
                            // An "ok" reply sets cast action "vod" and Sub_taskCode 1000, which
                            // onPostExecute turns into the ChromeCast screen; any other reply
                            // opens the full registration address in Browser.
                            if(result.equals("ok")){
                              //cast vod
                                ObjSetOrget.setCastAction("vod");
                                Sub_taskCode=1000;
                            }else{
                                //call new activity
                                String enCryptRandKey2 = Encrypt(ObjSetOrget.getorderFilmName());
                                String url_server2 = "https://filmserver.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() +
                                        "&phoneno=" + ObjSetOrget.getPhoneNo() +
                                        "&approvemode=Online&filmname=" + ObjSetOrget.getorderFilmName() +
                                        "&key=" + enCryptRandKey2;
                                ObjSetOrget.setcommontempUrl(url_server2);
                                Intent i = new Intent(myApp, Browser.class);
                                myApp.startActivity(i);
                            }
                        }

                        //End of execution of the AsyncTask
                    } catch (Exception e) {

                    }
                    // Waits 5 ms five times while publishing progress values 10, 20, 30, 40 and
                    // 50. LoadViewTask does not override onProgressUpdate, so the dialog does not
                    // change. The loop adds about 25 ms to every task.
                    int progressdelay=5;
                    for(int nProgress = 0 ; nProgress <= 4;nProgress++)
                    {
                        wait(progressdelay);
                        publishProgress((nProgress + 1)*10);
                    }
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return null;
        }//End of background execution

        //On completion of Async execution
        @Override
        protected void onPostExecute(Void result) {
            //Update Data to User Form, running code on the UI thread
            Picasso.with(myApp)
                    .load(photourl.isEmpty() ? null : photourl)
                    .fit()
                    .into(mPoster);
            // By this point Picasso has loaded photourl into mPoster. Premiere films fill only the
            // details view, since their cast/crew views are hidden; other films also get the
            // cast/crew text.
            if (ObjSetOrget.getPremiere().equals("1")){
                details.setText(Tempdetails);
            }else {
                details.setText(Tempdetails);
                castCrew.setText(TempcastCrew);
            }
            // Maps the status code to the Player1 label. Codes 40 and 1 are cleared after use, so
            // a later load must set them again; 30 and 20 are kept for the Player1 click handler.
            if (Sub_taskCode==30) {
                Player1.setText("PLAY");//premiere Aavailable

            }
            else  if (Sub_taskCode==40) {
                Sub_taskCode=0;
                Player1.setText("Book NOW");//Premiere but not available
            }
            else  if (Sub_taskCode==20) {
                Player1.setText("PLAY"); //owned by the end user
            }
            else  if (Sub_taskCode==1) {
                Sub_taskCode=0;
                Player1.setText("BUY NOW");//not owned
            }
            // Code 4 opens OfflineDownloader without resetting taskCode.
            if (taskCode==4){
                Intent i = new Intent(myApp, OfflineDownloader.class);
                myApp.startActivity(i);
            }
            else if (taskCode==200) {
                try {
                   taskCode=0;
                    //create new intent
                    Intent i = new Intent(myApp, NavigationMainActivity.class);
                    startActivity(i);
                } catch (Exception e) {
                } //end of catch
                return;
            }

            else if (taskCode==300) {
                //end of if action flag
                taskCode=0;
                // For the playlist item, asks for confirmation first; Continue leaves premiere
                // mode by setting "0" and then opens MFDCPlayer, while Cancel does nothing.
                new AlertDialog.Builder(myApp)
                        .setIcon(R.drawable.alert)
                        .setTitle("Confirmation !")
                        .setMessage("To Watch Premiere Movie Please Click On the Primiere Movie Poster, For Other Movies Please click Continue")
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                ObjSetOrget.setPremiere("0");
                                ObjSetOrget.setDeviceID(ObjSetOrget.getDeviceID());
                                ObjSetOrget.setPhoneNo(ObjSetOrget.getPhoneNo());
                                //call new activity
                                Intent i = new Intent(myApp, MFDCPlayer.class);
                                myApp.startActivity(i);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        })
                        .show();


                }//end of action




            else if (taskCode==301) {
                // Search opens MainEndlessRecycle with the "latest" action set on ObjSetOrget.
                taskCode=0;
                ObjSetOrget.setDeviceID(ObjSetOrget.getDeviceID());
                ObjSetOrget.setPhoneNo(ObjSetOrget.getPhoneNo());
                ObjSetOrget.setActionByMore("latest");
                //call new activity
                Intent i = new Intent(myApp, MainEndlessRecycle.class);
                myApp.startActivity(i);

            }
            else if (taskCode==302) {
                // Order tracking builds a page address from the device id and phone number and
                // opens it in Browser.
                taskCode=0;

                try {
                    //direct to Order path
                    ObjSetOrget.setcommontempUrl("https://filmserver.example/shjdasd4554bxbuybgyubujshcnnj/trackOrder.aspx?did="+ ObjSetOrget.getDeviceID() +
                            "&phoneno="+ ObjSetOrget.getPhoneNo());
                    Intent i = new Intent(myApp, Browser.class);
                    myApp.startActivity(i);

                } catch (Exception e) {
                } //end of catch

            }else if (taskCode==6) {

                // Sub_taskCode is 1000 only when the background cast check got "ok"; it is cleared
                // before ChromeCast starts so that a later task cannot reuse it.
                if (Sub_taskCode==1000){
                    Sub_taskCode=0;
                    Intent i = new Intent(myApp, ChromeCast.class);
                    myApp.startActivity(i);

                }
            }

            else if (taskCode==350) {

                // Premiere downloads are sent to an external web page through ACTION_VIEW, while
                // other films go to OfflineDownloader.
                if (ObjSetOrget.getPremiere().equals("1")) {
                    Intent j = new Intent(Intent.ACTION_VIEW);
                    j.setData(Uri.parse("https://filmserver.example/download"));
                    startActivity(j);
                }else{
                   taskCode=0;
                    Intent i = new Intent(myApp, OfflineDownloader.class);
                    myApp.startActivity(i);
                }

            } //end of action
            else if (taskCode==500) {
                // Payment for codes 500 and 600 was already started in doInBackground by
                // RedirectToPay, so here only the code is cleared.
                taskCode=0;
            }
            else if (taskCode==600) {
                taskCode=0;
            }


            // Closes the progress dialog opened in onPreExecute once every branch except code 200
            // has run.
            dialog.dismiss();
        }//End of UI thread execution


    }//End of class LoadViewTask Extending AsynTask

    /**
     * Used by task 502: builds the registration address with a fresh key and opens it in Browser.
     */
    void actionByPoster_VOD(){
        //call new activity
        String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
        String url_server ="https://filmserver.example/api.aspx?rid=onlinedeviceRegistration&did="+ ObjSetOrget.getDeviceID() +
                "&phoneno="+ ObjSetOrget.getPhoneNo() +
                "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                "&key=" + enCryptRandKey;
        ObjSetOrget.setcommontempUrl(url_server);
        Intent i = new Intent(myApp, Browser.class);
        myApp.startActivity(i);

    }
    /**
     * Used by task 501: like actionByPoster_VOD, but the address also carries the product code and
     * rate. Premiere mode is set to "1" before Browser starts.
     */
    void actionByPoster_premiere(){
        //call new activity
        String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
        String url_server ="https://filmserver.example/api.aspx?rid=mobiletheater&did="+ ObjSetOrget.getDeviceID() +
                "&phoneno="+ ObjSetOrget.getPhoneNo() +
                "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                "&pcode=" + ObjSetOrget.getTemp_pcode()  +
                "&rate="+ ObjSetOrget.getMrp()  +
                "&key=" + enCryptRandKey;
        ObjSetOrget.setPremiere("1");
        ObjSetOrget.setcommontempUrl(url_server);
        Intent i = new Intent(myApp, Browser.class);
        myApp.startActivity(i);
    }
    /**
     * Sets taskCode to 100 when the show time is now or past, and to 101 when the show time is
     * still ahead and the left value is zero or below; otherwise taskCode is unchanged. A
     * non-numeric left value throws NumberFormatException into the outer catch, so taskCode is not
     * touched.
     */
    void Pay_Process(){

        try{
            rem= Integer.parseInt(ObjSetOrget.getleftvalue());
            // Formats the current time and parses it back with the same pattern, so date1 has
            // whole-second precision like the parsed show time. Both dates are then compared at
            // the same resolution.
            String montana= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date1=new Date();
            Date date2=new Date();
            try {
                // If the show time fails to parse, date2 keeps the current instant, milliseconds
                // included. It then compares later than the truncated date1 unless its
                // milliseconds are zero.
                date1 = sdf.parse(montana);
                date2 = sdf.parse(ObjSetOrget.getShowTime());
            } catch (ParseException e) {
            }
            if(date2.compareTo(date1)>0) {
                //asclick on paynow
                if (rem <= 0 ){
                    taskCode = 101;
                }

            }

            else if(date2.compareTo(date1)<=0) {
                //asclick on paynow
                taskCode = 100;
            }
        }catch (Exception e){

        }

    }


    //PROCEDER TO PAYMATIC
    //PROCEDER TO PAYMATIC
    public  void  RedirectToPay(){

        // The key is computed before the gateway check, so Encrypt's request runs even when the
        // gateway reply later rejects the payment.
        String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
        //CHECK PAY GATEWAY SERVER IS WOrking or not
        String pingurl="api_GenerateOrderID.aspx?rid="+ ObjSetOrget.getPremiere();
        // The reply to this request is used both as a status marker and, below, as the order id
        // sent to the gateway screen.
        String pyStatus = objCon.makeConnection(pingurl);
        // Payment continues only if getRC() returns "200" and the reply contains one of the marker
        // texts; otherwise a busy message is shown through showToast, because this runs on the
        // background thread.
        if(ObjSetOrget.getRC().equals("200")){
            if (pyStatus.contains("PGL")|| pyStatus.contains("PG")
            || pyStatus.contains("SUB") ||  pyStatus.contains("SUBT") ){
              //proceed tp payment
                //ORDER CREATION
                if (pyStatus.contains("PGL")){
                    objCon.makeConnection("api_newpayment.aspx?rid=mobiletheater&did="+ ObjSetOrget.getDeviceID() +
                            "&phoneno="+ ObjSetOrget.getPhoneNo() +
                            "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                            "&pcode=" + ObjSetOrget.getTemp_pcode()  +
                            "&rate="+ ObjSetOrget.getMrp()  +
                            "&key=" + enCryptRandKey +"&orderid="+pyStatus);

                }else  if (pyStatus.contains("PG")){
                    objCon.makeConnection("api_newpayment.aspx?rid=onlinedeviceRegistration&did="+ ObjSetOrget.getDeviceID() +
                            "&phoneno="+ ObjSetOrget.getPhoneNo() +
                            "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                            "&key=" + enCryptRandKey+"&orderid="+pyStatus);

                }
                // The whole reply string is passed as ORDER_ID, with the device id as CUST_ID and
                // getMrp() as TXN_AMOUNT.
                Intent i = new Intent(ProductView.this, CallPaytmGateway.class);
                i.putExtra("ORDER_ID", pyStatus);
                i.putExtra("CUST_ID", ObjSetOrget.getDeviceID());
                i.putExtra("TXN_AMOUNT", ObjSetOrget.getMrp());
                startActivity(i);

            }else{
                showToast("Server Busy, Try Again");

            }

        }else{
            showToast("Server Busy, Try Again");

        }

    }

    // Toasts must be shown on the UI thread; the loads and RedirectToPay run in the background task
    private void showToast(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(myApp, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //*********************START OF PREMIERE
    //*********************START OF PREMIERE
    //*********************START OF PREMIERE
    //*********************START OF PREMIERE
    //*********************START OF PREMIERE
    public void load_data_premier() {
    // Fetches the premiere status for the current film and fills the fields that onPostExecute
    // displays. Every exception is caught here, so a failed load leaves earlier field values in
    // place.
    try {
        boolean isConnected = checkInternetConnection(myApp);
        // Without a connection it shows a toast and returns, so photourl, Tempdetails and
        // Sub_taskCode keep their previous values.
        if (!isConnected) {
            //internet not connected
            showToast("No Internet!");
            return;
        }else {
            String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
            String result = objCon.makeConnection("api_status.aspx?rid=newmobilepre&did="+ ObjSetOrget.getDeviceID() +
                    "&phoneno="+ ObjSetOrget.getPhoneNo() +
                    "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                    "&pcode=" + ObjSetOrget.getTemp_pcode()  +
                    "&rate="+ ObjSetOrget.getMrp()  +
                    "&key=" + enCryptRandKey+"&chromecast=chromecast");
            // A "busy" reply retries by calling itself. busyTries goes 1 then 2 on the first two
            // busy replies, both below 3, so they retry, and the third busy reply shows the toast.
            // At most three requests are made.
            if(result.equals("busy")){
                if(++busyTries<3){
                    load_data_premier();
                }else{
                    showToast("Server Busy, Try Again");
                }
            }else {
                if(ObjSetOrget.getRC().equals("200")) {
                    // The reply is split on commas and copied into st, an identical array. For
                    // "ok,<hls>,<cast>,<release>", the HLS address is stored, Sub_taskCode becomes
                    // 30, TempcastCrew takes field 2 and ReleaseDateTime takes field 3.
                    String[] res=result.split(",");
                    String[] st = new String[res.length];
                    int ij=0;
                    for (String s : res) {
                        st[ij] = s;
                        ij = ij + 1;
                    }
                    if (st[0].equals("ok")) {
                        ObjSetOrget.setHlsUrl(st[1]);
                        //st[2]= castcrew
                        Sub_taskCode=30;
                        try{
                            TempcastCrew = st[2].toString();
                        }catch (Exception e){}
                        // Unlike field 2, field 3 is read outside a try block. An "ok" reply with
                        // fewer than four fields therefore jumps to the outer catch and skips the
                        // poster and details assignments below.
                        ReleaseDateTime=st[3];
                    } else {
                        // Any first field other than "ok" clears the HLS address and sets code 40,
                        // which labels Player1 "Book NOW". A missing field 2 is caught, so only
                        // the cast text stays unchanged.
                        try{
                            ObjSetOrget.setHlsUrl("");
                            TempcastCrew = st[2].toString();
                        }catch (Exception e){}

                        Sub_taskCode=40;
                    }
                }else {
                    showToast("Something wrong....");
                }
                // The premiere poster name is the film name with all spaces removed plus ".png".
                // The details text is the cast/crew text with every "-" turned into ",", so "A-B"
                // is shown as "A,B".
                photourl = "https://filmserver.example/p_images/" + ObjSetOrget.getorderFilmName().replace(" ","") + ".png";
                Tempdetails = TempcastCrew.replace("-",",");
            }}
    }catch (Exception e){

    }

}
    public void load_data() {
        // Fetches purchase status for a non-premiere film, then reads its poster, details and
        // price from the local table. The busy-retry and reply parsing work as in
        // load_data_premier, but they give codes 20 (owned) or 1 (not owned) and read no release
        // time.
        try {
            boolean isConnected = checkInternetConnection(myApp);
            if (!isConnected) {
                //internet not connected
                showToast("No Internet!");
                return;
            }else {
                String enCryptRandKey = Encrypt(ObjSetOrget.getorderFilmName());
                String result = objCon.makeConnection("api_status.aspx?rid=onlinedeviceRegistration&did="+ ObjSetOrget.getDeviceID() +
                        "&phoneno="+ ObjSetOrget.getPhoneNo() +
                        "&approvemode=Online&filmname="+ ObjSetOrget.getorderFilmName() +
                        "&key=" + enCryptRandKey +"&chromecast=chromecast");
                if(result.equals("busy")){
                    if(++busyTries<3){
                        load_data();
                    }else{
                        showToast("Server Busy, Try Again");
                    }
                }else {
                    if(ObjSetOrget.getRC().equals("200")) {
                        String[] res=result.split(",");
                        String[] st = new String[res.length];
                        int ij=0;
                        for (String s : res) {
                            st[ij] = s;
                            ij = ij + 1;
                        }

                        if (st[0].equals("ok")) {
                            ObjSetOrget.setHlsUrl(st[1]);
                            Sub_taskCode=20;
                            try{
                                TempcastCrew = st[2].toString();
                            }catch (Exception e){}
                        } else {
                            try{
                                ObjSetOrget.setHlsUrl("");
                                TempcastCrew = st[2].toString();
                            }catch (Exception e){}

                            Sub_taskCode=1;
                        }
                    }else {
                        showToast("Something wrong....");
                    }
                    //using Database
                    allrows=obj.showTableValues("Select *from tblStoreItems where p_name='" +String.valueOf(ObjSetOrget.getorderFilmName()).replace("'", "''")+"'");
                    if(allrows.getCount()>0){
                        if (allrows.moveToFirst()){
                            do {
                                Contact u=new Contact();
                                // If several rows match, each pass overwrites the poster, details
                                // and price, so the last row wins. Spaces in column 2 are encoded
                                // as %20, column 7 becomes the details and column 4 becomes the
                                // price.
                                photourl = "https://filmserver.example/p_images/" + allrows.getString(2).replace(" ", "%20");
                                Tempdetails =allrows.getString(7);
                                ObjSetOrget.setMrp(allrows.getString(4));
                            }while (allrows.moveToNext());
                        }
                    }
                    // The cursor is closed here, but only when the reply was not "busy"; if
                    // getCount throws, the outer catch skips this line.
                    allrows.close();
                    }
            }
        }catch (Exception e){

        }

    }

    //ENCRYPTION: server value multiplied by a random 7 digit number, followed by that number
    private String Encrypt(String montana){

        // Stays empty if the server reply is not a number or anything else throws, and callers
        // then send an empty key.
        String enCrptKey = "";
        try{
            // The server returns a number for this device, phone and film. It is multiplied by a
            // random seven-digit factor, and the factor is appended. For a server value of 12 and
            // a factor of 1234567, the product is 14814804 and the key is "148148041234567".
            // Because the factor always has seven digits, the receiver can split it off the end.
            // Server values above about 9.2×10^11 make the long product overflow and wrap.
            long randKey = Long.parseLong(objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+ ObjSetOrget.getDeviceID() +
                    "&phoneno="+ ObjSetOrget.getPhoneNo() +
                    "&filmName="+ montana));

            long randomFactor = Long.parseLong(phoneNumberGenerating());
            enCrptKey=String.valueOf(randKey * randomFactor);
            enCrptKey=enCrptKey+String.valueOf(randomFactor);
        }
        catch (Exception e){ }
        return enCrptKey;
    }
    private String phoneNumberGenerating(){
        //generate random number 1000000 to 9999999
        Random random = new Random();
        // nextInt(9000000) gives 0 to 8999999; adding 1000000 gives 1000000 to 9999999, which
        // always has seven digits.
        int m=random.nextInt(9000000) + 1000000;
        String numberString = String.valueOf(m);
        return numberString;
    }

    /**
     * Returns true only for a usable network and false for a null context or a missing
     * ConnectivityManager.
     */
    public static boolean checkInternetConnection(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // On Android 10 and later only cellular, Wi-Fi and VPN transports count as connected,
            // so a network with any other transport returns false. Older versions use NetworkInfo
            // and need it to be both connected and available.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true;
                    }
                }
            } else {
                try {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null) {
                        // connected to the internet
                        if (activeNetwork.isConnected() && activeNetwork.isAvailable()) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }


    //*********************START OF OLD MOVIES
    //*********************START OF OLD MOVIES
    //*********************START OF OLD MOVIES
    //*********************START OF OLD MOVIES
    //*********************START OF OLD MOVIES
    void readOldMovies(){
        // Rebuilds the "you may like" list from the local table and attaches a new horizontal
        // adapter every time it is called.
        RecyclerView rv = (RecyclerView)findViewById(R.id.recycler_view_youmay_like);
        contacts_by_OldMovie= new ArrayList<>();
        contacts_by_OldMovie.clear();
        //get old Movies
        if (ObjSetOrget.getAlertStatus().equals("0")) {
            allrows_by_OldMovie = obj.showTableValues("Select *from tblStoreItems where Category like '%Old%' Order By aid Desc limit 0,10");
        }else {
            allrows_by_OldMovie = obj.showTableValues("Select *from tblStoreItems where Category like '%Old%' and Subscription='Off' Order By aid Desc limit 0,10");
        }

        if (allrows_by_OldMovie.getCount() > 0) {
            if (allrows_by_OldMovie.moveToFirst()) {
                do {

                    Contact u=new Contact();
                    // Column 3 is the name, column 2 the poster file (spaces encoded as %20),
                    // column 5 the quality and column 4 the price, matching the column positions
                    // used by load_data.
                    u.setName(allrows_by_OldMovie.getString(3));
                    u.setPosterUrl("https://filmserver.example/p_images/"+allrows_by_OldMovie.getString(2).replace(" ","%20"));
                    u.setQuality(allrows_by_OldMovie.getString(5));
                    u.setPricing(allrows_by_OldMovie.getString(4));
                    contacts_by_OldMovie.add(u);
                }while (allrows_by_OldMovie.moveToNext());
            }
        }
        allrows_by_OldMovie.close();
        LinearLayoutManager llm = new LinearLayoutManager(myApp, RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(llm);
        // The adapter receives the list built above together with this activity.
        contactAdapter_by_OldMovie=new You_May_Like(rv,contacts_by_OldMovie,this);
        rv.setAdapter(contactAdapter_by_OldMovie);

    }
    //*********************End OF OLD MOVIES
    //*********************End OF OLD MOVIES
    //*********************End OF OLD MOVIES
    //*********************End OF OLD MOVIES

    }//End of class ProductView
