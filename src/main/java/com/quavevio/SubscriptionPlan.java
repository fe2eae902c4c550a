/*
 * Lets a device check its subscription status and start buying a basic or trio plan through the
 * app's server API. onCreate checks connectivity, then runs LoadViewTask with taskCode 1000 to
 * query the status. Each plan button stores a plan code in ObjSetOrget and reruns the task with
 * taskCode 250, which fetches an order ID and sends a payment request. doInBackground calls
 * checkSubscription or RedirectToPay, which write the static status fields and ObjSetOrget;
 * onPostExecute reads those fields on the UI thread to enable or disable the buttons. taskCode
 * must be set before each execute, because the task reads it only when it runs.
 */
package com.quavevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.security.SecureRandom;
import java.util.Random;

public class SubscriptionPlan extends AppCompatActivity
{
    private TextView basicamount,trioamount,sub_validity;

    private Button basicplan,trioplan;
    public Toolbar toolbar;
    Activity activity=this;
    final Context myApp = this;

    protected ProgressDialog dialog;

    SetAndGet ObjSetOrget = new SetAndGet();
    private String OrderID="";
    private String TXNID = "";

    private String RespMsg ="";
    private String MID="";
    private String TxnAmount="";
    private String TxnStatus="";


    /**
     * taskCode picks the background work: 1000 queries the status and 250 runs the order and
     * payment path. busyTries counts "busy" replies; it is reset at the start of each background
     * run and shared by the status and payment retries.
     */
    private int taskCode=0;
    private int busyTries=0;
    UrlReq objCon = new UrlReq();

