/*
 * Displays a scrolling list of films, where each row shows a name, poster, product code, price,
 * show time and remaining count, and null list entries are drawn as a progress-bar row while more
 * items load. A scroll listener on the supplied RecyclerView calls the registered
 * OnLoadMoreListener once the last visible row comes within five of the end, and makes no further
 * calls until setLoaded is invoked. Tapping a row's buy button or poster copies that row's values
 * into static fields and the shared SetAndGet object, sets taskCode to 1 and runs LoadViewTask.
 * That task shows a progress dialog, opens ProductView and then requests SMS permissions. The task
 * also has a code 2 branch that checks the device with the server and builds a stream URL, and
 * codes 100 to 105 choose the message shown when it finishes.
 */
package com.quavevio;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;


public class Premiere_RecycleView_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to pick the row layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;
    /**
     * Refreshed on every scroll event from the layout manager and read only inside the listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Guards against repeated load requests: it is set after a request and cleared only by
     * setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private Activity activity;
    private List<Contact> contacts;
    /**
     * Static, so these values are shared by every adapter instance and survive beyond one click.
     */
    static int rem;
    /**
     * The view that was clicked most recently; its context is used to show result messages.
     */
    private View tempClick_view;
    /**
     * Overwritten by each UserViewHolder as it is built, so it holds the last inflated row; its
     * context hosts the progress dialog.
     */
    private View temp_View;
    static String temp_Pcode, temp_filmName, temp_showtime, temp_Price;
    /**
     * Picks the branch run by LoadViewTask and the message shown after it; codes 100 to 105 are
     * reset to 0 once handled.
     */
    private int taskCode;
    SetAndGet ObjSetOrget;
    UrlReq objCon;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, because the cast and the
     * scroll checks depend on it.
     */
    public Premiere_RecycleView_Adapter(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
        ObjSetOrget = new SetAndGet();
        objCon = new UrlReq();
        taskCode = 0;
        this.contacts = contacts;
        this.activity = activity;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible position at 15, 20 <= 15 + 5 holds,
                // so a load is requested.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so loading stays blocked until
                    // setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Can be set after construction, because the scroll listener reads the field on each event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list stands for the loading placeholder row at that position.
        return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.premiere_list_recycle_view, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Reached only for a view type other than the two returned by getItemViewType.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            Contact userViewModel = contacts.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.filmName.setText(userViewModel.getName());
            // Picasso fetches the poster asynchronously and scales it to fill the button, cropping
            // from the centre.
            Picasso.with(activity).load(userViewModel.getPosterUrl()).fit().centerCrop().into(userViewHolder.filmPoster);
            userViewHolder.ProductCode.setText(userViewModel.getPcode());
            userViewHolder.pricing.setText(userViewModel.getPricing());
            userViewHolder.showtime.setText(userViewModel.getShowTime());
            // This text is parsed as an integer when the row is clicked, so it must hold a whole
            // number.
            userViewHolder.LeftValue.setText(userViewModel.getLeftValue());
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    /**
     * The caller invokes this after its added items are in the list, so the scroll listener can
     * request the next page.
     */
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

    /**
     * Binds one film row and installs its click handlers once per holder. The handlers read the
     * current text of the row's views, so recycled rows act on whatever was bound last.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView filmName, LeftValue, ProductCode, pricing, showtime;
        public ImageButton filmPoster;
        public Button buyBtn, trailerBtn;
        public ImageView play;

        public UserViewHolder(View view) {
            super(view);
            temp_View = view;
            filmName = (TextView) view.findViewById(R.id.filmName);
            filmPoster = (ImageButton) view.findViewById(R.id.filmPoster);
            ProductCode = (TextView) view.findViewById(R.id.PCode);
            pricing = (TextView) view.findViewById(R.id.Pricing);
            buyBtn = (Button) view.findViewById(R.id.buyBtn);
            trailerBtn = (Button) view.findViewById(R.id.trailerBtn);
            showtime = (TextView) view.findViewById(R.id.Showtime);
            play = (ImageView) view.findViewById(R.id.play);
            LeftValue = (TextView) view.findViewById(R.id.left_value);

            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjSetOrget.setPremiere("1");
                    // Here only the exact string "null" is rejected; the poster handler also
                    // rejects "" and "NULL".
                    if (ObjSetOrget.getDeviceID().equals("null")) {
                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                    } else {
                        // Integer.parseInt throws NumberFormatException if the remaining count is
                        // not a plain integer.
                        rem = Integer.parseInt(LeftValue.getText().toString());
                        ObjSetOrget.setleftvalue(LeftValue.getText().toString());
                        tempClick_view = view;
                        temp_Pcode = ProductCode.getText().toString();
                        temp_filmName = filmName.getText().toString();
                        temp_showtime = showtime.getText().toString();
                        temp_Price = pricing.getText().toString();
                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                        ObjSetOrget.setTemp_pcode(temp_Pcode);
                        ObjSetOrget.setMrp(temp_Price);
                        // Code 1 makes the background task open ProductView and makes
                        // onPostExecute request SMS permissions.
                        taskCode = 1;
                        new LoadViewTask().execute();
                    }
                }
            });
            filmPoster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjSetOrget.setPremiere("1");
                    // Clears any earlier HLS address before the product screen opens, and unlike
                    // the buy button this handler also stores the show time.
                    ObjSetOrget.setHlsUrl("");
                    if (ObjSetOrget.getDeviceID().equals("null") || ObjSetOrget.getDeviceID().equals("") || ObjSetOrget.getDeviceID().equals("NULL")) {
                        Toast.makeText(activity, "Device ID is NULL, Please Contact Support", Toast.LENGTH_LONG).show();
                    } else {
                        rem = Integer.parseInt(LeftValue.getText().toString());
                        ObjSetOrget.setleftvalue(LeftValue.getText().toString());
                        tempClick_view = view;
                        temp_Pcode = ProductCode.getText().toString();
                        temp_filmName = filmName.getText().toString();
                        temp_showtime = showtime.getText().toString();
                        temp_Price = pricing.getText().toString();
                        ObjSetOrget.setorderFilmName(filmName.getText().toString());
                        ObjSetOrget.setMrp(temp_Price);
                        ObjSetOrget.setTemp_pcode(temp_Pcode);
                        ObjSetOrget.setShowTime(temp_showtime);
                        taskCode = 1;
                        new LoadViewTask().execute();
                    }
                }
            });
        }
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog uses the context of the most recently created row view, not the view that
            // was clicked.
            dialog = DialogUtility.getProgressDialog(temp_View.getContext());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog != null) {
                dialog.show();
            }
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs the branch chosen by taskCode, and any exception there is swallowed. It then
            // waits in five 100 ms steps, publishing 25, 50, 75, 100 and 125, so the dialog stays
            // up for at least about half a second.
            try {
                // wait() may only be called while holding this object's monitor, and without the
                // lock it would throw IllegalMonitorStateException.
                synchronized (this) {
                    try {
                        if (taskCode == 1) {
                            ObjSetOrget.setPremiere("1");
                            Intent switchActivityIntent = new Intent(activity, ProductView.class);
                            activity.startActivity(switchActivityIntent);
                        } else if (taskCode == 2) {
                            // Called for its server request only; the returned string is not kept.
                            Encrypt(ObjSetOrget.getorderFilmName());
                            String authentication = objCon.makeConnection("/api_programauthentication.aspx?deviceID=" + ObjSetOrget.getDeviceID() + "&pcode=" + temp_Pcode);
                            // The current time is formatted and parsed again with the same
                            // pattern, which drops the milliseconds so both dates have one-second
                            // precision. If parsing fails, the date keeps the current time set
                            // when it was created.
                            String shutdown_time = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            Date dtstr1 = new Date();
                            Date dtStr2 = new Date();
                            try {
                                dtstr1 = sdf.parse(shutdown_time);
                                dtStr2 = sdf.parse(temp_showtime);
                            } catch (ParseException pe) {
                            }
                            // A show time still in the future gives code 102, and the server
                            // response is not examined.
                            if (dtStr2.compareTo(dtstr1) > 0) {
                                taskCode = 102;
                            } else if (dtStr2.compareTo(dtstr1) <= 0) {
                                // The response is matched by substring, so "nodata" is checked
                                // before "ended". Any other text is taken as the file to play.
                                if (authentication.contains("nodata")) {
                                    taskCode = 103;
                                } else if (authentication.contains("ended")) {
                                    taskCode = 104;
                                } else {
                                    String playing_file = authentication;
                                    ObjSetOrget.setPremiere("1");
                                    ObjSetOrget.setUrl_Key("https://stream-host.example/shjdasd4554bxbuybgyubujshcnnj/live.aspx?url=" + playing_file + "&filmname=" + temp_filmName);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Runs five times, for i from 0 to 4, each time waiting 100 ms while releasing
                    // the monitor.
                    for (int i = 0; i <= 4; i++) {
                        wait(100);
                        publishProgress((i + 1) * 25);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        // after executing the code in the thread
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread and shows the message for the code set in the background. Code
            // 105 only resets the code, and code 1 is left as it is.
            if (taskCode == 100) {
                taskCode = 0;
                objCon.msgOut("Sorry ! Booking Close, Please Try Other Show ", tempClick_view.getContext());
            } else if (taskCode == 101) {
                taskCode = 0;
                objCon.msgOut("Sorry, booking CAPACITY over, please TRY other show time", tempClick_view.getContext());
            } else if (taskCode == 102) {// applicable after 5 minute
                objCon.msgOut("Kindly enter mobile Theater just after the show time or exactly show Time, And Please don't worry, we will Start just after 5 minute from the Show time... Thank you ! ", tempClick_view.getContext());
                taskCode = 0;
            } else if (taskCode == 103) {
                objCon.msgOut("Sorry, No Booking history found", tempClick_view.getContext());
                taskCode = 0;
            } else if (taskCode == 104) {
                taskCode = 0;
                objCon.msgOut("Show is ended, kindly try in other session", tempClick_view.getContext());
            } else if (taskCode == 105) {
                taskCode = 0;
            } else if (taskCode == 1) {
                // Runtime permission requests exist only from Android M onward; earlier versions
                // grant permissions at install. Request code 101 is passed back to the activity's
                // permission callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 101);
                    }
                }
            }
            // Closes the dialog on every path, including codes that show no message.
            dialog.dismiss();
        }
    }

    /**
     * Multiplies a number returned by the server by a random seven-digit number and appends that
     * random number. Example: key1 3 and key2 1234567 give "3703701" followed by "1234567", which
     * is "37037011234567". Any failure, such as a response that is not numeric, returns "".
     */
    private String Encrypt(String orderFilmName) {
        String new_orderFilmName = "";
        try {
            long key1 = Long.parseLong(objCon.makeConnection("authenticationApi.aspx?rid=registration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&filmName=" + orderFilmName));
            long key2 = Long.parseLong(phoneNumberGenerating());
            // Long multiplication wraps silently on overflow rather than throwing.
            new_orderFilmName = String.valueOf(key1 * key2);
            new_orderFilmName += String.valueOf(key2);
        } catch (Exception err) {
        }
        return new_orderFilmName;
    }

    private String phoneNumberGenerating() {
        SecureRandom r = new SecureRandom();
        // nextInt(9000000) yields 0 to 8999999, so adding 1000000 always gives seven digits, from
        // 1000000 to 9999999.
        String registerNumber = String.valueOf(r.nextInt(9000000) + 1000000);
        return registerNumber;
    }
}
