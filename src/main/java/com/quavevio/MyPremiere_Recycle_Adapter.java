/*
 * Shows a paged list of Contact rows whose film entries can be played, and checks each playback
 * request with the server before a player screen opens. A scroll listener calls OnLoadMoreListener
 * when the end of the list comes near, and a null entry in the list shows as a spinner row.
 * Clicking the play button or the poster copies the row's text into static fields, sets taskCode
 * to 1 and starts LoadViewTask. On a worker thread that task asks the server about the device ID
 * and product code, stores the reply in SetAndGet and writes a result code back into taskCode.
 * onPostExecute then shows a message for that code, or opens MFDCPlayer when the code is still 1.
 */
package com.quavevio;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MyPremiere_Recycle_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType maps a null list entry to 1 and any other entry to 0, and onCreateViewHolder
     * picks the layout from that value.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;


    private OnLoadMoreListener onLoadMoreListener;

    private Activity activity;
    private List<Contact> contacts;

// The minimum amount of items to have below your current scroll position before loading more.

    private int visibleThreshold = 5;
    /**
     * Both values are refreshed on every scroll event and are read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when the end of the list is reached and cleared only by setLoaded, so onLoadMore fires
     * once per page until the caller calls setLoaded.
     */
    private boolean isLoading;

    /**
     * Hold the text of the row clicked last, and LoadViewTask reads them. They are static, so
     * every instance of this adapter shares them and each click overwrites them.
     */
    static String temp_filmName,temp_Pcode,temp_Price,temp_showtime;
    /**
     * Gives the device ID and phone number, and holds the premiere flag, stream URL, film name and
     * URL key that are set before a player activity starts.
     */
    SetAndGet ObjSetOrget=new SetAndGet();
    /**
     * temp_View is the item view created most recently and supplies the progress dialog's context.
     * tempClick_view is the view clicked last, and its context is used for the messages in
     * onPostExecute.
     */
    private View temp_View,tempClick_view;
    /**
     * makeConnection sends a request path and returns the reply as a String. msgOut shows a
     * message in a given context.
     */
    UrlReq objCon=new UrlReq();

    public MyPremiere_Recycle_Adapter(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
        this.contacts = contacts;
        this.activity = activity;

        // The RecyclerView must already have a LinearLayoutManager. Any other manager makes this
        // cast throw, and a null manager makes the first scroll event throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 20 items and a last visible position of 15, 20 <= 15 + 5 holds and loading
                // starts. At position 14 the test is 20 <= 19 and nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so no onLoadMore call
                    // follows until setLoaded is called.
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
        // Callers append a null entry to show the loading spinner at the end and remove it when
        // the page arrives.
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.my_premiere_list_recycler_view_raw, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Only 0 and 1 come from getItemViewType, so this return is reached only for other view
        // types.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            Contact singleContact = contacts.get(position);
            ((UserViewHolder) holder).filmName.setText(singleContact.getName());
            // fit() resizes the image to the ImageView's measured size, and centerCrop() fills
            // that size while keeping the aspect ratio.
            Picasso.with(activity).load(singleContact.getPosterUrl()).fit().centerCrop().into(((UserViewHolder) holder).filmPoster);
            ((UserViewHolder) holder).ProductCode.setText(singleContact.getPcode());
            ((UserViewHolder) holder).pricing.setText(singleContact.getPricing());
            ((UserViewHolder) holder).showtime.setText(singleContact.getShowTime());
            ((UserViewHolder) holder).LeftValue.setText(singleContact.getLeftValue());
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, but getItemViewType and onBindViewHolder still call
        // contacts.get directly.
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * Must be called after a page has been added. Until then the scroll listener never calls
     * onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }



    /**
     * Each row shows the name, poster, product code and a button labelled PLAY NOW. Pricing, show
     * time, remaining count and the two icons are hidden when the row is built.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        public TextView filmName;
        public ImageView filmPoster,INR,liveTv;
        public TextView ProductCode,showtime,pricing,LeftValue,Left;
        public ImageView play;

        public Button buyBtn,trailerBtn;
        public UserViewHolder(View view) {
            super(view);
            // Overwritten each time a row view is created, so the dialog context comes from the
            // newest row.
            temp_View=view;
            filmName = (TextView) view.findViewById(R.id.filmName);
            filmPoster = (ImageView) view.findViewById(R.id.filmPoster);
            INR = (ImageView) view.findViewById(R.id.imageView4);
            liveTv = (ImageView) view.findViewById(R.id.live);

            ProductCode=(TextView) view.findViewById(R.id.PCode);
            pricing=(TextView) view.findViewById(R.id.Pricing);

            buyBtn=(Button) view.findViewById(R.id.buyBtn);
            trailerBtn=(Button) view.findViewById(R.id.trailerBtn);

            showtime=(TextView) view.findViewById(R.id.Showtime);
            play=(ImageView) view.findViewById(R.id.play);
            LeftValue=(TextView) view.findViewById(R.id.left_value);
            Left=(TextView) view.findViewById(R.id.left);

            buyBtn.setText("PLAY NOW");

            // These views are hidden but still bound in onBindViewHolder, and the click handlers
            // read their text.
            showtime.setVisibility(View.GONE);
            pricing.setVisibility(View.GONE);
            INR.setVisibility(View.GONE);
            LeftValue.setVisibility(View.GONE);
            Left.setVisibility(View.GONE);
            liveTv.setVisibility(View.GONE);



            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only a device ID stored as the text "null" is stopped here with a toast. Any
                    // other value goes on to the request.
                    if(ObjSetOrget.getDeviceID().equals("null"))
                    {
                        Toast.makeText(activity,"Device ID is NULL, Please Contact Support",Toast.LENGTH_LONG).show();
                    }
                    else
                        {
                            // parseInt throws NumberFormatException when the hidden left value is
                            // empty or not a number, and the task is then never started.
                            rem=Integer.parseInt(LeftValue.getText().toString());
                           tempClick_view=v;
                            temp_Pcode=ProductCode.getText().toString();
                            temp_filmName=filmName.getText().toString();
                            temp_showtime=showtime.getText().toString();
                            temp_Price=pricing.getText().toString();
                            ObjSetOrget.setorderFilmName(filmName.getText().toString());
                            // taskCode 1 selects the authentication request in doInBackground.
                            taskCode =1;
                            new MyPremiere_Recycle_Adapter.LoadViewTask().execute();
                        }


                }
            });
            // Does the same as the play button but skips the device ID check, the left value parse
            // and the price copy.
            filmPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempClick_view=v;

                    temp_Pcode=ProductCode.getText().toString();
                    temp_filmName=filmName.getText().toString();
                    temp_showtime=showtime.getText().toString();
                    ObjSetOrget.setorderFilmName(filmName.getText().toString());
                    taskCode =1;
                    new MyPremiere_Recycle_Adapter.LoadViewTask().execute();

                }
            });

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Shared between the click handlers and LoadViewTask. A click sets 1, doInBackground may
     * replace it with 103, 104 or 105, and onPostExecute resets it to 0 in each branch it handles.
     */
    private int taskCode = 0;

    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog dialog;

        //Before running code in separate thread
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Uses the context of the newest row view, not of the row that was clicked.
            dialog= DialogUtility.getProgressDialog(temp_View.getContext());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Show progressdialog

            if (dialog != null) {
                dialog.show();

            }

        }

        //The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params) {
                String url;
            try {

                // wait() needs this task's monitor to be held, or it throws
                // IllegalMonitorStateException.
                synchronized (this) {

                    try {
                        if (taskCode==1) {

                            ObjSetOrget.setPremiere("1");
                                   // For example, a reply containing "nodata" sets 103, and
                                   // onPostExecute shows that no booking history was found.
                                   url  = objCon.makeConnection( "/api_programauthentication.aspx?deviceID=" + ObjSetOrget.getDeviceID() + "&pcode=" + temp_Pcode);
                                   if (url.contains("nodata")) taskCode = 103;
                                   else if (url.contains("ended")) taskCode = 104;
                                   else if (url.equals("busy")) taskCode = 105; // the call failed: no stream

                                    // The reply is stored as the stream URL whatever code was set.
                                    // Only code 1 makes onPostExecute open MFDCPlayer.
                                    ObjSetOrget.setHlsUrl(url);
                                    ObjSetOrget.setorderFilmName(temp_filmName);


                        }
                        else if (taskCode == 2) {
                            String urlCall = "";


                            Encrypt(ObjSetOrget.getorderFilmName());

                             url = objCon.makeConnection("/api_programauthentication.aspx?deviceID=" + ObjSetOrget.getDeviceID() + "&pcode=" + temp_Pcode);


                            //Get current date time
                            String currentDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                            // Both dates use the same pattern, so they are compared to the second.
                            // temp_showtime must match dd/MM/yyyy HH:mm:ss, and a date that fails
                            // to parse keeps the time it was created.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            Date date1 = new Date();
                            Date date2 = new Date();
                            try {
                                 date1 = sdf.parse(currentDateTime); // current date - Todays date
                                 date2 = sdf.parse(temp_showtime); //Record date
                            } catch (ParseException e) {
                            }

                            // With a show time of 20:00:00 and a current time of 19:55:00, the
                            // show date is later and the code becomes 102, which shows the wait
                            // message.
                            if (date2.compareTo(date1) > 0) { // show time not reached yet
                                taskCode = 102; // Show Time
                            } else if (date2.compareTo(date1) <= 0) { // show time reached or passed

                                if(url.contains("nodata"))
                                {
                                    taskCode = 103; // NO Transactino

                                }
                                else if(url.contains("ended"))
                                {
                                    taskCode = 104; // Show Ended

                                }
                                else {

                                    ObjSetOrget.setPremiere("1");
                                    // The player URL key joins the server reply and the film name
                                    // as query parameters. OnlinePlayer is started from this
                                    // background thread.
                                    urlCall="https://media-host.example/shjdasd4554bxbuybgyubujshcnnj/live.aspx?url="+url+"&filmname="+temp_filmName;


                                    ObjSetOrget.setUrl_Key(urlCall);

                                    Intent i = new Intent(activity, OnlinePlayer.class);
                                    activity.startActivity(i);




                                }

                            }
                        }

                    } catch (Exception ex) {
                    }



                    //Update the progress every 100 miliseconds
                    for (int i = 0; i <= 4; i++) {
                        // Five waits of 100 ms keep the dialog up for at least about half a
                        // second, and progress values 25 to 125 are published.
                        wait(100);

                        //Send the progress to main thread

                        publishProgress(((i + 1) * 25));
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();

            }
            return null;

        }

        //Update user in main thread after task completed
        @Override
        protected void onPostExecute(Void result) {
            // Each handled code shows one message and resets taskCode to 0. Code 1 means the
            // authentication reply had none of the error words, so the player opens.
            if(taskCode==100)
            {
                taskCode=0;
                objCon.msgOut("Sorry ! Booking Close, Please Try Other Show ",tempClick_view.getContext());
            }
            else if(taskCode==101)
            {

                taskCode=0;
                objCon.msgOut("Sorry, booking CAPACITY over, please TRY other show time",tempClick_view.getContext());
            }
            else if(taskCode==102)
            {
                objCon.msgOut("Kindly enter mobile Theater just after the show time or exactly show Time, " +
                        "And Please don't worry, we will Start just after 5 minute from the Show time... Thank you ! ",tempClick_view.getContext());
                taskCode=0;
            }

            else if(taskCode==103)
            {
                objCon.msgOut("Sorry, No Booking history found",tempClick_view.getContext());
                taskCode=0;
            }
            else if(taskCode==104)
            {
                taskCode=0;
                objCon.msgOut("Show is ended, kindly try in other session",tempClick_view.getContext());
            }
            else if(taskCode==105)
            {
                taskCode=0;
                objCon.msgOut("Server Busy, Try Again",tempClick_view.getContext());
            }
            else if(taskCode==1)
            {
                taskCode=0;

                ObjSetOrget.setPremiere("1");

                Intent i = new Intent(activity,MFDCPlayer.class);
                activity.startActivity(i);

                }




                //Dismiss progressdialog

            dialog.dismiss();

        }


    }
    /**
     * Sends a registration request and multiplies the numeric reply by a random seven-digit
     * number, then appends that number. A reply of 12 with 1234567 gives "14814804" + "1234567". A
     * reply that is not a number, or any other failure, returns an empty string, and a large
     * product wraps around silently.
     */
    private String Encrypt(String film) {


        long deviceId, randNo,final_value;
        String Id;

        deviceId = 0;
        randNo = 0;
        final_value = 0;
        Id = "";

        try {

            deviceId = Long.parseLong(objCon.makeConnection("authenticationApi.aspx?rid=registration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&filmName=" + film));
            randNo = Long.parseLong(phoneNumberGenerating());

            final_value = deviceId * randNo;

            Id = "" + final_value;
            Id = Id + randNo;

        } catch (Exception e) {

        }

        return Id;
    }
    /**
     * Set from the row's left value when the play button is clicked.
     */
    static int rem;
    private String phoneNumberGenerating()
    {
        Random rand = new Random();

        // nextInt(9000000) returns 0 to 8999999, so adding 1000000 always gives a seven-digit
        // number from 1000000 to 9999999.
        int randNo = rand.nextInt(9000000) + 1000000;

        return String.valueOf(randNo);
    }



}
