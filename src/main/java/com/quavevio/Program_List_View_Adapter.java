/*
 * Shows a scrolling list of programs, one row per Contact, where a null entry in the list is drawn
 * as a loading spinner row instead. A scroll listener asks for the next page when the user nears
 * the end of the list; isLoading then blocks further requests until setLoaded is called. Each
 * program row has a popup menu, a buy button and a play button. The buy button checks the show
 * time and the seats left, and the play button checks the show time and the server's reply before
 * opening the player. The handlers save the film name and a target URL on the SetAndGet object and
 * then start the Browser, OfflineDownloader or OnlinePlayer activity.
 */
package com.quavevio;

import android.app.Activity;
import android.content.Intent;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Program_List_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns one of these two codes, and onCreateViewHolder uses the code to
     * choose the row layout and holder class.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set to true when a load-more request fires, and cleared only by setLoaded, so scrolling
     * cannot fire the request again while a page is loading.
     */
    private boolean isLoading;
    private Activity activity;
    private List<Contact> contacts;
    /**
     * How many rows before the end the next page is requested. With 40 items and the last visible
     * position at 35, 40 <= 35 + 5 holds, so a load starts.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * One instance of each, shared by every row's click handlers for the life of the adapter.
     */
    SetAndGet ObjSetOrget = new SetAndGet();
    UrlReq objCon = new UrlReq();


    public Program_List_View_Adapter(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {

        this.contacts = contacts;
        this.activity = activity;

        // The RecyclerView must already have a LinearLayoutManager set before this constructor
        // runs, because the scroll listener reads item counts and the last visible position from
        // it.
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
                        // Runs on every scroll callback, so without the isLoading check each small
                        // scroll near the end would call onLoadMore again.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so nothing more is
                            // requested until setLoaded is called.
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
        return contacts.get(position) == null ? VIEW_TYPE_LOADING
                : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Stays null for a view type other than the two defined codes, but getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.program_list_recycler_view, parent, false);
            vh = new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.item_loading, parent, false);
            vh = new LoadingViewHolder(view);
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The holder's class shows which layout it was built from, so it also decides which fields
        // are bound.
        if (viewHolder instanceof UserViewHolder) {
            Contact singleContact = contacts.get(pos);
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;

            userViewHolder.filmName.setText(singleContact.getName());
            // fit() and centerCrop() scale the poster to the ImageButton's measured size and crop
            // the overflow.
            Picasso.with(activity).load(singleContact.getPosterUrl()).fit().centerCrop().into(userViewHolder.filmPoster);
            userViewHolder.ProductCode.setText(singleContact.getPcode());
            userViewHolder.pricing.setText(singleContact.getPricing());
            userViewHolder.showtime.setText(singleContact.getShowTime());
            userViewHolder.LeftValue.setText(singleContact.getLeftValue());


        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            // The loading row only needs an endless spinner. It has no data to bind.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Must be called when a page has finished loading, or the scroll listener will never request
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * The click handlers below read the row's TextViews when the click happens. So when a holder
     * is reused, they act on the contact most recently bound to it, not on the one it was created
     * for.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView filmName, ProductCode, pricing, showtime, LeftValue;
        public Button buyBtn, trailerBtn;
        public ImageButton filmPoster;
        public ImageView play, menu_item;

        public UserViewHolder(View view) {
            super(view);
            filmName = (TextView) view.findViewById(R.id.filmName);
            menu_item = (ImageView) view.findViewById(R.id.menu_item_raw);
            filmPoster = (ImageButton) view.findViewById(R.id.filmPoster);
            ProductCode = (TextView) view.findViewById(R.id.PCode);
            pricing = (TextView) view.findViewById(R.id.Pricing);
            buyBtn = (Button) view.findViewById(R.id.buyBtn);
            trailerBtn = (Button) view.findViewById(R.id.trailerBtn);
            showtime = (TextView) view.findViewById(R.id.Showtime);
            play = (ImageView) view.findViewById(R.id.play);
            LeftValue = (TextView) view.findViewById(R.id.left_value);

            try {
                menu_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //creating a popup menu
                        PopupMenu popup = new PopupMenu(activity, v);
                        //inflating menu from xml resource
                        popup.getMenuInflater().inflate(R.menu.pop_up_raw_menu, popup.getMenu());

                        //adding click listener
                        popup.show();
                        // The listener is attached after show(), which still works because menu
                        // clicks can only come once the popup is visible.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // "play" saves a registration URL with the URL-encoded film name
                                // and opens Browser, "songs" only shows a toast, and "download"
                                // saves the film name and opens OfflineDownloader. Every item
                                // returns true, marking the click as handled.
                                switch (item.getItemId()) {
                                    case R.id.play:
                                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                        try {
                                            ObjSetOrget.setcommontempUrl("https://theater-portal.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                        }
                                        Intent intent = new Intent(activity, Browser.class);
                                        activity.startActivity(intent);
                                        break;
                                    case R.id.songs:
                                        Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
                                        break;
                                    case R.id.download:
                                        ObjSetOrget.setOfflineDownloadFilmName(filmName.getText().toString());
                                        Intent intent2 = new Intent(activity, OfflineDownloader.class);
                                        activity.startActivity(intent2);
                                        break;
                                }
                                return true;
                            }
                        });

                    }
                });
            } catch (Exception e) {

            }
            buyBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Compares against the literal text "null", not a null reference, so a null
                    // device ID would throw here instead.
                    if (ObjSetOrget.getDeviceID().equals("null")) {
                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                    } else {
                        // The seats-left text must be an integer, or parseInt throws
                        // NumberFormatException.
                        int LeftNumber = Integer.parseInt(LeftValue.getText().toString());

                        // Formatting the current time and parsing it back with the same pattern
                        // drops the milliseconds, so both dates are compared to the second.
                        String currentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                        SimpleDateFormat format = new SimpleDateFormat(
                                "dd/MM/yyyy HH:mm:ss");
                        Date dt1 = new Date();
                        Date dt2 = new Date();
                        // If either parse fails, that date keeps the value of new Date() created
                        // just above.
                        try {
                            dt1 = format.parse(currentTime);
                            dt2 = format.parse(showtime.getText().toString());

                        } catch (ParseException e) {
                        }
                        // For a show at 18:00:00 and a current time of 17:30:00, compareTo is
                        // positive, so booking goes ahead when seats remain. At exactly 18:00:00
                        // the result is 0 and booking is closed.
                        if (dt2.compareTo(dt1) > 0) {
                            if (LeftNumber > 0) {
                                ObjSetOrget.setorderFilmName(filmName.getText().toString());
                                try {
                                    // Only the film name is URL-encoded. The product code and rate
                                    // are appended exactly as displayed.
                                    ObjSetOrget.setcommontempUrl("https://theater-portal.example/api.aspx?rid=mobiletheater&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&pcode=" + ProductCode.getText().toString() + "&rate=" + pricing.getText().toString());
                                } catch (UnsupportedEncodingException e) {
                                }

                                Intent intent4 = new Intent(activity, Browser.class);
                                activity.startActivity(intent4);
                            } else {
                                objCon.msgOut("Sorry, booking CAPACITY over, please TRY other show time", view.getContext());
                            }
                        } else if (dt2.compareTo(dt1) <= 0) {
                            objCon.msgOut("Sorry ! Booking Close, Please Try Other Show ", view.getContext());
                        }
                    }


                }
            });


            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The server is called before the time check, on every click. Its reply is
                    // tested for the markers "nodata" and "ended", and otherwise the reply itself
                    // goes into the player URL.
                    String OutputStreamingUrl = objCon.makeConnection("/api_programauthentication.aspx?deviceID=" + ObjSetOrget.getDeviceID() + "&pcode=" + ProductCode.getText().toString());
                    String currentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                    SimpleDateFormat format = new SimpleDateFormat(
                            "dd/MM/yyyy HH:mm:ss");
                    Date dt1 = new Date();
                    Date dt2 = new Date();
                    try {
                        dt1 = format.parse(currentTime);
                        dt2 = format.parse(showtime.getText().toString());

                    } catch (ParseException e) {
                    }
                    // Before the show time the user only gets a message, and the server reply is
                    // not used.
                    if (dt2.compareTo(dt1) > 0) {
                        objCon.msgOut("Kindly enter mobile Theater just after the show time or exactly show Time, And Please don't worry, we will Start just after 5 minute from the Show time... Thank you ! ", view.getContext());
                    } else if (dt2.compareTo(dt1) <= 0) {
                        if (OutputStreamingUrl.contains("nodata")) {
                            objCon.msgOut("Sorry, No Booking history found", view.getContext());
                        } else {
                            if (OutputStreamingUrl.contains("ended")) {
                                objCon.msgOut("Show is ended, kindly try in other session", view.getContext());
                            } else {

                                try {
                                    ObjSetOrget.setUrl_Key("https://theater-portal.example/shjdasd4554bxbuybgyubujshcnnj/live.aspx?url=" + OutputStreamingUrl + "&filmname=" + URLEncoder.encode(filmName.getText().toString(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                }
                                // Sets the premiere flag to "1" on the shared SetAndGet object
                                // before OnlinePlayer is started.
                                ObjSetOrget.setPremiere("1");

                                Intent startNextTheater = new Intent(activity, OnlinePlayer.class);
                                activity.startActivity(startNextTheater);
                            }
                        }
                    }
                }
            });


        }
    }

    /**
     * Holds only the spinner for null placeholder rows.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
