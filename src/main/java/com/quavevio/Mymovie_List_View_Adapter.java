/*
 * Feeds a RecyclerView with film rows, treating null list entries as loading-spinner rows, and
 * asks a listener for more data when scrolling nears the end of the list. Each row's poster, buy
 * button and popup menu copy the chosen film's name into the shared SetAndGet object and set
 * taskCode before starting a LoadViewTask. That task reads both on a background thread and opens
 * the matching screen while a blocking progress dialog is shown. For paid actions, a key built by
 * Encrypt is added to a request URL that is stored in SetAndGet for the opened screen to use. The
 * share action instead saves the poster bitmap to a file and sends it through a chooser.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class Mymovie_List_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with the caller; a null element stands for a loading row rather than a
     * film.
     */
    private List<Contact> contacts;
    private Activity activity;
    /**
     * Set when a load-more request is fired and cleared only by setLoaded, so at most one request
     * is in flight at a time.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Holds the view of the most recently created row, whichever row it is; LoadViewTask and the
     * share action take their Context from it.
     */
    private View temp_View;
    /**
     * One SetAndGet and one UrlReq per adapter, shared by every row and every task this adapter
     * starts.
     */
    SetAndGet ObjSetOrget=new SetAndGet();
    UrlReq objCon = new UrlReq();
    /**
     * Chosen by the click handlers and read later by LoadViewTask: 1 buy, 2 product view, 3 online
     * play, 4 offline download, 5 share, 6 cast; any other value opens nothing.
     */
    private int taskCode=0;
    /**
     * The RecyclerView must already have a LinearLayoutManager, because it is cast here and
     * queried on every scroll event.
     */
    public Mymovie_List_View_Adapter(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
        this.contacts = contacts;
        this.activity = activity;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // With 20 items and row 15 as the last visible one, 20 <= 15 + 5 holds, so
                        // more data is requested; at row 14 it does not.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so scrolling requests
                            // nothing more until setLoaded is called.
                            isLoading = true;
                        }
                    }
                });
    }
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Callers append null to show a spinner row at that position and remove it once data
        // arrives.
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mymovie_list_view_row, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // getItemViewType returns only the two types above, so this branch is reached only if that
        // method changes.
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            Contact singleContact = contacts.get(position);
            ((UserViewHolder) holder).filmName.setText(singleContact.getName());
            // Picasso loads the poster asynchronously and fit().centerCrop() scales it to the
            // ImageButton's laid-out size.
            Picasso.with(activity).load(singleContact.getPosterUrl()).fit().centerCrop().into(((UserViewHolder) holder).filmPoster);
            ((UserViewHolder) holder).quality.setText(singleContact.getQuality());
            ((UserViewHolder) holder).pricing.setText(singleContact.getPricing());
        } else if (holder instanceof LoadingViewHolder) {
            Mymovie_List_View_Adapter.LoadingViewHolder loadingViewHolder = (Mymovie_List_View_Adapter.LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return contacts == null ? 0 : contacts.size();
    }
    /**
     * Callers must invoke this after appending a page, or the scroll listener stays silent.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Row holder whose listeners are attached once here; they read the film name from the row's
     * TextView at click time, so they follow whatever film the recycled row is currently bound to.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView filmName;
        public Button menu_item;
        public ImageButton filmPoster;
        public TextView quality;
        public  TextView pricing;
        public Button buyBtn,trailerBtn;

        public UserViewHolder(View view) {
            super(view);
            temp_View=view;
           filmName = (TextView) view.findViewById(R.id.filmName);
           menu_item = (Button) view.findViewById(R.id.menu_item_raw);
           filmPoster = (ImageButton) view.findViewById(R.id.filmPoster);
           quality = (TextView) view.findViewById(R.id.Quality);
           pricing = (TextView) view.findViewById(R.id.Pricing);
           buyBtn = (Button) view.findViewById(R.id.buyBtn);
           trailerBtn = (Button) view.findViewById(R.id.trailerBtn);
            // add on click event listener to the menu button
            try{
                // The listener is attached when the holder is created, not when it is bound, so
                // the popup is built fresh on each click.
                menu_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu PopupMenu_custom = new PopupMenu(activity, v);
                        final MenuInflater inflater = PopupMenu_custom.getMenuInflater();
                        inflater.inflate(R.menu.pop_up_raw_menu, PopupMenu_custom.getMenu());
                        PopupMenu_custom.show();
                        //Registered clicks onto popup menu.
                        PopupMenu_custom.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Play, cast and download record the film name and a task code and
                                // then start LoadViewTask; songs only shows a toast.
                                switch (item.getItemId()) {
                                    case R.id.play:
                                          ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                          taskCode=3;// for online play
                                          new LoadViewTask().execute();

                                        break;
                                    case R.id.cast:
                                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                        taskCode=6;// for Chromecast To television
                                        new LoadViewTask().execute();

                                        break;
                                    case R.id.songs:
                                        Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
                                        break;
                                    case R.id.download:
                                        ObjSetOrget.setOfflineDownloadFilmName(filmName.getText().toString());
                                        taskCode=4;// for offline download
                                        new LoadViewTask().execute();

                                        break;
                                    case R.id.shareFilm:
                                        // taskCode is set, but the share itself runs inline here
                                        // instead of through LoadViewTask.
                                        taskCode=5;
                                        // Returns null when the poster is not yet a BitmapDrawable
                                        // or the file cannot be written; in that case nothing is
                                        // shared.
                                        Uri bmpUri= getLocalBitmapUri(filmPoster);
                                        if (bmpUri != null) {
                                        ObjSetOrget.setsharePath(bmpUri.toString());
                                        try {
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                            StrictMode.setVmPolicy(builder.build());
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            // Lets the receiving app read the attached image Uri.
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            shareIntent.setType("image/*");
                                            shareIntent.putExtra(Intent.EXTRA_TEXT,"Watch"+System.getProperty("line.separator")+filmName.getText()+" - A Manipuri Feature Film "+System.getProperty("line.separator")+
                                                    filmName.getText()+ "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online."+System.getProperty("line.separator")+"Click below link To install the app"+System.getProperty("line.separator")+" https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN");
                                            shareIntent.putExtra(Intent.EXTRA_STREAM,bmpUri);
                                            // Context comes from temp_View, the latest created
                                            // row, not necessarily the row that was clicked.
                                            temp_View.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                        }catch (Exception e){}
                                         }


                                        break;
                                }
                                // Returning true marks every menu click as handled, including
                                // unknown ids.
                                return true;
                            }
                        });
                    }
                });

            }catch (Exception e){}
            // Tapping the poster opens the product view for this row's film with premiere set to
            // "0".
            filmPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjSetOrget.setPremiere("0");
                    taskCode=2;//for product view
                    ObjSetOrget.setorderFilmName(filmName.getText().toString());
                    new LoadViewTask().execute();
                }
            });

            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjSetOrget.setPremiere("0");
                    ObjSetOrget.setorderFilmName(filmName.getText().toString());
                    taskCode=1;// for buy: key and page come from the background task
                    new LoadViewTask().execute();
                }
            });
        }
    }

    /**
     * Holder for the spinner row shown at null list positions.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }

    }
    /**
     * Shows a non-cancelable progress dialog, runs the action chosen by taskCode off the UI
     * thread, then dismisses the dialog.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog dialog;
        //Before running code in separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog is shown on the UI thread before doInBackground starts and is kept open until
            // onPostExecute.
            dialog = DialogUtility.getProgressDialog(temp_View.getContext());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog != null) {
                dialog.show();
            }
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // wait() below needs the task's own monitor; calling it without this block would
                // throw IllegalMonitorStateException.
                synchronized (this)
                {
                    try {
                        // taskCode is read now, not when the task was created, so a click that
                        // changes it before this line runs changes the branch taken.
                        if (taskCode==1) {
                            String encodeData=Encrypt(ObjSetOrget.getorderFilmName());
                             ObjSetOrget.setcommontempUrl("https://media-portal.example/api.aspx?rid=onlinedeviceRegistration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8")+"&key="+encodeData);
                            Intent task_browser=new Intent(activity,Browser.class);
                            activity.startActivity(task_browser);
                        }
                        else if (taskCode==2) {
                            //product view
                            ObjSetOrget.setPremiere("0");
                            Intent task_ProductView=new Intent(activity,ProductView.class);
                            activity.startActivity(task_ProductView);
                        }
                        else if (taskCode==3) {
                            //online play
                            String encodeData=Encrypt(ObjSetOrget.getorderFilmName());
                            ObjSetOrget.setcommontempUrl("https://media-portal.example/api.aspx?rid=onlinedeviceRegistration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8")+"&key="+encodeData);
                            Intent task_video=new Intent(activity,Browser.class);
                            activity.startActivity(task_video);

                        }
                        else if (taskCode==4) {
                            //offline Download
                            Intent offline=new Intent(activity,OfflineDownloader.class);
                            activity.startActivity(offline);
                        }
                        else if (taskCode==5) {
                            //Share Image
                        }
                        else if (taskCode==6) {// chromecast to TV
                            // Cast first asks the server directly, with an extra chromecast
                            // parameter, whether this device may cast the film.
                            String encodeData=Encrypt(ObjSetOrget.getorderFilmName());
                            String chk=objCon.makeConnection("api.aspx?rid=onlinedeviceRegistration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8")+"&key="+encodeData+"&chromecast=chromecast");
                            // Only the exact reply "ok" opens the cast screen; any other reply
                            // falls through to the same browser flow as play.
                            if(chk.equals("ok")) {
                               ObjSetOrget.setCastAction("vod");
                               activity.startActivity(new Intent(activity,ChromeCast.class));
                            }
                            else {
                                //Pricing and play
                                String encodeData_pricing = Encrypt(ObjSetOrget.getorderFilmName());
                                // A second Encrypt call makes a new server request and draws a new
                                // random number, so this key differs from the one sent above.
                                ObjSetOrget.setcommontempUrl("https://media-portal.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + encodeData_pricing);
                                Intent task_video = new Intent(activity, Browser.class);
                                activity.startActivity(task_video);
                            }
                        }
                    } catch (Exception ex) {
                    }
                    //For Progress bar Display
                    for (int i = 0; i <= 4; i++) {
                        wait(100);
                        publishProgress((i + 1) * 25);
                    }
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, including after the interrupted
            // path.
            dialog.dismiss();
        }
    }
    /**
     * Builds the key sent with film requests from a number returned by the server for this device,
     * phone and film.
     */
    private String Encrypt(String movieName)
    {
        String Encryption = "";
        String Key = "";
        try
        {
            Encryption = objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&filmName=" + URLEncoder.encode(movieName, "UTF-8"));
            // A reply that is not a whole number throws here, and the method returns an empty key.
            Long EncrytpionVal = Long.parseLong(Encryption);
            String RandVal = phoneNumberGenerating();
            Long RandVal1Num = Long.parseLong(RandVal);
            String RandVal1 = RandVal;
            // Example: server value 12 and random 1234567 give 14814804, so the key is
            // "148148041234567", the product followed by the multiplier's digits. Long
            // multiplication wraps silently, so server values above about 922 billion can give a
            // wrapped, possibly negative product.
            EncrytpionVal = EncrytpionVal * RandVal1Num;
            Key = String.valueOf(EncrytpionVal);
            Key = Key + RandVal1 ;

        }
        catch(Exception ex)
        {
        }
        // Empty when the request, parsing or multiplication step threw.
        return Key;
    }
    private String phoneNumberGenerating()
    {
        Random rand = new Random();
        // Range is 1000000 to 9999999, so the suffix appended by Encrypt is always exactly seven
        // digits.
        int n = rand.nextInt(9000000) + 1000000;
        return String.valueOf(n);

    }
    //Share Image
    public Uri getLocalBitmapUri(ImageView filmPoster) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = filmPoster.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) filmPoster.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share its own file name in the public Downloads
            // folder.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates the Downloads folder if it is missing, so that opening the output stream
            // does not fail.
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
}
