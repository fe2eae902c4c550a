package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.security.SecureRandom;

public class OTPClass extends AppCompatActivity {
    static EditText Otpvalue;
    static SetAndGet ObjSetOrget=new SetAndGet();
    private int taskCode=0;
    private Activity myApp;
    UrlReq objCon = new UrlReq();
    final String VersionCode="4.6";
    private String temp_Otp="";
    private EditText phoneNo;
    private WebView webView;
    public ProgressBar progressBar;
    private TextView DidText;
    private TextView errorText;
    protected ProgressDialog dialog;
    private String error;
    private String past_otp="";
    private Dialog dialog_layout;
    private SmsBroadcastReceiver smsReceiver;
    private String phoneNumberGenerating(){
        SecureRandom rand = new SecureRandom();
        int otp = rand.nextInt((9999 - 1000) + 1) + 1000;
        return String.valueOf(otp);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    public void showDialog(Activity activity){
        dialog_layout = new Dialog(activity);
        dialog_layout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_layout.setCancelable(false);
        dialog_layout.setContentView(R.layout.otp_verify);
        myApp=activity;
        Otpvalue=(EditText)dialog_layout.findViewById(R.id.OtpValue);
        phoneNo=(EditText)dialog_layout.findViewById(R.id.MobileNoValue);
        errorText=(TextView)dialog_layout.findViewById(R.id.errorText);
        DidText=(TextView) dialog_layout.findViewById(R.id.didText);
        DidText.setText(ObjSetOrget.getDeviceID());
        ((Button)dialog_layout.findViewById(R.id.SendOtp)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DidText.getText().toString().equals("null")|| DidText.getText().toString().equals("NULL")|| DidText.getText().toString().equals("")) {
                    objCon.msgOut("Device ID cannot be empty, Uninstall adn restart mobile and re-install the App",myApp);
                } else {
                    if (!TextUtils.isEmpty(phoneNo.getText().toString())) {
                        ObjSetOrget.setOTP("");
                        temp_Otp = Otpvalue.getText().toString();
                        ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
                        taskCode = 1;
                        new LoadViewTask().execute();
                    } else {
                        errorText.setText("No Cannot Be Empty");
                    }
                }
            }
        });

        ((Button)dialog_layout.findViewById(R.id.verify)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(Otpvalue.getText().toString())) {
                    temp_Otp = Otpvalue.getText().toString();
                    ObjSetOrget.setPhoneNo(phoneNo.getText().toString());
                    taskCode = 4;
                    new LoadViewTask().execute();
                } else {
                    errorText.setText("OTP Cannot Be Empty, Any Problem Contact us @ 0100-555-0142");
                }
            }
        });

        Context context=myApp;
        if (!checkInternetConnection(context)) {
            Toast.makeText(context, "No Internet!", Toast.LENGTH_SHORT).show();
        }
        dialog_layout.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (smsReceiver != null) myApp.unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        });
        dialog_layout.show();
    }
    // Play services' SMS user consent: the receiver asks the host activity to show the consent
    // screen (REQ_USER_CONSENT); on a timeout the field is left for typing.
    private void startSmsConsent(){
        SmsRetriever.getClient(myApp).startSmsUserConsent(null);
        if (smsReceiver != null) return;
        smsReceiver = new SmsBroadcastReceiver();
        smsReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            public void onSuccess(Intent intent) { myApp.startActivityForResult(intent, SetAndGet.REQ_USER_CONSENT); }
            public void onFailure() { }
        };
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) myApp.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        else myApp.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);
    }
    public static boolean checkInternetConnection(android.content.Context c) {
        if(c==null){
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) c.getSystemService (Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(
                        connectivity.getActiveNetwork()
                );
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }

            }
            else {
                try{
                    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

                    if (activeNetwork != null) {
                        if (activeNetwork.isConnected() && activeNetwork.isAvailable() ) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                } catch (Exception e){
                    return false;
                }
            }
        }
        return false;
    }
    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = DialogUtility.getProgressDialog(myApp);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog != null) dialog.show();
        }
        @Override
        protected Void doInBackground(Void ... param) {
            try {
                if (taskCode == 1) {
                    try {
                        if(checkInternetConnection(myApp)) {
                            objCon.makeConnection("api_otp.aspx?rid=generate&did=" + ObjSetOrget.getDeviceID().toString() + "&phoneno=" + ObjSetOrget.getPhoneNo().toString() + "&version=" + VersionCode+"");
                            if (ObjSetOrget.getRC().equals("200")) {
                                taskCode = 2;
                            } else {
                                taskCode = 3;
                            }
                        }
                        else{
                            taskCode=10;
                        }
                    } catch (Exception ex) {
                        taskCode=200;
                        error=ex.toString();
                    }
                }
                else if(taskCode==4){
                    try {
                        if(checkInternetConnection(myApp)) {
                            String otpCheckReply = objCon.makeConnection("api_otp.aspx?rid=check&did=" + ObjSetOrget.getDeviceID().toString() + "&phoneno=" +ObjSetOrget.getPhoneNo() + "&otp=" + temp_Otp + "&version=" + VersionCode);
                            if (ObjSetOrget.getRC().equals("200")) {
                                if (otpCheckReply.equals("updated")) {
                                    taskCode = 5;
                                    Intent tempIntent = new Intent(myApp, NavigationMainActivity.class);
                                    myApp.startActivity(tempIntent);
                                } else if (otpCheckReply.equals("wrongopt")) {
                                    taskCode = 6;
                                }
                            } else {
                                taskCode = 3;
                            }
                        }
                        else{
                            taskCode=10;
                        }
                    } catch (Exception ex) {
                        taskCode=200;
                        error=ex.toString();
                    }
                }
                // Keep the progress dialog up for a short moment
                synchronized (this)
                {
                    int counter = 0;
                    while(counter <= 4)
                    {
                        wait(300);
                        counter++;
                        publishProgress(counter*25);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            if(taskCode==1){
                taskCode=0;
            }
            else if (taskCode==2){
                taskCode=0;
                errorText.setText("Otp Sended, if not recieved please send again");
                Otpvalue.requestFocus();
                startSmsConsent();
            }
            else if (taskCode==3){
                taskCode=0;
                errorText.setText("Sorry! Fail to send OTP, Please contact 555-010-0199");
            }
            else if(taskCode==4){
                taskCode=0;
            }
            else if (taskCode==5){
                taskCode=0;
                Toast.makeText(myApp, "Thank You ! Mobile No Updated", Toast.LENGTH_LONG).show();
                dialog_layout.dismiss();
            }
            else if (taskCode==6){
                taskCode=0;
                errorText.setText("Sorry! Wrong Otp, Please enter Correct OTP,Any Problem Contact us @ 5550100199");
            }
            else if(taskCode==10){
                taskCode=0;
                Toast.makeText(myApp, "No Internet, please check internet connection", Toast.LENGTH_LONG).show();
            }
            else if(taskCode==200){
                taskCode=0;
                Toast.makeText(myApp, "error 1:"+error, Toast.LENGTH_LONG).show();
            }
            else if(taskCode==210){
                Toast.makeText(myApp, ObjSetOrget.getDeviceID(), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        }
    }
}
