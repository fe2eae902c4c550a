/*
 * Shows a support dialog with the phone number and device ID already filled in and a live
 * character count. When OK is pressed with a non-empty message, it builds a text body and runs
 * LoadViewTask. That task sends the body to the support endpoint on a worker thread and then shows
 * a toast. taskCode carries state between the steps: 1 means send, and 2 means the server answered
 * "busy" or the send threw.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MySupport {
  private EditText msg;
    private Activity myApp;
    /**
     * Static, so it is shared by every MySupport instance and replaced each time a task starts.
     */
    static ProgressDialog dialogProgress;

    private int taskCode =0;
    UrlReq objCon =new UrlReq();
    SetAndGet ObjSetOrget =new SetAndGet();
    final String VersionCode="4.6";
    public ProgressBar progressBar;
    protected ProgressDialog dialog;


    /**
     * Copied from the dialog fields when OK is pressed. sendSupportMessage reads TextBody later on
     * the background thread.
     */
    private String msgText = "", phoneNoText = "", did = "", TextBody = "";
    private TextView textCount;



    public void showDialog(final Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.my_support);



        // Stored for the toasts and the progress dialog, which are used after showDialog has
        // returned.
        myApp=context;


        Button dialogButton = (Button) dialog.findViewById(R.id.mydevice_ok);
        Button cancel = (Button) dialog.findViewById(R.id.Cancel);
        final EditText phoneNo = (EditText) dialog.findViewById(R.id.editText1);
        msg = (EditText) dialog.findViewById(R.id.msg_input);
        final TextView deviceID = (TextView) dialog.findViewById(R.id.textView7);

        textCount = (TextView) dialog.findViewById(R.id.textCount);

        msg.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Shows the total length of the message, counted in UTF-16 characters.
                textCount.setText(String.valueOf(s.length()));

            }
        });

        phoneNo.setText(ObjSetOrget.getPhoneNo());
        deviceID.setText(ObjSetOrget.getDeviceID());

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty message is refused, so a message of spaces is still sent.
                if(msg.getText().toString().equals(""))
                {
                    Toast.makeText(myApp,"Please Enter your problem...",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    msgText=msg.getText().toString();
phoneNoText=phoneNo.getText().toString();
                    did =deviceID.getText().toString();

                    // Joins four lines with CRLF, for example "Support", the phone number, the
                    // device ID and then the message.
                    TextBody ="Support \r\n"+phoneNoText+"\r\n"+did+"\r\n"+msgText;
                    taskCode =1;
                    LoadViewTask lv=new  LoadViewTask();
                    lv.execute();
                    // The dialog closes right after the task starts, and the task reports its
                    // result through toasts.
                    dialog.dismiss();}
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();


            }
        });

        dialog.show();
    }
    /**
     * Only TextBody is URL-encoded. The device ID and phone number go into the query as they are.
     * A "busy" reply sets 2, and any other reply leaves 1, which shows the success toast.
     */
    public void  sendSupportMessage() throws UnsupportedEncodingException
    { if(objCon.makeConnection("api_support.aspx?did="+ ObjSetOrget.getDeviceID()+"&phoneno="+ ObjSetOrget.getPhoneNo()+"&textBody="+URLEncoder.encode(TextBody, "UTF-8")).equals("busy")) taskCode=2;


    }
    private class LoadViewTask extends AsyncTask<Void, Integer, Void>
    {

        //Before running code in separate thread
        @Override
        protected void onPreExecute()
        {   super.onPreExecute();
            dialogProgress = DialogUtility.getProgressDialog(myApp);
            dialogProgress.setCanceledOnTouchOutside(false);
            dialogProgress.setCancelable(false);
            if(dialogProgress.isShowing())

            {
                dialogProgress.dismiss();


            }
            // Show progressdialog
            if(dialogProgress!=null) {
                dialogProgress.show();
            }




        }

        //The code to be executed in a background thread.
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                synchronized (this)
                {

                    try {
                        if(taskCode==1) {

                            sendSupportMessage();


                        }


                    } catch (Exception ex) {
                        // Any exception during sending is reported the same way as a busy server.
                        taskCode=2;
                    }


                    //Update the progress every 100 miliseconds
                    for (int i=0; i<=4; i++)
                    {
                        // Runs while holding the task's monitor, as wait() requires, and publishes
                        // progress 25 to 125 over about half a second.
                        wait(100);

                        //Send the progress to main thread

                        publishProgress(((i+1)*25));
                    }
                }

            }
            catch (InterruptedException e)
            {
                e.printStackTrace();

            }
            return null;

        }

        //Update user in main thread after task completed
        @Override
        protected void onPostExecute(Void result)
        {

            // Resets the code so a later task starts from 0, then the shared progress dialog is
            // dismissed.
            if(taskCode==1)
            {        taskCode=0;
                Toast.makeText(myApp, "Sended Successfully...", Toast.LENGTH_SHORT).show();


            }
            else if(taskCode==2)
            {        taskCode=0;
                Toast.makeText(myApp, "Server Busy, Try Again", Toast.LENGTH_SHORT).show();
            }
            dialogProgress.dismiss();

        }


    }

}
