/*
 * Shows films in a paginated list where each row holds three films, each with its own poster,
 * title and popup menu. Scrolling near the end of the list calls the registered load-more listener
 * once and then waits for setLoaded before it can fire again. Each menu choice stores the film's
 * title in the shared SetAndGet object, records an action code in taskCode, and starts a
 * LoadViewTask. That task does any server checks off the UI thread, opens the next screen, and
 * reads taskCode again on the UI thread to decide what to open or report. Sharing a film writes
 * its poster to a PNG file and sends that file through the system share chooser.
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
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

public class Tv_Channel_RecycleView_Adapter_All extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<Contact> contacts;
    /**
     * Overwritten by every UserViewHolder constructor, so it always holds the last row view
     * created. LoadViewTask and the share chooser use it only as a Context source.
     */
    private View temp_View;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Number of rows from the end at which more data is requested. For example, with 20 items and
     * the last visible position at 15, the check 20 <= 15 + 5 passes.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks repeated load-more calls. It is set true by the scroll listener and cleared only by
     * setLoaded, so the owner must call setLoaded after appending data.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Film name, device id, phone number and the URLs read by later screens all pass between the
     * menu handlers, LoadViewTask and the opened activities through this object.
     */
    SetAndGet ObjSetOrget = new SetAndGet();
    UrlReq objCon = new UrlReq();
    /**
     * Action code shared by all three menus and LoadViewTask: 3 means play, 4 download, 5 share
     * and 6 cast, and the task sets 1000 when a validity check fails. Because it is a single
     * field, the value reflects the most recent menu choice.
     */
    private int taskCode = 0;
    /**
     * Holds the raw server reply from the last validity check, whether it succeeded or not.
     */
    String error = "";

    //implemetation for pagination and loading of data
    public Tv_Channel_RecycleView_Adapter_All(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
        this.contacts = contacts;
        this.activity = activity;
        // The cast requires the RecyclerView to use a LinearLayoutManager, because its item count
        // and last visible position drive the threshold check.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // The check runs on every scroll event, but the isLoading guard limits it to one
                // trigger per load cycle.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so in that case further triggers
                    // stay blocked until setLoaded is called.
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
        // A null entry in contacts marks the loading row, so the owner adds null to show the
        // spinner and removes it before adding real items.
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two view types produced by getItemViewType reach here.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.tvchannel_recycler_view_all, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    /**
     * Builds the key sent with server requests. It calls the authentication endpoint with the
     * device id, phone number and URL-encoded film name, parses the reply as a long, multiplies it
     * by a random seven-digit number, and appends that number's digits to the product.
     */
    private String Encrypt(String filmname) {
        String data = "";
        try {
            String temp_deviceid = objCon.makeConnection("authenticationApi.aspx?rid=registration&did=" + (ObjSetOrget.getDeviceID()) + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&filmName=" + URLEncoder.encode(filmname, "UTF-8"));
            // A reply that is not a plain integer throws here, so any failure leaves the result as
            // its initial empty string.
            long D_ID = Long.parseLong((temp_deviceid));
            long key = Long.parseLong(phoneNumberGenerating());
            // Long multiplication wraps silently on overflow. For example, a reply of 12 and a key
            // of 1234567 give 14814804, and the returned data becomes "148148041234567".
            temp_deviceid = String.valueOf(D_ID * key);
            data = temp_deviceid + String.valueOf(key);

        } catch (Exception e) {
        }
        return data;
    }

    //generating random number for key of phone no
    private String phoneNumberGenerating() {
        // nextInt(9000000) yields 0 to 8999999, so adding 1000000 gives 1000000 to 9999999. The
        // key therefore always has exactly seven digits, which makes it the last seven characters
        // of Encrypt's result.
        String text = String.valueOf(new SecureRandom().nextInt(9000000) + 1000000);
        return text;
    }

    //load data in viewholder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Data rows fill three title and poster slots from a single Contact, while the loading row
        // only needs its spinner.
        if (holder instanceof UserViewHolder) {
            Contact singleContact = contacts.get(position);
            ((UserViewHolder) holder).productname1.setText(singleContact.getProductName1());

            // Picasso loads the poster asynchronously. fit() resizes it to the ImageView's
            // measured size and centerCrop() fills it, so the view must be laid out before the
            // image appears.
            Picasso.with(activity).load((singleContact.getimageLink1())).fit().centerCrop().into(((UserViewHolder) holder).filmPoster1);    //load image from string to imageview

            ((UserViewHolder) holder).productname2.setText(singleContact.getProductName2());

            Picasso.with(activity).load((singleContact.getimageLink2())).fit().centerCrop().into(((UserViewHolder) holder).filmPoster2);    //load image from string to imageview

            ((UserViewHolder) holder).productname3.setText(singleContact.getProductName3());

            Picasso.with(activity).load((singleContact.getimageLink3())).fit().centerCrop().into(((UserViewHolder) holder).filmPoster3);    //load image from string to imageview

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Reopens the scroll trigger. Call it after the newly loaded items have been added.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * Each of the three menu buttons binds to its own title and poster views. The handlers read
     * the text and image currently shown, so they act on whichever Contact was bound last.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView productname1, productname2, productname3;
        public Button menu_item, menu_item1, menu_item2;
        public ImageView filmPoster1, filmPoster2, filmPoster3;

        public UserViewHolder(View itemView) {
            super(itemView);
            // Every new holder replaces the shared view that LoadViewTask and the share chooser
            // take their Context from.
            temp_View = itemView;
            menu_item = (Button) itemView.findViewById(R.id.menu_item_raw);
            menu_item1 = (Button) itemView.findViewById(R.id.menu_item_raw1);
            menu_item2 = (Button) itemView.findViewById(R.id.menu_item_raw2);
            productname1 = (TextView) itemView.findViewById(R.id.filmName);
            filmPoster1 = (ImageView) itemView.findViewById(R.id.filmPoster);
            productname2 = (TextView) itemView.findViewById(R.id.filmName1);
            filmPoster2 = (ImageView) itemView.findViewById(R.id.filmPoster1);
            productname3 = (TextView) itemView.findViewById(R.id.filmName2);
            filmPoster3 = (ImageView) itemView.findViewById(R.id.filmPoster2);

            try {
                menu_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new popup is built on each click and anchored to the button that was
                        // tapped.
                        PopupMenu popupMenu = new PopupMenu(activity, view);
                        popupMenu.getMenuInflater().inflate(R.menu.channel_popup_menu, popupMenu.getMenu());
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {
                                    case R.id.play: {
                                        // The title is stored before the task starts, because
                                        // doInBackground reads it back from the shared object
                                        // rather than receiving it as a parameter.
                                        ObjSetOrget.setorderFilmName(productname1.getText().toString());
                                        // Must be set before execute(), because the task reads
                                        // taskCode in doInBackground and again in onPostExecute.
                                        taskCode = 3;
                                        new LoadViewTask().execute();
                                    }
                                    break;

                                    case R.id.cast:

                                    {
                                        ObjSetOrget.setorderFilmName(productname1.getText().toString());
                                        taskCode = 6;
                                        new LoadViewTask().execute();
                                    }
                                    break;

                                    case R.id.download: {
                                        // Download stores the title under a separate
                                        // offline-download field and only opens OfflineDownloader,
                                        // with no server check here.
                                        ObjSetOrget.setOfflineDownloadFilmName(productname1.getText().toString());
                                        taskCode = 4;
                                        new LoadViewTask().execute();
                                    }
                                    break;

                                    case R.id.shareFilm:

                                        // Share runs entirely on the UI thread here and starts no
                                        // task.
                                        taskCode = 5;
                                        // Returns null when the poster has not loaded as a bitmap
                                        // or the file write fails, and in that case nothing is
                                        // shared.
                                        Uri bmpUri = getLocalBitmapUri(filmPoster1);
                                        if (bmpUri != null) {
                                            ObjSetOrget.setsharePath(bmpUri.toString());
                                            try {
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                final Intent shareIntent = new Intent();
                                                // The share text repeats the film title twice and
                                                // adds a store link for installing the app.
                                                final String text = "Watch" + System.getProperty("line.separator") + productname1.getText() + " - A Manipuri Feature Film " + System.getProperty("line.separator") + productname1.getText() + "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online." + System.getProperty("line.separator") + "Click below link To install the app" + System.getProperty("line.separator") + " https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN";

                                                shareIntent.setAction(android.content.Intent.ACTION_SEND);
                                                // Lets the receiving app read the attached image
                                                // URI.
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("image/*");
                                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

                                                // Any exception from building or launching the
                                                // chooser is swallowed, so the share silently does
                                                // nothing.
                                                temp_View.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                            } catch (Exception e) {
                                            }
                                        }
                                        break;

                                    case R.id.songs: {
                                        Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                }
                                // Returning true marks every menu click as handled, including item
                                // ids that match no case.
                                return true;
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }

            try {
                // Same menu handling as the first button, applied to the second film's title and
                // poster.
                menu_item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(activity, view);
                        popupMenu.getMenuInflater().inflate(R.menu.channel_popup_menu, popupMenu.getMenu());
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {
                                    case R.id.play: {
                                        ObjSetOrget.setorderFilmName(productname2.getText().toString());
                                        taskCode = 3;
                                        new LoadViewTask().execute();
                                    }

                                    break;

                                    case R.id.cast:

                                    {
                                        ObjSetOrget.setorderFilmName(productname2.getText().toString());
                                        taskCode = 6;
                                        new LoadViewTask().execute();
                                    }
                                    break;


                                    case R.id.download: {
                                        ObjSetOrget.setOfflineDownloadFilmName(productname2.getText().toString());
                                        taskCode = 4;
                                        new LoadViewTask().execute();
                                    }

                                    break;

                                    case R.id.shareFilm:
                                        taskCode = 5;
                                        Uri bmpUri_filmposte2 = getLocalBitmapUri(filmPoster2);
                                        if (bmpUri_filmposte2 != null) {
                                            ObjSetOrget.setsharePath(bmpUri_filmposte2.toString());
                                            try {
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                final Intent shareIntent = new Intent();
                                                final String text = "Watch" + System.getProperty("line.separator") + productname2.getText() + " - A Manipuri Feature Film " + System.getProperty("line.separator") + productname2.getText() + "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online." + System.getProperty("line.separator") + "Click below link To install the app" + System.getProperty("line.separator") + " https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN";
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("image/*");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri_filmposte2);
                                                temp_View.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                            } catch (Exception e) {
                                            }
                                        }
                                        break;

                                    case R.id.songs: {
                                        Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                }
                                return true;
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }
            try {
                // Same menu handling again, for the third film's title and poster.
                menu_item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(activity, view);
                        popupMenu.getMenuInflater().inflate(R.menu.channel_popup_menu, popupMenu.getMenu());
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {
                                    case R.id.play: {
                                        ObjSetOrget.setorderFilmName(productname3.getText().toString());
                                        taskCode = 3;
                                        new LoadViewTask().execute();
                                    }

                                    break;

                                    case R.id.cast:

                                    {
                                        ObjSetOrget.setorderFilmName(productname3.getText().toString());
                                        taskCode = 6;
                                        new LoadViewTask().execute();
                                    }
                                    break;

                                    case R.id.download: {
                                        ObjSetOrget.setOfflineDownloadFilmName(productname3.getText().toString());
                                        taskCode = 4;
                                        new LoadViewTask().execute();
                                    }
                                    break;

                                    case R.id.shareFilm:
                                        taskCode = 5;
                                        Uri bmpUri_filmposte3 = getLocalBitmapUri(filmPoster3);
                                        if (bmpUri_filmposte3 != null) {
                                            ObjSetOrget.setsharePath(bmpUri_filmposte3.toString());
                                            try {
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                final Intent shareIntent = new Intent();
                                                final String text = "Watch" + System.getProperty("line.separator") + productname3.getText() + " - A Manipuri Feature Film " + System.getProperty("line.separator") + productname3.getText() + "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online." + System.getProperty("line.separator") + "Click below link To install the app" + System.getProperty("line.separator") + " https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN";
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("image/*");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri_filmposte3);
                                                temp_View.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));

                                            } catch (Exception e) {
                                            }
                                        }
                                        break;

                                    case R.id.songs: {
                                        Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                }
                                return true;
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Holder for the null placeholder row, which shows an indeterminate spinner.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Turns the ImageView's current bitmap into a file URI for sharing. It returns null if the
     * drawable is not a BitmapDrawable or an IOException occurs.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share its own file name in the public Downloads
            // folder, so repeated shares leave separate files there.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // Creates the Downloads folder if it is missing. The return value is ignored, and a
            // missing folder then shows up as an IOException from the stream.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 90 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            } finally {
                // The finally block closes the stream even if compress throws, and that exception
                // still propagates.
                out.close();
            }
            // Reached only after a successful write, so bmpUri stays null on any IOException.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }


    //asynctask to load the needed things necessary for playing a filmName
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Blocking dialog that stays visible for the whole task and is dismissed in onPostExecute.
         */
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            //initialize the progress dialog and show it
            dialog = DialogUtility.getProgressDialog(temp_View.getContext());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The dialog is made non-cancelable, so the user cannot dismiss it before the task
            // finishes.
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The monitor of the task object is held so that wait(100) below is legal. Nothing
                // else synchronizes on this task.
                synchronized (this) {
                    try {
                        // Branches on the taskCode value set by the menu handler. Codes 1 and 2
                        // store a full registration URL for the Browser activity and open it.
                        if (taskCode == 1) {
                            String key = Encrypt(ObjSetOrget.getorderFilmName());

                            ObjSetOrget.setcommontempUrl("https://api.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + key);

                            Intent intent = new Intent(activity, Browser.class);  //switch to the browser activity
                            activity.startActivity(intent);
                        } else if (taskCode == 2) {
                            String key = Encrypt(ObjSetOrget.getorderFilmName());

                            ObjSetOrget.setcommontempUrl("https://api.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + key);

                            Intent intent = new Intent(activity, Browser.class);  //switch to the browser activity
                            activity.startActivity(intent);
                        } else if (taskCode == 3) {

                            // validity check, then fetch the channel stream url for the player
                            String key = Encrypt(ObjSetOrget.getorderFilmName());
                            // The validity check sends a fresh Encrypt key. Each Encrypt call
                            // makes its own server request and draws a new random number.
                            String Result = objCon.makeConnection("api.aspx?rid=validitycheck&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + key + "&chromecast=chromecast");
                            error = Result;

                            // Only an exact "ok" reply counts as valid. Any other reply, including
                            // an empty one, falls through to code 1000.
                            if (Result.equals("ok")) {
                                String key_getKey = Encrypt(ObjSetOrget.getorderFilmName());
                                // A second Encrypt call produces a different key for the channel
                                // URL request.
                                String url = objCon.makeConnection("/api_getchannelurl.aspx?did=" + ObjSetOrget.getDeviceID() + "&channelname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + key_getKey);

                                // The player opened in onPostExecute reads this stream URL and the
                                // premiere value from the shared object.
                                ObjSetOrget.setHlsUrl(url);
                                ObjSetOrget.setPremiere("100");
                                ObjSetOrget.setorderFilmName(ObjSetOrget.getorderFilmName());
                            } else {
                                // Switching to 1000 makes onPostExecute show the subscription
                                // message instead of opening the player.
                                taskCode = 1000;
                            }

                        } else if (taskCode == 4) {

                            // Download performs no background work beyond the pause and opens the
                            // downloader directly from here.
                            Intent intent = new Intent(activity, OfflineDownloader.class);  //switch to the OfflineDownloader activity

                            activity.startActivity(intent);
                        } else if (taskCode == 6) {

                            // validity check, then open the cast screen
                            String key = Encrypt(ObjSetOrget.getorderFilmName());
                            // Same validity request as play. Cast opens its screen here in the
                            // background step rather than in onPostExecute.
                            String Result = objCon.makeConnection("api.aspx?rid=validitycheck&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + key + "&chromecast=chromecast");
                            error = Result;

                            if (Result.equals("ok")) {
                                // Tells the cast screen that the request comes from the channel
                                // list.
                                ObjSetOrget.setCastAction("tvchannel");
                                Intent intent = new Intent(activity, ChromeCast.class);
                                activity.startActivity(intent);
                            } else {
                                // A failed check again shows the subscription message after the
                                // pause.
                                taskCode = 1000;
                            }

                        }
                    } catch (Exception e) {
                    }
                    // short pause while reporting progress
                    for (int i = 0; i <= 4; i++) {
                        // Five waits of 100 ms give a pause of about half a second before the task
                        // finishes.
                        wait(100);
                        // Progress values run 25, 50, 75, 100 and 125 for i from 0 to 4.
                        publishProgress((i + 1) * 25);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after the background step. The player opens only if validation
            // left taskCode at 3.
            if (taskCode == 3) {
                // on successful validation ,redirecting to MFDCPlayer
                Intent intent = new Intent(activity, MFDCPlayer.class);
                activity.startActivity(intent);
            }
            // Set only by a failed validity check in the play or cast branch.
            if (taskCode == 1000) {
                //error message to the client when validitycheck fails
                objCon.msgOut("Please Subscribed to access TV Channel", activity);
            }
            //on post execute of the code in doInBackground of LoadViewTask closing the progress dialog
            dialog.dismiss();
        }
    }
}
