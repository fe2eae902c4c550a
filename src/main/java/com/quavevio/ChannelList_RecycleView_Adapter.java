/*
 * Backs a RecyclerView of Contact rows in which a null entry is drawn as a loading spinner. A
 * scroll listener asks the load-more listener for data when the user nears the end, and setLoaded
 * re-arms it. Each row shows a name and poster and compares its show-time text with the current
 * time to decide whether booking or playback is allowed. Poster and play clicks set the shared
 * taskCode (and play fields) and start LoadViewTask, which makes the server call off the UI thread
 * and opens a player activity or shows a message afterwards. All rows and tasks share these fields
 * and the static SetAndGet.
 */
package com.quavevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Random;

public class ChannelList_RecycleView_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<Contact> contacts;
    /**
     * Static, so every adapter instance reads and writes the same SetAndGet.
     */
    static SetAndGet ObjSetOrget = new SetAndGet();

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean isLoading;
    /**
     * Load-more fires once the last visible position is within this many items of the end.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    UrlReq objCon = new UrlReq();
    /**
     * Holds the view of the most recently created row; LoadViewTask takes its dialog context from
     * it.
     */
    private View temp_View;

    /**
     * 0 idle, 1 poster click (fetch channel URL), 2 play click (check booking), 100 set by the
     * task when alert status is not "0"; onPostExecute resets 2 and 100 to 0.
     */
    private int taskCode=0;
    private String playPcode, playName, playUrl;


    public ChannelList_RecycleView_Adapter(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
        this.contacts = contacts;
        this.activity = activity;

        // The RecyclerView must already have a LinearLayoutManager, or this cast throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: 20 items with last visible 15 gives 20 <= 20 and triggers; last visible
                // 14 gives 20 <= 19 and does not. isLoading is set even with no listener, so
                // nothing fires again until setLoaded is called.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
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
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.channel_list_recycle_view, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // An unknown view type yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {

            Contact userViewModel = contacts.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;

            userViewHolder.filmName.setText(userViewModel.getName());
            // Picasso scales the poster to fill the ImageView, cropping the overflow.
            Picasso.with(activity).load(userViewModel.getPosterUrl()).fit().centerCrop().into(userViewHolder.filmPoster);



        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return contacts == null ? 0 : contacts.size();
    }

    public void setLoaded() {
        isLoading = false;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView filmName ,ProductCode, pricing, showtime;


        public ImageView filmPoster ,play;

        public Button buyBtn ,trailerBtn;

        public TextView LeftValue;


        public UserViewHolder(View view) {
            super(view);


            // Overwritten by each new row, so it ends up pointing at the last row inflated.
            temp_View = view;

            filmName = view.findViewById(R.id.filmName);
            filmPoster = view.findViewById(R.id.filmPoster);
            ProductCode = view.findViewById(R.id.PCode);
            pricing =  view.findViewById(R.id.Pricing);
            buyBtn = view.findViewById(R.id.buyBtn);
            trailerBtn = view.findViewById(R.id.trailerBtn);
            showtime = view.findViewById(R.id.Showtime);

            play = view.findViewById(R.id.play);

            LeftValue = view.findViewById(R.id.left_value);



            filmPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ObjSetOrget.setorderFilmName(filmName.getText().toString());

                    taskCode=1;

                    ObjSetOrget.setPremiere("100");

                    ObjSetOrget.setorderFilmName(filmName.getText().toString());

                    // The task reads taskCode 1 and the film name stored above.
                    new LoadViewTask().execute();

                }
            });

            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // LeftValue must hold an integer; other text throws from the click handler.
                    final int getleftvalue = Integer.parseInt(LeftValue.getText().toString());



                    // The current time is formatted and parsed back with the same pattern, so it
                    // compares with the show time to whole seconds; showtime text must match
                    // "dd/MM/yyyy HH:mm:ss".
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                    String currentTimeStamp = timeStampFormat.format(new Date());

                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                    Date date = new Date();
                    Date referencedate =  new Date();


                    try {
                        date = format.parse(currentTimeStamp);
                        referencedate = format.parse(showtime.getText().toString());
                    } catch (ParseException ignored) {
                    }

                        // Booking goes ahead only if the show starts later than now and seats
                        // remain (getleftvalue > 0); a show at or before now gets the closed
                        // message.
                        if (referencedate.compareTo(date) > 0)
                        {
                            if(getleftvalue > 0)
                            {
                                ObjSetOrget.setorderFilmName(filmName.getText().toString());

                                try {
                                    // Builds the booking request URL in SetAndGet before Browser
                                    // starts; only the film name is URL-encoded, while the code
                                    // and rate texts are appended as they are.
                                    ObjSetOrget.setcommontempUrl("https://backend.example/api.aspx?rid=mobiletheater"+"&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online"+"&filmname="+URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8")+"&pcode="+ProductCode.getText().toString()+"&rate="+pricing.getText().toString());
                                } catch (UnsupportedEncodingException ignored) {
                                }

                                Intent intent = new Intent(activity, Browser.class);
                                activity.startActivity(intent);

                            }else {
                                objCon
                                        .msgOut(
                                                "Sorry, booking CAPACITY over, please TRY other show time",
                                                view.getContext());
                            }
                        }
                        else if(referencedate.compareTo(date) <= 0)
                        {
                            objCon
                                    .msgOut(
                                            "Sorry ! Booking Close, Please Try Other Show ",
                                            view.getContext());
                        }



                }
            });

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                    String currentTimeStamp = timeStampFormat.format(new Date());

                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");


                    Date date = new Date();
                    Date referencedate =  new Date();


                    try {
                        date = format.parse(currentTimeStamp);
                        referencedate = format.parse(showtime.getText().toString());
                    } catch (ParseException ignored) {
                    }


                    // Playback is the reverse of booking: it proceeds only once the show time has
                    // been reached or passed.
                    if (referencedate.compareTo(date) > 0)
                    {
                        objCon
                                .msgOut(
                                        "Kindly enter mobile Theater just after the show time or exactly show Time, And Please don't worry, we will Start just after 5 minute from the Show time... Thank you ! ",
                                        view.getContext());


                    }
                    else if(referencedate.compareTo(date) <= 0)
                    {
                        // the booking is asked for off the UI thread, in LoadViewTask
                        playPcode = ProductCode.getText().toString();
                        playName = filmName.getText().toString();
                        taskCode=2;
                        new LoadViewTask().execute();
                    }





                }
            });

        }
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog dialog;

        // Before running code in separate thread

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses temp_View's context, so a row must have been created before any task runs.
            dialog=DialogUtility.getProgressDialog(temp_View.getContext());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if(dialog != null) {
                dialog.show();
            }

        }
        // The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // wait(100) below needs the task's own monitor, so the block synchronizes on this.
                synchronized (this) {

                    try
                    {
                        if(taskCode==1)
                        {
                            // Only when the alert status is "0" is the channel URL fetched, and
                            // Encrypt makes a second server call first.
                            if(ObjSetOrget.getAlertStatus().equals("0")) {

                                String userId = Encrypt(ObjSetOrget.getorderFilmName());

                                String getUrl = objCon.makeConnection("/api_getchannelurl.aspx?did=" + ObjSetOrget.getDeviceID() + "&channelname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + userId);

                                ObjSetOrget.setHlsUrl(getUrl);
                                ObjSetOrget.setorderFilmName(ObjSetOrget.getorderFilmName());
                                Intent intent = new Intent(activity, MFDCPlayer.class);
                                activity.startActivity(intent);

                            }else{
                                // 100 tells onPostExecute to show the subscribe toast instead of
                                // opening a player.
                                taskCode=100;

                            }

                        }
                        else if(taskCode==2)
                        {
                            // The raw reply is kept and checked for "nodata" or "ended" in
                            // onPostExecute; playName is encoded here for the player URL.
                            playUrl = objCon.makeConnection("/api_programauthentication.aspx?deviceID="+ObjSetOrget.getDeviceID()+"&pcode="+playPcode);
                            playName = URLEncoder.encode(playName, "UTF-8");
                        }

                    }catch (Exception ex){}

                    // Keep the dialog up for about half a second, in 100 ms steps
                    int i = 0;
                    // Five waits of 100 ms (i from 0 to 4) keep the dialog up about half a second,
                    // publishing 25, 50, 75, 100 and 125.
                    while (i <= 4) {
                        wait(100);
                        i++;
                        publishProgress(i*25);
                    }


                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            // taskCode 1 passes through unchanged; its activity was already started in
            // doInBackground.
            if(taskCode==100)
            {
                taskCode=0;
                Toast.makeText(activity, "Please Subscribe First...",Toast.LENGTH_SHORT).show();


            }
            else if(taskCode==2)
            {
                taskCode=0;
                // "nodata" is tested before "ended", so a reply containing both shows the
                // no-history message.
                if (playUrl.contains("nodata")) {
                    objCon.msgOut("Sorry, No Booking history found",
                            activity);
                }
                else if (playUrl.contains("ended")) {
                    objCon.msgOut("Show is ended, kindly try in other session",
                            activity);
                } else {

                    // Stores the player URL built from the authentication reply and the encoded
                    // name; OnlinePlayer is opened after it.
                    ObjSetOrget
                            .setUrl_Key("https://backend.example/shjdasd4554bxbuybgyubujshcnnj/live.aspx?url="
                                    + playUrl
                                    + "&filmname="
                                    + playName);
                    Intent playerIntent = new Intent(activity, OnlinePlayer.class);
                    activity.startActivity(playerIntent);

                }
            }

            dialog.dismiss();

        }

    }

    /**
     * Asks the server for a number tied to device, phone and film name, multiplies it by a random
     * 7-digit number and appends that number's digits. Example: reply 12 and random 1234567 give
     * 14814804, then "148148041234567". A non-numeric reply or any failure returns "", and a
     * product beyond the long range wraps.
     */
    private String Encrypt(String Pcode)
    {
        String userId="";
        try {

            long intId = Long.parseLong(objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+ ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&filmName="+Pcode));

            long temp = Long.parseLong(phoneNumberGenerating());
            userId = String.valueOf(intId*temp);
            userId = userId+String.valueOf(temp);

        }catch (Exception ex){

        }
        return userId;
    }

    private String phoneNumberGenerating()
    {
        String intNumber ="";

        Random rndnumbers = new Random();
        // nextInt(9000000) gives 0 to 8999999, so the result is always 1000000 to 9999999, seven
        // digits, and Encrypt's appended part has a fixed width.
        intNumber = String.valueOf(1000000+rndnumbers.nextInt(9000000));

        return intNumber;
    }


}
