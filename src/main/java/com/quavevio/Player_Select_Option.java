/*
 * Shows a non-cancelable dialog with phone number, device ID and message fields, then runs one of
 * two follow-up actions through a background task. The OK button captures the phone and message
 * text and sets taskCode to 1, while the other button sets it to 2; both start a LoadViewTask and
 * dismiss the dialog. The task shows a progress dialog, waits about half a second, then on the UI
 * thread either opens MFDCPlayer or builds a web-player address carrying a key from Encrypt and
 * opens Browser. showDialog must run before any task because it sets the Activity the task uses.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

public class Player_Select_Option {
	
	/**
	 * Shared between the click handlers and LoadViewTask: 1 opens the player, 2 opens the browser
	 * flow, and onPostExecute resets it to 0 after acting on it.
	 */
	private int taskCode=0;
	public ProgressBar progressBar;
	protected ProgressDialog dialog;
	
	/**
	 * Static, so it holds whichever progress dialog was created last, and that is the one
	 * onPostExecute dismisses.
	 */
	static ProgressDialog dialogProgress;
	private TextView textCount;
	private EditText msg;
	private Activity myApp;
	
	
	UrlReq objCon=new UrlReq();
	
	SetAndGet ObjSetOrget=new SetAndGet();
	
	final String VersionCode="4.6";
	
	/**
	 * phoneNoText and TextBody are only filled by the OK click and are what SendSms sends.
	 */
	private String msgText="",phoneNoText="",did="",TextBody="";
	
	
	public void showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.player_select_option);
        // Kept for LoadViewTask, which needs it to build the progress dialog and start activities
        // after this dialog is gone.
        myApp=activity;
        Button dialogButton_Ok = (Button) dialog.findViewById(R.id.mydevice_ok);
        ImageButton dialogButton_Close = (ImageButton) dialog.findViewById(R.id.close);
        Button webPlayerButton = (Button) dialog.findViewById(R.id.Cancel);
        
        EditText phoneNo=(EditText)dialog.findViewById(R.id.editText1);
        msg=(EditText)dialog.findViewById(R.id.msg_input);
        TextView deviceID=(TextView)dialog.findViewById(R.id.textView7);
        textCount=(TextView)dialog.findViewById(R.id.textCount);
        
        // Show the current length of the message text
        msg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the whole current length of s, not the number of characters just changed,
                // so typing "hi" shows 2.
                textCount.setText(String.valueOf(s.length()));

            }
        

            @Override
            public void afterTextChanged(Editable arg0) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {


            }

        });
        
        
        
        
        // Prefilled from the shared ObjSetOrget values.
        phoneNo.setText(ObjSetOrget.getPhoneNo());
        deviceID.setText(ObjSetOrget.getDeviceID());
        

        // if button is clicked, close the custom dialog
        dialogButton_Close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                dialog.dismiss();
            }
        });


        dialogButton_Ok.setOnClickListener(new View.OnClickListener() {
           
        	@Override
            public void onClick(View v) {
            	
            	// Text is read at click time, and taskCode is set before execute so onPostExecute
            	// sees 1.
            	phoneNoText=phoneNo.getText().toString();
            	TextBody=msg.getText().toString();
            	taskCode=1;
            	new LoadViewTask().execute();
            	
            	dialog.dismiss();
            }
        });
        
        webPlayerButton.setOnClickListener(new View.OnClickListener() {
            
        	@Override
            public void onClick(View v) {
            	
            	// Both branches start the same task with taskCode 2; the premiere flag is checked
            	// again in onPostExecute to choose the address.
            	if(ObjSetOrget.getPremiere().equals("1")){
                	taskCode=2;
                    new LoadViewTask().execute();
                    dialog.dismiss();
                    }else{
                	taskCode=2;
                    new LoadViewTask().execute();
                    dialog.dismiss();
                    }
            	
            	
            }
        });
        

        dialog.show();
    }

    public void SendSms() {
		
    	// Appends the stored phone number and message body to the request passed to objCon.
    	objCon.makeConnection_fulllink("https://rdemo.mediaalertbox.in/sendsms/bulksms.php?username=SMS_USERNAME&password=SMS_PASSWORD&type=TEXT&mobile="+phoneNoText+"&sender=SENDER_ID&message="+TextBody);
		
	}
	
