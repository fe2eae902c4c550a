/*
 * Shows a scrolling list of films in a RecyclerView, drawing any null list entry as a loading row,
 * and turns taps on a row into server requests and screen changes. A scroll listener asks the
 * OnLoadMoreListener for more rows near the end of the list and stays blocked until setLoaded is
 * called. A row click stores the film name in the shared SetAndGet object, sets taskCode and
 * starts a LoadViewTask. Its background step runs readHLSUrl or CastTask, which set Sub_taskCode
 * from the server reply. onPostExecute reads both codes to open the player, the cast screen or a
 * purchase dialog, then resets them to 0.
 */
package com.quavevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class PlayListAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
 
    /**
     * Row kinds returned by getItemViewType: 0 for a film entry, 1 for a null entry that stands
     * for the loading spinner row.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;

    private Activity activity;
	private List<Contact> contacts;

    /**
     * True from the moment onLoadMore is requested until the owner calls setLoaded, so one scroll
     * gesture cannot request several pages.
     */
    private boolean isLoading;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Overwritten by every UserViewHolder constructor, so it holds the most recently inflated row;
     * it only serves as a Context for the progress dialog and the share chooser.
     */
    private View temp_View;
    
	/**
	 * One shared store for device ID, phone number, selected film name and result values; the
	 * click handlers write the film name here before the background task reads it.
	 */
	SetAndGet ObjSetOrget=new SetAndGet();
	UrlReq objCon=new UrlReq();
	
	/**
	 * Set by the click handlers before a LoadViewTask starts (7 play, 6 cast, 4 download, 5 share)
	 * and read in both doInBackground and onPostExecute; Sub_taskCode carries the server outcome,
	 * 1 for "ok" and 2 otherwise.
	 */
	private int taskCode=0;
    private int Sub_taskCode=0;  
   

 
    public PlayListAdapater(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
        this.contacts = contacts; 
        this.activity = activity;
        // The RecyclerView must already have a LinearLayoutManager, otherwise this cast throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: with 20 items and the last visible position 15, 20 <= 15 +
                            // 5 holds and one load is requested; at position 14 nothing happens.
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)

                            ) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so paging stays blocked
                                // until setLoaded is called.
                                isLoading = true;
                            }
                        }
                    });



    }
 
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
 
    @Override
    public int getItemViewType(int position) {
        // The caller appends a null entry to show the spinner and removes it once new data
        // arrives.
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
 
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
        	LayoutInflater layoutInflater = LayoutInflater.from(activity);
    	    View view = layoutInflater.inflate(R.layout.item_recycler_view_row, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
        	LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View view = layoutInflater.inflate(R.layout.item_loading,parent,false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    /**
     * Builds the key sent with a film request: registers the device for the film, multiplies the
     * numeric server reply by a random seven-digit number and appends that number. Any failure,
     * such as a reply that is not a whole number, leaves the empty string.
     */
    private String Encrypt(String filmname) {
		String strKey="";
		try {
			String DeviceID=ObjSetOrget.getDeviceID();
			String PhoneNo=ObjSetOrget.getPhoneNo();
			String deviceRegResult=objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+DeviceID+"&phoneno="+PhoneNo+"&filmName="+filmname);
			String temp = phoneNumberGenerating();
			long l1 = Long.parseLong(deviceRegResult);
			long l2 = Long.parseLong(temp);
			long y=l1*l2;
			strKey =String.valueOf(y);
			// Example: reply "12" and random 1000000 give product 12000000, so the key is
			// "12000000" followed by "1000000", that is "120000001000000".
			strKey=strKey+String.valueOf(l2);

		} catch (Exception e) {
		}

		return strKey;
	}
	private String phoneNumberGenerating() {
		int ran=0;
		String strran = null;
		try {
		Random ran_number = new SecureRandom();
		// nextInt(9000000) yields 0 to 8999999, so adding 1000000 always gives a seven-digit value
		// from 1000000 to 9999999.
		ran=ran_number.nextInt(9000000)+1000000;
		strran=String.valueOf(ran);
	} catch (Exception e) {
	}
		return strran;
	}
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    	
       
        if (holder instanceof UserViewHolder) {
        	 // Only film rows reach this branch; null entries were given a LoadingViewHolder by
        	 // getItemViewType.
        	 Contact singleContact = contacts.get(position);
        	 UserViewHolder userViewHolder = (UserViewHolder) holder;
        	 
             userViewHolder.filmName.setText(singleContact.getName());
             
             // The poster drawable placed here is what the share action later reads back through
             // getLocalBitmapUri.
             Picasso.with(activity).load(singleContact.getPosterUrl()).fit().centerCrop()
        	        .into(userViewHolder.filmPoster);
             
             userViewHolder.quality.setText(singleContact.getQuality());
             userViewHolder.pricing.setText(singleContact.getPricing());
        }
        else if (holder instanceof LoadingViewHolder) {
        	LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        	loadingViewHolder.progressBar.setIndeterminate(true);
        }
       
    }
 
    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return contacts == null ? 0 : contacts.size();
    }
 
    /**
     * Must be called by the owner after the new page has been added, or the scroll listener never
     * requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }
 
    /**
     * Holds one film row and wires its click handlers once, when it is created; each handler reads
     * the film name from the row's TextView at click time, so it follows whatever film is bound to
     * the recycled row.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView filmName,quality,pricing;

        public Button buyBtn,trailerBtn,menu_item;
        public ImageView filmPoster;
        public UserViewHolder(View v) {
            super(v);
            temp_View=v;
             filmName = (TextView) v.findViewById(R.id.filmName);

             menu_item= v.findViewById(R.id.menu_item_raw);
             filmPoster= (ImageView) v.findViewById(R.id.filmPoster);
             quality = (TextView) v.findViewById(R.id.Quality);
             pricing= (TextView) v.findViewById(R.id.Pricing);
             buyBtn = (Button) v.findViewById(R.id.buyBtn);
             trailerBtn = (Button) v.findViewById(R.id.trailerBtn);
             // The label is "PLAY" whichever alert status is stored.
             if (ObjSetOrget.getAlertStatus().equals("0")){
             	buyBtn.setText("PLAY");
             }else {
             	buyBtn.setText("PLAY");
             }

            //pop-up raw menu here
            try {
                menu_item.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(final View v){
                        // The menu is rebuilt on each tap, anchored to the tapped button.
                        final PopupMenu popupMenu = new PopupMenu(activity,v);
                        popupMenu.getMenuInflater().inflate(R.menu.pop_up_raw_menu,popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()){
                                    case R.id.play:
                                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                        ObjSetOrget.setTitle(filmName.getText().toString());
                                        // Play and the poster tap both use code 7, so they take
                                        // the same registration path in readHLSUrl.
                                        taskCode=7;
                                        PlayListAdapater.LoadViewTask task = new PlayListAdapater.LoadViewTask();
                                        task.execute();
                                        break;

                                    case R.id.cast:
                                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                        taskCode=6;
                                        PlayListAdapater.LoadViewTask Totask = new PlayListAdapater.LoadViewTask();
                                        Totask.execute();
                                        break;

                                    case R.id.download:
                                        ObjSetOrget.setOfflineDownloadFilmName(filmName.getText().toString());
                                        // Code 4 skips the server and only opens OfflineDownloader
                                        // from the task, using the name stored here.
                                        taskCode=4;
                                        PlayListAdapater.LoadViewTask offtask = new PlayListAdapater.LoadViewTask();
                                        offtask.execute();
                                        break;

                                    case R.id.shareFilm:
                                        // Sharing happens entirely on the UI thread; no
                                        // LoadViewTask is started for code 5.
                                        taskCode=5;
                                        // Null when the poster is not a BitmapDrawable or the file
                                        // could not be written, in which case nothing is shared.
                                        Uri bmpUri = getLocalBitmapUri(filmPoster);
                                        if (bmpUri != null) {
                                            ObjSetOrget.setsharePath(bmpUri.toString());
                                            try {
                                                // Installs a default VmPolicy, replacing any policy
                                                // set earlier, before the file Uri is placed in the
                                                // intent.
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("image/*");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT ,"Watch"+System.getProperty("line.separator")+ filmName.getText()+ " - A Manipuri Feature Film "+System.getProperty("line.separator")+filmName.getText()+"MFDC-A Mobile Film Distribution Center is an only Android app "+
                                                        "which provide Manipuri films in online."+System.getProperty("line.separator")+"Click below link To install the app"+System.getProperty("line.separator")+" https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN");

                                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                                // Uses the Context of the last inflated row rather
                                                // than the activity field.
                                                temp_View.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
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

                });
            }catch (Exception e){

            }
            filmPoster.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The stored device ID is compared against the text "null"; only then does the
                    // tap stop with a message instead of starting playback.
                    if (ObjSetOrget.getDeviceID().equals("null")){
                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                    }else {
                        taskCode=7;
                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                        ObjSetOrget.setTitle(filmName.getText().toString());
                        PlayListAdapater.LoadViewTask task = new PlayListAdapater.LoadViewTask();
                        task.execute();
                    }

                }
            });
            // The button starts playback the same way without checking the device ID.
            buyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				 ObjSetOrget.setorderFilmName(filmName.getText().toString());
				 taskCode=7;
				 ObjSetOrget.setTitle(filmName.getText().toString());
				 PlayListAdapater.LoadViewTask task = new PlayListAdapater.LoadViewTask();
				 task.execute();
				}
			});
    
            
        }
    }
    
    /**
     * Writes the ImageView's bitmap to a new PNG in the public Downloads directory and returns a
     * file Uri for it. Returns null when the drawable is not a BitmapDrawable or when writing
     * throws IOException.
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
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The timestamp in the name gives each share its own file; earlier files are left in
            // place.
            File file =  new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
 
        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Runs on the background thread for code 7. Registers the device for the selected film; on an
     * "ok" reply it asks for the stream address and sets Sub_taskCode to 1, otherwise to 2 so
     * onPostExecute shows the purchase dialog.
     */
    public void readHLSUrl(){
		String key=Encrypt(ObjSetOrget.getorderFilmName());
		String SSLGeneration = objCon.makeConnection("api.aspx?rid=onlinedeviceRegistration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+ObjSetOrget.getorderFilmName()+"&key="+key+"&chromecast=chromecast");
		if (SSLGeneration.equals("ok")){
			// Encrypt draws a new random number, so this key differs from the one sent for
			// registration.
			String key1=Encrypt(ObjSetOrget.getorderFilmName());
			String hlsUrl = objCon.makeConnection("api_chromecast.aspx?filmname="+ObjSetOrget.getorderFilmName()+"&key="+key1);
			String RC = ObjSetOrget.getRC();
			// The address is kept only when the stored RC value is "200"; Sub_taskCode is still 1
			// either way, so the player opens in both cases.
			if(RC.equals("200")){
				ObjSetOrget.setHlsUrl(hlsUrl);
            }
			else {
             // readHLSUrl runs in the background task; a Toast must be shown on the UI thread
             activity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     Toast.makeText(activity, "Something wrong....", Toast.LENGTH_SHORT).show();
                 }
             });
            }
			Sub_taskCode = 1;
			}else {
			Sub_taskCode = 2;
        }
	}

    /**
     * Runs on the background thread for code 6: the same registration request as readHLSUrl, but
     * on "ok" it only records the cast action "vod" and leaves the address lookup to the cast
     * screen.
     */
    public void CastTask(){
		String key=Encrypt(ObjSetOrget.getorderFilmName());
		String SSLGeneration = objCon.makeConnection("api.aspx?rid=onlinedeviceRegistration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+ObjSetOrget.getorderFilmName()+"&key="+key+"&chromecast=chromecast");
		if (SSLGeneration.equals("ok")){
			ObjSetOrget.setCastAction("vod");
			Sub_taskCode = 1;
		}else {
			Sub_taskCode = 2;
		}
	}

    /**
     * Runs the work chosen by taskCode off the UI thread behind a blocking progress dialog, then
     * acts on taskCode and Sub_taskCode on the UI thread. The codes are adapter fields, so two
     * tasks started close together share them.
     */
    private class LoadViewTask extends AsyncTask <Void, Integer, Void>
        {
            private ProgressDialog dialog;
            //Before running code in separate thread
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable by back press or outside touch, so the user waits until
                // onPostExecute dismisses it.
                dialog = DialogUtility.getProgressDialog(temp_View.getContext());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                if (dialog != null) {
                    dialog.show();
                }
            }

            //The code to be executed in a background thread.
            @Override
            protected Void doInBackground(Void... params)
            {
                try {
                // Holding this task's monitor is required for the wait calls below; wait outside
                // it throws IllegalMonitorStateException.
                synchronized (this)
                {
                    try {

                        // Exceptions from any branch are swallowed, so a failed request leaves
                        // Sub_taskCode unchanged and the delay loop still runs.
                        if (taskCode==7)
                        {
                            readHLSUrl();
                        }

                        else if (taskCode==1)
                        {
                            // Codes 1 to 3 each build the same registration URL with a fresh key,
                            // store it and open the Browser activity.
                            String trailer = Encrypt(ObjSetOrget.getorderFilmName());
                            ObjSetOrget.setcommontempUrl("https://api.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + ObjSetOrget.getorderFilmName() + "&key=" + trailer);
                            Intent in = new Intent(activity, Browser.class);
                            activity.startActivity(in);
                        }
                        else if (taskCode==2)
                        {
                            String trailer = Encrypt(ObjSetOrget.getorderFilmName());
                            ObjSetOrget.setcommontempUrl("https://api.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + ObjSetOrget.getorderFilmName() + "&key=" + trailer);
                            Intent in = new Intent(activity, Browser.class);
                            activity.startActivity(in);

                        }
                        else if (taskCode==3)
                        {
                            String trailer = Encrypt(ObjSetOrget.getorderFilmName());
                            ObjSetOrget.setcommontempUrl("https://api.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + ObjSetOrget.getorderFilmName() + "&key=" + trailer);
                            Intent in = new Intent(activity, Browser.class);
                            activity.startActivity(in);

                        }
                        else if (taskCode==4)
                        {
                            // Starts the downloader screen directly from the background thread;
                            // the film name was stored by the menu handler.
                            Intent in = new Intent(activity, OfflineDownloader.class);
                            activity.startActivity(in);
                        }

                        else if (taskCode==6)
                        {
                            CastTask();
                        }
                    } catch (Exception e) { }


                    // Five waits of 100 ms add about half a second after the work, publishing 25,
                    // 50, 75, 100 and 125.
                    for(int i=0;i<=4;i++)
                    {
                        wait(100);
                        //Pass current progress value in arguement
                        publishProgress((i+1)*25);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
                return null;
            }


            @Override
            protected void onPostExecute(Void result) {
            	// Only codes 7 and 6 have follow-up here; for other codes taskCode is not reset
            	// and only the dialog is closed.
            	if (taskCode==7)
            	{
            		if (Sub_taskCode==1)
            		{
            			Sub_taskCode=0;
            			taskCode=0;
            			// Marks the playback as not a premiere before the player screen reads the
            			// shared store.
            			ObjSetOrget.setPremiere("0");
                        Intent playerIntent = new Intent(activity, MFDCPlayer.class);
                        activity.startActivity(playerIntent);
            		}
            		else if (Sub_taskCode==2) 
            		{
            			Sub_taskCode=0;
            			taskCode=0;
            			// Sub_taskCode 2 means registration did not return "ok".
            			Purchase_Confirmation purchase = new Purchase_Confirmation();
            		    purchase.showDialog(activity);
            		}
            	} 
            	else if (taskCode==6)
            	{
            		if (Sub_taskCode==1){
            			Sub_taskCode=0;
            			taskCode=0;
                        // The current screen is finished before the cast screen is started, so
                        // going back does not return to this list.
                        activity.finish();
                        Intent castIntent = new Intent(activity, ChromeCast.class);
                        activity.startActivity(castIntent);
                    }
            		else if (Sub_taskCode==2) {
            			Sub_taskCode=0;
            			taskCode=0;
                        Purchase_Confirmation purchase = new Purchase_Confirmation();
                        purchase.showDialog(activity);

                    }
            	}

                // Reached for every task code, closing the dialog shown in onPreExecute.
                dialog.dismiss();
            
            }
    	}
}
