/*
 * Adapts a list of Contact entries to a RecyclerView, showing a film row for each non-null entry
 * and a spinning progress row for each null entry, and asks a listener for more entries when
 * scrolling nears the end. Each film row's poster, buy button and popup menu store the film name
 * in a SetAndGet object, set the shared taskCode field and start a LoadViewTask. That task reads
 * the code on a background thread and opens the browser, product, offline-download or cast screen,
 * building request URLs whose key comes from Encrypt. The scroll listener sets isLoading, which
 * stays set until the owner calls setLoaded after appending items.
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

public class You_May_Like extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a film row; getItemViewType picks it for any non-null entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type for the progress row; getItemViewType picks it for a null entry in the list.
     */
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Blocks repeated load-more requests: set by the scroll listener, cleared only by setLoaded.
     */
    private boolean isLoading;
    private Activity activity;
    private List<Contact> contacts;
    /**
     * How many rows before the end a load-more request fires.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Holds the view of the most recently created film row; LoadViewTask and the share action take
     * their Context from it.
     */
    private View temp_View;
    SetAndGet ObjSetOrget = new SetAndGet();
    /**
     * Written by the row click handlers just before a LoadViewTask starts, and read by that task's
     * background thread to choose the action.
     */
    private int taskCode = 0;
    UrlReq objCon = new UrlReq();

    /**
     * The RecyclerView must already have a LinearLayoutManager set, because the constructor casts
     * its layout manager.
     */
    public You_May_Like(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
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

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Fires once the last visible row is within visibleThreshold of the end,
                        // e.g. 20 items with the last visible at 15 gives 20 <= 20, so it loads.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so no further requests fire
                            // until setLoaded is called.
                            isLoading = true;
                        }
                    }
                });
    }

    /**
     * The listener should append items, or a null placeholder, and then call setLoaded.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading placeholder, so the owner can append null to show a
        // spinner row.
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.horizontal_list_view_row, parent, false);
            vh = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(view);
        } else {
            // Unreachable for the two types getItemViewType returns.
            vh = null;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            // Only film rows reach here, so the entry is non-null; Picasso loads the poster URL,
            // scaled and cropped to fill the button.
            Contact singleContact = contacts.get(position);
            ((UserViewHolder) holder).filmName.setText(singleContact.getName());
            Picasso.with(activity)
                    .load(singleContact.getPosterUrl())
                    .fit().centerCrop().into(((UserViewHolder)holder).filmPoster);
            ((UserViewHolder) holder).quality.setText(singleContact.getQuality());
            ((UserViewHolder) holder).pricing.setText(singleContact.getPricing());

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Placeholder rows carry no data; the bar just spins.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Re-enables the scroll listener's load-more trigger; must be called after each load
     * completes.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Row holding only the progress bar, used for null entries.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Film row; the constructor wires every click handler once, and the handlers read the row's
     * current text when clicked, so rebinding to another film works.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public Button buyBtn, trailerBtn;
        public ImageButton filmPoster;
        public TextView filmName, quality, pricing;
        public Button menu_item;

        public UserViewHolder(View view) {
            super(view);
            // Overwrites the adapter-wide field on every holder created, so it points at the
            // newest row, not necessarily the clicked one.
            temp_View = view;
            filmName = (TextView) view.findViewById(R.id.filmName);
            menu_item =(Button) view.findViewById(R.id.menu_item_raw);
            filmPoster = (ImageButton) view.findViewById(R.id.filmPoster);
            quality = (TextView) view.findViewById(R.id.Quality);
            pricing = (TextView) view.findViewById(R.id.Pricing);
            buyBtn = (Button) view.findViewById(R.id.buyBtn);
            trailerBtn = (Button) view.findViewById(R.id.trailerBtn);

            // The label is fixed when the holder is created: "PLAY" when the alert status is "0",
            // "BUY" otherwise.
            if(ObjSetOrget.getAlertStatus().equals("0"))
            {
                buyBtn.setText("PLAY");
            }
            else
            {
                buyBtn.setText("BUY");
            }

            try
            {
                // Each tap builds a new popup from the menu resource and handles the chosen item.
                menu_item.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        PopupMenu popup = new PopupMenu(activity, view);
                        //inflating menu from xml resource
                        popup.getMenuInflater().inflate(R.menu.pop_up_raw_menu, popup.getMenu());
                        popup.show();
                        //adding click listener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.download:
                                        // Download stores the film name under the offline-download
                                        // key, not the order key, before task code 4 opens the
                                        // downloader.
                                        ObjSetOrget.setOfflineDownloadFilmName(filmName.getText().toString());
                                        taskCode = 4;
                                        new You_May_Like.LoadViewTask().execute();
                                        break;

                                    case R.id.cast:
                                        // The device ID is compared with the text "null", so only
                                        // that string blocks casting, playing or buying.
                                        if (ObjSetOrget.getDeviceID().equals("null")) {
                                            Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                                        } else {
                                            ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                            taskCode = 6;
                                            new LoadViewTask().execute();
                                        }
                                        break;

                                    case R.id.songs:
                                        Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
                                        break;

                                    case R.id.shareFilm:
                                        taskCode = 5;
                                        // Gives null when the poster has no bitmap yet or the file
                                        // write fails; sharing is then skipped.
                                        Uri bmpUri = getLocalBitmapUri(filmPoster);
                                        // Stored before the null check, so a missing image is
                                        // saved as the text "null".
                                        ObjSetOrget.setsharePath(String.valueOf(bmpUri));
                                        if (bmpUri != null) {
                                            try {
                                                // Construct a ShareIntent with link to image
                                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                                StrictMode.setVmPolicy(builder.build());
                                                Intent shareIntent = new Intent();
                                                shareIntent.setAction(Intent.ACTION_SEND);
                                                // Lets the receiving app read the shared image URI.
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("image/*");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Watch" + System.getProperty("line.separator") + filmName.getText() + " - A Manipuri Feature Film " + System.getProperty("line.separator") + filmName.getText() + "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online." + System.getProperty("line.separator") + "Click below link To install the app" + System.getProperty("line.separator") + " https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN");
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                                // Launch sharing dialog for image
                                                temp_View.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                            } catch (Exception ex) {
                                            }
                                        }
                                        break;

                                    case R.id.play:
                                        if (ObjSetOrget.getDeviceID().equals("null")) {
                                            Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                                        }
                                        else
                                        {
                                            ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                            taskCode = 3;
                                            new You_May_Like.LoadViewTask().execute();
                                        }
                                        break;
                                }
                                return true;
                            }
                        });
                    }
                });
            }
            catch (Exception e)
            {}

            // A poster tap runs task code 2, which opens the product screen for this film.
            filmPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ObjSetOrget.getDeviceID().equals("null"))
                    {
                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                    }
                    else {
                        taskCode = 2;
                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                        new You_May_Like.LoadViewTask().execute();
                    }
                }
            });

            // Task code 1 opens the browser with a registration URL for this film.
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjSetOrget.getDeviceID().equals("null")) {
                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                    } else {
                        taskCode = 1;
                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                        new You_May_Like.LoadViewTask().execute();
                    }
                }

            });
        }

    }
    /**
     * Shows a blocking progress dialog, runs the action chosen by taskCode off the main thread,
     * then dismisses the dialog after a short pause.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog dialog;
        //Before running code in separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the Context of temp_View, the newest row's view.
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
                // Holding this task's monitor is needed for wait(100) below; without it wait
                // throws IllegalMonitorStateException.
                synchronized (this) {
                    try {
                        // Codes 1 and 3 give the same URL, stored in SetAndGet for the Browser
                        // screen to read; code 5 is set only by sharing, which starts no task, so
                        // no branch here handles it.
                        if (taskCode == 1) {
                            String ReturnedValue = Encrypt(ObjSetOrget.getorderFilmName());
                            ObjSetOrget.setcommontempUrl("https://films.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + ReturnedValue);
                            Intent intent = new Intent(activity, Browser.class);
                            activity.startActivity(intent);
                        } else if (taskCode == 2) {
                            ObjSetOrget.setPremiere("0");
                            Intent intent = new Intent(activity, ProductView.class);
                            activity.startActivity(intent);
                        } else if (taskCode == 3) {
                            String ReturnedValue = Encrypt(ObjSetOrget.getorderFilmName());
                            ObjSetOrget.setcommontempUrl("https://films.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + ReturnedValue);
                            Intent intent = new Intent(activity, Browser.class);
                            activity.startActivity(intent);
                        } else if (taskCode == 4) {
                            Intent intent = new Intent(activity, OfflineDownloader.class);
                            activity.startActivity(intent);
                        } else if (taskCode == 6) {
                            String ReturnedValue = Encrypt(ObjSetOrget.getorderFilmName());
                            // A relative path, unlike the browser URLs; UrlReq.makeConnection
                            // sends it and returns the reply as text.
                            String temp_Url = "api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + ReturnedValue + "&chromecast=chromecast";
                            String temp_Value = objCon.makeConnection(temp_Url);
                            // Only a reply of exactly "ok" opens the cast screen with action
                            // "vod".
                            if (temp_Value.equals("ok")) {
                                ObjSetOrget.setCastAction("vod");
                                Intent intent = new Intent(activity, ChromeCast.class);
                                activity.startActivity(intent);
                            } else {
                                // Casting was not approved, fall back to the browser flow
                                ReturnedValue = Encrypt(ObjSetOrget.getorderFilmName());
                                // Encrypt is called again here, making another server request with
                                // a new random multiplier, so this key differs from the one sent
                                // above.
                                ObjSetOrget.setcommontempUrl("https://films.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + ReturnedValue);
                                Intent intent = new Intent(activity, Browser.class);
                                activity.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                    }
                    //Lock the thread for 100 mlsec
                    for (int i = 0; i <= 4; i++) {
                        // Five waits of 100 ms keep the dialog up about half a second even when
                        // the action fails, since exceptions above are swallowed.
                        wait(100);
                        //Increase Progress
                        publishProgress((i + 1) * 25);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after the waits, so it closes the dialog whatever the chosen
         * action did.
         */
        @Override
        protected void onPostExecute(Void result) {
            //Close the progress dialog
            dialog.dismiss();
        }
    }

    /**
     * Builds the key parameter: the server's numeric reply for this device, phone and film, times
     * a random seven-digit number, followed by that number.
     */
    private String Encrypt(String tempStr)
    {
        String ReturnedVal="";
        try {
            // The reply must parse as a long; any failure here or below returns the empty string.
            String postData = objCon.makeConnection("authenticationApi.aspx?rid=registration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&filmName="+URLEncoder.encode(tempStr, "UTF-8"));
            long tempVal = Long.parseLong(postData);
            long tempPhoneNumber = Long.parseLong(phoneNumberGenerating());
            // E.g. a reply of 12 and a random number of 1234567 give 14814804, a product beyond
            // the long range would wrap without error.
            ReturnedVal= String.valueOf(tempVal * tempPhoneNumber);
            // Continuing the example, the key becomes "148148041234567"; the last seven digits are
            // always the random factor.
            ReturnedVal = ReturnedVal + String.valueOf(tempPhoneNumber);
        }
        catch (Exception ex)
        {}
        return ReturnedVal;
    }

    /**
     * Returns a random seven-digit number as text, used only as a multiplier in Encrypt.
     */
    private String phoneNumberGenerating()
    {
        Random rand = new Random();
        // nextInt(9000000) gives 0 to 8999999, so adding 1000000 yields 1000000 to 9999999
        // inclusive.
        return String.valueOf(rand.nextInt((9999999 - 1000000) + 1) + 1000000);
    }

    /**
     * Writes the image view's bitmap to a new PNG in the public Downloads folder and returns its
     * file URI, or null when there is no bitmap or writing fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable can be saved; a placeholder or other drawable type returns null at
        // once.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the public Downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share its own file name, so repeated shares add
            // new files rather than overwrite one.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Stays null if the write threw, since the catch below only logs.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