    private TextView orderid_txt;
    private TextView amount_txt;
    private TextView txtId_txt;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_option);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When offline, no views are looked up and no task runs, so the buttons get no listeners.
        if (!checkInternetConnection(myApp))
        {
            Toast.makeText(myApp, "No Internet!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            basicamount = (TextView)findViewById(R.id.basic_plan_name6);
            trioamount = (TextView) findViewById(R.id.trio_plan_nam6);
            sub_validity = (TextView) findViewById(R.id.sub_validity);

            basicplan = (Button)findViewById(R.id.basic_plan_name7);
            trioplan = (Button) findViewById(R.id.trio_plan_nam7);

            basicplan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code "2" or "3" is sent as rid to the order-ID API, so the server's
                    // reply decides which payment branch RedirectToPay takes.
                    ObjSetOrget.setPremiere("2");
                    taskCode=250;
                    new LoadViewTask().execute();
                }
            });

            trioplan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjSetOrget.setPremiere("3");
                    taskCode=250;
                    new LoadViewTask().execute();
                }
            });

            // The status check runs once on creation to set the buttons and the validity text.
            taskCode=1000;
            new LoadViewTask().execute();
        }
    }

    /**
     * Sends the basic-plan payment request, keyed by a fresh Encrypt call on every attempt. On a
     * 200 result with a "busy" reply it recurses; any other reply is not used, and a non-200
     * result returns without a message.
     */
    void redirecBasicPayment(String OrderID)
    {
        String encryptedRequest=Encrypt("SubScriptionRequest");

        String url_payment="api_newpayment.aspx?rid=" +"basic"+
                "&did=" + ObjSetOrget.getDeviceID()+
                "&phoneno=" + ObjSetOrget.getPhoneNo()+
                "&approvemode=" + "Online"+
                "&filmname=" + "Subscription"+
                "&key=" + encryptedRequest+
                "&pcode=" + "5652"+
                "&orderid=" + OrderID;

        String ResponseFromServer = objCon.makeConnection(url_payment);
        if (ObjSetOrget.getRC().equals("200"))
        {
            // Starting from busyTries 0, busy replies retry at counts 1 and 2; the third busy
            // reply makes it 3 and stops, so one run sends at most three requests.
            if (ResponseFromServer.equals("busy") && ++busyTries < 3)
            {
                redirecBasicPayment(OrderID);
            }
        }
    }

    /**
     * Same request and retry rule as the basic plan, but with rid "trio".
     */
    void redirecTrioPayment(String OrderID)
    {
        String encryptedRequest=Encrypt("SubScriptionRequest");

        String url_payment="api_newpayment.aspx?rid=" +"trio"+
                "&did=" + ObjSetOrget.getDeviceID()+
                "&phoneno=" + ObjSetOrget.getPhoneNo()+
                "&approvemode=" + "Online"+
                "&filmname=" + "Subscription"+
                "&key=" + encryptedRequest+
                "&pcode=" + "5652"+
                "&orderid=" + OrderID;

        String ResponseFromServer = objCon.makeConnection(url_payment);
        if (ObjSetOrget.getRC().equals("200"))
        {
            if (ResponseFromServer.equals("busy") && ++busyTries < 3)
            {
                redirecTrioPayment(OrderID);
            }
        }
    }

    /**
     * Asks the server for an order ID for the stored plan code, then picks the payment branch by
     * substrings of the reply.
     */
    public void RedirectToPay()
    {
        String OrderID="";

        String url_order="api_GenerateOrderID.aspx?rid=" +ObjSetOrget.getPremiere();
        OrderID = objCon.makeConnection(url_order);
        if (ObjSetOrget.getRC().equals("200"))
        {
            // A reply containing PG but neither BSUB nor TSUB passes this check and matches no
            // inner branch, so no payment is sent and no toast is shown.
            if (OrderID.contains("PGL") || OrderID.contains("PG") || OrderID.contains("BSUB") || OrderID.contains("TSUB"))
            {
                // The payment request goes first; then the price text, order ID and plan name are
                // stored in ObjSetOrget, where My_Payment_Info can read them after it starts.
                if (OrderID.contains("BSUB"))
                {
                    redirecBasicPayment(OrderID);
                    ObjSetOrget.setMrp(basicamount.getText().toString());
                    ObjSetOrget.setOrderID(OrderID);
                    ObjSetOrget.setorderFilmName("Basic Plan");
                    Intent intentwatching=new Intent(myApp,My_Payment_Info.class);
                    myApp.startActivity(intentwatching);
                }
                else if (OrderID.contains("TSUB"))
                {
                    ObjSetOrget.setorderFilmName("Trio Plan");
                    redirecTrioPayment(OrderID);
                    ObjSetOrget.setMrp(trioamount.getText().toString());
                    ObjSetOrget.setOrderID(OrderID);
                    Intent intentwatching=new Intent(myApp,My_Payment_Info.class);
                    myApp.startActivity(intentwatching);
                }
            }
            else
            {
                showBusyToast();
            }
        }
        else
        {
            showBusyToast();
        }
    }

    // Toasts must be shown on the UI thread; RedirectToPay and checkSubscription run in the background task
    private void showBusyToast()
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(myApp, "Server Busy, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a modal progress dialog, runs the work chosen by taskCode off the UI thread, then
     * updates the views and closes the dialog.
     */
    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field so onPostExecute can dismiss it. It cannot be
            // cancelled, so the user cannot leave it while a request runs.
            dialog = DialogUtility.getProgressDialog(myApp);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (dialog != null) {
                //Progress dialog is shown
                dialog.show();

            }

        }

        //Heavy processing
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // wait() needs the task's monitor; without this block it would throw
                // IllegalMonitorStateException.
                synchronized (this) {

                    try {
                        busyTries = 0;
                        if (taskCode != 1) {
                            if (taskCode == 1000) {
                                checkSubscription();
                            }
                            else if(taskCode==250){
                                RedirectToPay();
                            }
                        }

                    } catch (Exception e) {
                    }


                    // The loop runs five times (counter 0 to 4), waiting 10 ms each time and
                    // publishing 25, 50, 75, 100 and 125. This keeps the dialog up for at least
                    // about 50 ms.
                    int counter = 0;

                    while (counter <= 4) {
                        this.wait(10);
                        counter++;
                        //Periodically invoke Progress Update according to the counter
                        publishProgress(counter * 25);
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        //Show the subscription state and close the dialog (UI Thread)
        @Override
        protected void onPostExecute(Void result)
        {
            // sub_status is set only when checkSubscription gets a non-busy reply. After three
            // busy replies it keeps its earlier value ("" on the first run), so neither branch
            // runs and the buttons stay as the layout left them.
            if (taskCode == 1000)
            {
                if (sub_status.equals("0"))
                {
                    basicplan.setEnabled(true);
                    trioplan.setEnabled(true);
                    sub_validity.setText("Expired");
                }
                else if (sub_status.equals("1"))
                {
                    sub_validity.setText(validity);
                    basicplan.setEnabled(false);
                    trioplan.setEnabled(false);
                }

            }
            dialog.dismiss();
        }

    }

    /**
     * Gets a number from the authentication API, multiplies it by a random seven-digit value, and
     * appends that value. For example, reply 12 and value 1000000 give "12000000" + "1000000" =
     * "120000001000000". A non-numeric reply such as "busy" makes parseLong throw, and the method
     * returns "".
     */
    private String Encrypt(String filmName)
    {
        String encryptedRequest="";

        try
        {
            String url_enc="authenticationApi.aspx?rid=" + "registration"+
                    "&did=" + ObjSetOrget.getDeviceID() +
                    "&phoneno=" + ObjSetOrget.getPhoneNo()+
                    "&filmName=" +filmName;

            String p_ResponseNumber = objCon.makeConnection(url_enc);

            long requestValue=Long.parseLong(p_ResponseNumber);
            long phoneValue=Long.parseLong(phoneNumberGenerating());

            encryptedRequest=String.valueOf(requestValue * phoneValue);
            encryptedRequest=encryptedRequest + String.valueOf(phoneValue);
        }
        catch(Exception ex)
        {

        }
        return encryptedRequest;
    }

    private String phoneNumberGenerating()
    {
        Random randomNumber=new SecureRandom();
        // nextInt(9000000) gives 0 to 8999999; adding 1000000 gives 1000000 to 9999999, so the
        // string always has seven digits.
        int random1= randomNumber.nextInt(9000000)+1000000;
        return String.valueOf(random1);
    }

    /**
     * These fields are static, so they outlive each activity instance. The background thread
     * writes them and onPostExecute reads them.
     */
    static String sub_status = "";
    static String validity = "";
    void checkSubscription()
    {

        // A reply of "busy" is retried, "0" means no subscription, and any other text is taken as
        // the validity shown to the user.
        String status = objCon.makeConnection("api_SubscriptionStatus_NewPayment.aspx?did=" + ObjSetOrget.getDeviceID());
        if (status.equals("busy")) {
            if (++busyTries < 3) {
                checkSubscription();
            } else {
                showBusyToast();
            }
        } else {
            if (!status.equals("0")) {
                // taskCode is already 1000 on this path, since only the 1000 task calls this
                // method.
                taskCode = 1000;
                sub_status = "1";
                    validity = status;


            } else {
                sub_status = "0";
            }
        }
    }

    /**
     * Returns true only when an active network is found, judged by different APIs depending on the
     * Android version. A null context or ConnectivityManager gives false.
     */
    public static boolean checkInternetConnection(Context context) {
        if (context == null)
            return false;
        // Getting reference to the connectivity manager
        ConnectivityManager manager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // On Android Q and later, only a cellular, Wi-Fi or Ethernet transport counts. With no
            // active network the capabilities are null, and the method falls through to the final
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network activeNetwork = manager.getActiveNetwork();
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                // On older versions, the active NetworkInfo must exist and be both connected and
                // available. Any exception from these calls gives false.
                try {

                    // Getting active network interface to get the network's status
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        return true;
                    } else {
                        return false;
                    }

                } catch (Exception e) {

                    return false;

                }

            }
        }
        return false;

    }

}