private class LoadViewTask extends AsyncTask<Void, Integer, Void>
{
    //Before running code in separate thread
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        
        // A fresh progress dialog is created for each task run and replaces the static reference.
        Player_Select_Option.dialogProgress=DialogUtility.getProgressDialog(myApp);
        Player_Select_Option.dialogProgress.setCanceledOnTouchOutside(false);
        Player_Select_Option.dialogProgress.setCancelable(false);
    	if(Player_Select_Option.dialogProgress.isShowing()) Player_Select_Option.dialogProgress.dismiss();
    	if(Player_Select_Option.dialogProgress!=null) Player_Select_Option.dialogProgress.show();
        
        
    }
    
     //The code to be executed in a background thread.
    @Override
    protected Void doInBackground(Void... params)
    {
        /* This just delays the thread execution 5 times,
         * for 100 milliseconds each, and updates the current progress.
         */
        try
        {
            // The lock on the task is required for this.wait, which throws
            // IllegalMonitorStateException without it; the loop waits five times for 100 ms and
            // publishes 25, 50, 75, 100 and 125.
            synchronized (this)
            {
            	
            	try {
					int j=taskCode;
				} catch (Exception e) {
				}	
            	
                //Initialize an integer (that will act as a counter) to zero
                int counter = 0;
                //While the counter is not greater than four
                while(counter <= 4)
                {
                    //Wait 100 milliseconds
                    this.wait(100);
                    //Increment the counter
                    counter++;
                    //Set the current progress. 
                    publishProgress(counter*25);
                }
            
            }
        }
        catch (InterruptedException e)
        {
            // An interrupt only cuts the wait short; null is still returned and onPostExecute
            // still runs.
            e.printStackTrace();
        }
        return null;
    }
  
  //Update the main UI elements
    @Override
    protected void onPostExecute(Void result)
    {
        
        // Runs on the UI thread after the delay.
        if(taskCode==1){
         
            myApp.startActivity(new Intent(myApp, MFDCPlayer.class));
            taskCode=0;
            
        }else if(taskCode==2){
        
        	
        	taskCode=0;
        	
        	// Encrypt makes its objCon.makeConnection request from here, in onPostExecute.
        	String keyResult=Encrypt(ObjSetOrget.getorderFilmName());
        	
        	
        	
        	// With premiere "1" the address adds pcode, rate and chromecast; otherwise a
        	// registration address is built. In both cases it is stored through setcommontempUrl
        	// before Browser starts.
        	if(ObjSetOrget.getPremiere().equals("1")){
        	
        		ObjSetOrget.setPremiere("1");
            	
            	ObjSetOrget.setcommontempUrl("https://mediaservice.example/api.aspx?rid=mobiletheaterwebplayer&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+ObjSetOrget.getorderFilmName()+"&pcode="+ObjSetOrget.getTemp_pcode()+"&rate="+ObjSetOrget.getMrp()+"&key="+keyResult+"&chromecast=chromecast");
               
               
               myApp.startActivity(new Intent(myApp, Browser.class));
          		
          		
                }else{
                	ObjSetOrget.setPremiere("0");
                	
                	ObjSetOrget.setcommontempUrl("https://mediaservice.example/api.aspx?rid=onlinedeviceRegistration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+ObjSetOrget.getorderFilmName()+"&key="+keyResult);
                    
                	myApp.startActivity(new Intent(myApp, Browser.class));
                	
                }
                
        }
        
      //Close the progress dialog
        dialogProgress.dismiss();
    }
}

	// Builds a key from the server value multiplied by a random seven-digit number, followed by that number
	private String Encrypt(String KeyFilmName) {
		
		String result="";
		
		try{
			
			// The server reply must parse as a long, or the exception leaves the result empty.
			long resultT= Long.parseLong(objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&filmName="+KeyFilmName));
			
			long resultR= Long.parseLong(phoneNumberGenerating());
			
			// With a reply of 12 and a random 1234567, the product is 14814804 and the key becomes
			// "148148041234567".
			result=String.valueOf(resultT*resultR);
			
			result=result+String.valueOf(resultR);
			
		}catch(Exception e){
			
			
			
		}
		
		// Any failure in the request or parsing returns the still-empty result.
		return result;
	}

	private String phoneNumberGenerating() {

	Random rnd = new Random();
	// nextInt(9000000) gives 0 to 8999999, so n is always 1000000 to 9999999, seven digits.
	int n = 1000000 + rnd.nextInt(9000000);
	 
    return String.valueOf(n);
	}
}
