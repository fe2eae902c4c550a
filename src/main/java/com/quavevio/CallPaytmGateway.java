/*
 * Runs one payment for an order handed over in the launching intent's extras (ORDER_ID, CUST_ID,
 * TXN_AMOUNT). A background task form-encodes the order fields, posts them to a checksum endpoint
 * and stores the returned CHECKSUMHASH. On the UI thread it then rebuilds the same fields plus
 * that hash into a gateway order and starts the SDK transaction. The activity is its own
 * transaction callback: results and cancellations open PaymentStatus with the outcome in extras,
 * and errors only show a toast. The order fields set in onCreate and CheckSum are shared between
 * the task and the callbacks.
 */
package com.quavevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CallPaytmGateway extends AppCompatActivity implements PaytmPaymentTransactionCallback{

    String CUST_ID = "";
    String ORDER_ID="";
    String MID ="YOUR_PAYTM_MID";
    String TXN_AMOUNT="";
    /**
     * Both URLs take their base from the system property "quavevio.checksum", falling back to the
     * same default, and differ only in the page name; verifyUrl is never requested here and is
     * only sent as CALLBACK_URL.
     */
    String checksumUrl = System.getProperty("quavevio.checksum", "https://backend.example/androidCheckSum/") + "GenerateChecksum.aspx";
    String verifyUrl = System.getProperty("quavevio.checksum", "https://backend.example/androidCheckSum/") + "VerifyChecksum.aspx";

    /**
     * Written by doInBackground and read by onPostExecute; stays empty if the request fails or the
     * reply has no CHECKSUMHASH key.
     */
    String CheckSum="";


    /**
     * Supplies the phone number sent with the order and the device ID put in every PaymentStatus
     * intent.
     */
    SetAndGet ObjSetOrget = new SetAndGet();

    Activity activity = this;

    final Context myApp = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_paytm_gateway);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        // Precondition: the activity must be started with extras; getExtras() returning null would
        // throw here, before any request is made.
        ORDER_ID = intent.getExtras().getString("ORDER_ID");
        CUST_ID = intent.getExtras().getString("CUST_ID");
        TXN_AMOUNT = intent.getExtras().getString("TXN_AMOUNT");

     // No arguments are passed, so doInBackground works only from the fields just read; the thread
     // pool executor lets it run in parallel with other AsyncTasks instead of behind them on the
     // serial executor.
     new SendPostRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public class SendPostRequest extends AsyncTask<ArrayList<String>, Void, String> {

        private ProgressDialog dialog = new ProgressDialog(CallPaytmGateway.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the dialog built in the field initializer; it is made non-cancelable so the
            // screen stays blocked until onPostExecute dismisses it.
            dialog=DialogUtility.getProgressDialog(myApp);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            if(dialog != null) {
                dialog.show();
            }

        }
        protected String doInBackground(ArrayList<String>... alldata) {

            MyConnection myConn = new MyConnection(CallPaytmGateway.this);

            try {


                // The same keys and values are built again as a HashMap in onPostExecute, with
                // CHECKSUMHASH added.
                JSONObject paramMap = new JSONObject();
                try {
                    // Changing params for Paytm
                    paramMap.put("MID",MID);
                    paramMap.put("CUST_ID",CUST_ID);
                    paramMap.put("ORDER_ID", ORDER_ID);
                    paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
                    paramMap.put("CHANNEL_ID","WAP");
                    paramMap.put("WEBSITE","WEBPROD");
                    paramMap.put("CALLBACK_URL" ,verifyUrl);
                    paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
                    paramMap.put("MOBILE_NO", ObjSetOrget.getPhoneNo());


                    // Turns the map into a body like "MID=...&CUST_ID=...&ORDER_ID=..." with every
                    // key and value URL-encoded.
                    String paramString = getPostDataString(paramMap);

                    Log.e("params",paramString);


                    // make a HTTP post connection for checksum generation from the server
                    JSONObject data = myConn.makeHttpRequest(checksumUrl, "POST", paramString);

                    Log.e("Checksum result >>",data.toString());

                    // parsing the json response
                    if(data!=null)
                    {
                        Log.e("Checksum result >>",data.toString());
                        try
                        {
                            // A reply without the key gives an empty checksum rather than an
                            // exception.
                            CheckSum = data.has("CHECKSUMHASH")?data.getString("CHECKSUMHASH"):"";

                            Log.e("CheckSum result >>",CheckSum);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return CheckSum;
        }

        protected void onPostExecute(String s) {
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }

            // Uses the production environment of the gateway SDK.
            PaytmPGService Service = PaytmPGService.getProductionService();



            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("MID" , MID);
            paramMap.put("ORDER_ID" , ORDER_ID);
            paramMap.put("CUST_ID" , CUST_ID);
            paramMap.put("CHANNEL_ID" , "WAP");
            paramMap.put("TXN_AMOUNT" , TXN_AMOUNT);
            paramMap.put("WEBSITE" , "WEBPROD");
            paramMap.put("CALLBACK_URL" , verifyUrl);
            paramMap.put("CHECKSUMHASH" , CheckSum);
            paramMap.put("INDUSTRY_TYPE_ID" , "Retail109");
            paramMap.put("MOBILE_NO" , ObjSetOrget.getPhoneNo());

            PaytmOrder Order = new PaytmOrder(paramMap);

            Log.e("checksum ", "param "+ paramMap.toString());

            // The order must be attached through initialize before startPaymentTransaction is
            // called.
            Service.initialize(Order, null);


            // This activity is passed both as the hosting context and as the callback receiving
            // the methods below.
            Service.startPaymentTransaction(CallPaytmGateway.this, true, true, CallPaytmGateway.this);
        }

    }
    @Override
    public void onTransactionResponse(Bundle response) {
        // Called with the gateway's response; the result is passed on to PaymentStatus.

        try {

                    // Both branches forward the same response fields; only the TxnStatus value
                    // differs with STATUS. If STATUS is absent, getString yields null, equals
                    // throws, and the empty catch ends the callback without opening PaymentStatus.
                    String response_STATUS = response.getString("STATUS");

                    if (response_STATUS.equals("TXN_SUCCESS")) {

                        String response_ORDERID = response.getString("ORDERID");
                        String response_TXNID = response.getString("TXNID");
                        String response_RESPMSG = response.getString("RESPMSG");




                        String response_MID = response.getString("MID");
                        String response_TXNAMOUNT = response.getString("TXNAMOUNT");

                        Intent intent = new Intent(myApp, PaymentStatus.class);
                        intent.putExtra("ORDER_ID", response_ORDERID);
                        // CUST_ID is filled with the device ID from SetAndGet, not with the
                        // CUST_ID received in onCreate.
                        intent.putExtra("CUST_ID", ObjSetOrget.getDeviceID());
                        intent.putExtra("TXN_AMOUNT", response_TXNAMOUNT);
                        intent.putExtra("TXNID", response_TXNID);
                        intent.putExtra("RespMsg", response_RESPMSG);
                        intent.putExtra("MID", response_MID);
                        intent.putExtra("TxnStatus", response_STATUS);
                        startActivity(intent);

                    } else {

                        String response_ORDERID = response.getString("ORDERID");
                        String response_TXNID = response.getString("TXNID");
                        String response_RESPMSG = response.getString("RESPMSG");

                        String response_MID = response.getString("MID");
                        String response_TXNAMOUNT = response.getString("TXNAMOUNT");

                        Intent intent = new Intent(myApp, PaymentStatus.class);
                        intent.putExtra("ORDER_ID", response_ORDERID);
                        intent.putExtra("CUST_ID", ObjSetOrget.getDeviceID());
                        intent.putExtra("TXN_AMOUNT", response_TXNAMOUNT);
                        intent.putExtra("TXNID", response_TXNID);
                        intent.putExtra("RespMsg", response_RESPMSG);
                        intent.putExtra("MID", response_MID);
                        intent.putExtra("TxnStatus", response_STATUS);
                        startActivity(intent);
                    }

        } catch (Exception e) {
        }
    }
    @Override
    public void networkNotAvailable() {
        // Error callbacks only show a toast and leave this activity open.
        Toast.makeText(getApplicationContext(), "No Internet" , Toast.LENGTH_LONG).show();

    }
    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        Toast.makeText(getApplicationContext(), "Authentication Fail" , Toast.LENGTH_LONG).show();

    }
    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        Toast.makeText(getApplicationContext(), "Error on UI" , Toast.LENGTH_LONG).show();

    }
    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Toast.makeText(getApplicationContext(), "Error on Transaction Laoding "+inErrorMessage+","+inFailingUrl, Toast.LENGTH_LONG).show();

    }
    @Override
    public void onBackPressedCancelTransaction() {

        // No gateway data is used here: the locally held order values go out with an empty TXNID
        // and fixed cancel texts, the same extras as onTransactionCancel, which also ignores its
        // arguments.
        Intent intent = new Intent(myApp, PaymentStatus.class);

        intent.putExtra("ORDER_ID",ORDER_ID);
        intent.putExtra("CUST_ID",ObjSetOrget.getDeviceID());
        intent.putExtra("TXN_AMOUNT",TXN_AMOUNT);
        intent.putExtra("TXNID","");
        intent.putExtra("RespMsg","Cancel By User");
        intent.putExtra("MID",MID);
        intent.putExtra("TxnStatus","Cancel by User");
        startActivity(intent);
    }
    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

        Intent intent = new Intent(myApp, PaymentStatus.class);

        intent.putExtra("ORDER_ID",ORDER_ID);
        intent.putExtra("CUST_ID",ObjSetOrget.getDeviceID());
        intent.putExtra("TXN_AMOUNT",TXN_AMOUNT);
        intent.putExtra("TXNID","");
        intent.putExtra("RespMsg","Cancel By User");
        intent.putExtra("MID",MID);
        intent.putExtra("TxnStatus","Cancel by User");
        startActivity(intent);
    }

    /**
     * Joins the object's entries as key=value pairs separated by "&", both sides URL-encoded as
     * UTF-8 via toString(); the first flag keeps a leading "&" off. Example: {"A":"1 2","B":"x&y"}
     * gives "A=1+2&B=x%26y". Pair order follows the JSONObject's key iteration, and an empty
     * object gives "".
     */
    public String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while(itr.hasNext()){

            String key= itr.next();
            Object value = params.get(key);

            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
