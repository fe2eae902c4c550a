/*
 * Shows a non-cancelable dialog with three rent or buy choices and turns the chosen radio label
 * into a product code and price. Those values go into static fields that a background task reads.
 * The task requests a key and an order ID, and for an order ID containing "PGL" it submits the
 * payment request and opens My_Payment_Info. Device, phone, film and premiere values come from the
 * static store in SetAndGet. showDialog must run first, because it sets myApp and dialog_layout,
 * which the task and the toast helper use.
 */
package com.quavevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class Purchase_Quality_Option {
	private Dialog dialog_layout;
    private Activity myApp;
    private Button cancel,paynow;
    private TextView TutorCenter;
    public ProgressBar progressBar;
    /**
     * Only 500 is ever assigned in this class, and doInBackground calls RedirectToPay only for
     * that value.
     */
    private int taskCode = 0;
    UrlReq objCon = new UrlReq();
    SetAndGet ObjSetOrget = new SetAndGet();
    protected ProgressDialog dialog;
	private RadioGroup radioQuality;
	
	/**
	 * Static, so all instances share them; the click handler sets both before starting the task,
	 * and RedirectToPay reads them on the background thread.
	 */
	private static String temp_pcode="",temp_MRP="";
    private RadioButton payByOption;
    final String VersionCode = "4.6";
    private String message = "";
    
    public void showDialog(Activity activity) {
        dialog_layout = new Dialog(activity);
    	dialog_layout.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// The back key cannot close the dialog; only the cancel button or the end of the task
    	// dismisses it.
    	dialog_layout.setCancelable(false);
        dialog_layout.setContentView(R.layout.purchase_quality_option);
        // Kept for later use: the task builds its progress dialog from it, RedirectToPay starts
        // the payment screen with it, and toasts are posted through it.
        myApp = activity;
        cancel = (Button) dialog_layout.findViewById(R.id.cancel);
        paynow = (Button) dialog_layout.findViewById(R.id.proceed);
     
        radioQuality = (RadioGroup) dialog_layout.findViewById(R.id.radioQuality);
        
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_layout.dismiss();
            }
        });
        
        
        paynow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The lookup relies on one radio button being checked when the button is pressed.
            	int selectPay = radioQuality.getCheckedRadioButtonId();
            	payByOption = (RadioButton) dialog_layout.findViewById(selectPay);
            	
            	
				// Options are matched on their exact label text, prices included, so a label that
				// matches none of the three strings makes the click do nothing.
				if(payByOption.getText().toString().equals("7 Days Rent Standard Quality @ 43/-")){
					
					// Standard rental sends the base code and the stored price unchanged.
					temp_pcode = ObjSetOrget.getTemp_pcode();
					temp_MRP = ObjSetOrget.getMrp();
					taskCode = 500;
					new LoadViewTask().execute();
				}else if(payByOption.getText().toString().equals("7 Days Rent HD Quality @ 60/-")){
					
					// HD rental adds "_1" to the base code and fixes the price at "60", so a base
					// code "M12" becomes "M12_1".
					temp_pcode = ObjSetOrget.getTemp_pcode() + "_1";
					temp_MRP = "60";
					taskCode = 500;
					new LoadViewTask().execute();
				}else if(payByOption.getText().toString().equals("Buy HD Quality @ 299/-")){
					
					// Buying adds "_2" to the base code and fixes the price at "299".
					temp_MRP = "299";
					temp_pcode = ObjSetOrget.getTemp_pcode() + "_2";
					taskCode = 500;
					new LoadViewTask().execute();
				}
            	
            }
        });
        dialog_layout.show();
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so the user waits until onPostExecute
            // closes it.
            dialog = DialogUtility.getProgressDialog(myApp);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // RedirectToPay makes its network calls and may start the payment activity from
                // this background thread.
                if(taskCode==500){
					
					RedirectToPay();
				}
                // After the payment work, counter runs from 0 to 4, which gives five 300 ms waits
                // (about 1.5 s) and progress values 25, 50, 75, 100 and 125.
                synchronized (this) {
                    int counter = 0;
                    while (counter <= 4) {
                        this.wait(300);
                        counter++;
                        publishProgress(counter * 25);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // With taskCode at 500 neither branch matches, so only the two unconditional dismiss
            // calls close the option dialog and the progress dialog.
            if(taskCode==1){
				
				taskCode = 0;
				dialog_layout.dismiss();
			} else if(taskCode==100){
				dialog_layout.dismiss();
			}
            dialog_layout.dismiss();
            dialog.dismiss();
            
        }

    }
    
    
    
	/**
	 * Gets the key first, with its own server call, then an order ID using the premiere value as
	 * rid, and proceeds only if the shared RC reads "200". An ID containing "PG", "BSUB" or "TSUB"
	 * but not "PGL" passes the outer test and then does nothing.
	 */
	public void RedirectToPay(){
		
		
		String key = Encrypt(ObjSetOrget.getorderFilmName());
		String orderId = objCon.makeConnection("api_GenerateOrderID.aspx?rid="+ObjSetOrget.getPremiere());
		
		if(ObjSetOrget.getRC().equals("200")){
			if(orderId.contains("PGL")||orderId.contains("PG")||orderId.contains("BSUB")||orderId.contains("TSUB")){
				
				if(orderId.contains("PGL")){
					// Stores the chosen price in the shared store before the payment request goes
					// out.
					ObjSetOrget.setMrp(temp_MRP);
					String connStrPay = objCon.makeConnection("api_newpayment.aspx?rid=mobiletheater&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+ObjSetOrget.getorderFilmName()+"&pcode="+temp_pcode+"&rate="+temp_MRP+"&key="+key+"&orderid="+orderId);
					 // A "busy" reply makes it send the same request once more and ignore that
					 // reply; after that the order ID is saved and My_Payment_Info opens, as in
					 // the other branch.
					 if(connStrPay.equals("busy")) {
						 objCon.makeConnection("api_newpayment.aspx?rid=mobiletheater&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&approvemode=Online&filmname="+ObjSetOrget.getorderFilmName()+"&pcode="+temp_pcode+"&rate="+temp_MRP+"&key="+key+"&orderid="+orderId);
							
							ObjSetOrget.setOrderID(orderId);
							Intent intr = new Intent(myApp, My_Payment_Info.class);
							myApp.startActivity(intr);
					}
					else {
						ObjSetOrget.setOrderID(orderId);
						Intent intr = new Intent(myApp, My_Payment_Info.class);
						myApp.startActivity(intr);
					}
					
				}
				
			}
			else{
				// An ID with none of the markers starts a whole new attempt, with a new key and
				// order ID; the toast is queued only after that nested call returns.
				RedirectToPay();
				showBusyToast();
			}
		}
		else{
			showBusyToast();
		}	
		
	}

	// Toasts must be shown on the UI thread; RedirectToPay runs in the background task
	private void showBusyToast(){
		myApp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(myApp, "Server Busy, Try Again", Toast.LENGTH_SHORT).show();
			}
		});
	}
    
	/**
	 * Asks the server for a number, multiplies it by a random seven-digit number and appends that
	 * random number. For example, a reply of "12" with 1234567 gives 14814804, so the key is
	 * "148148041234567". Any exception, such as a non-numeric reply, leaves the key as "". The
	 * long product wraps without error if it overflows.
	 */
	private String Encrypt(String movieName){
		String key ="";
		 try{
			 String DeviceResponse = objCon.makeConnection("authenticationApi.aspx?rid=registration&did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo()+"&filmName="+movieName);
			 
			 long secretNumber = Long.parseLong(DeviceResponse);
			 long email = Long.parseLong(phoneNumberGenerating());
			 String temp = String.valueOf(secretNumber * email);
			 temp = temp + String.valueOf(email);
			 key = temp;
		 }catch(Exception e){
			 
		 }
		 
	    return key;
	  }
	
	private String phoneNumberGenerating() {
		// A new Random is created on each call.
		Random rand = new Random();
		// nextInt(9000000) gives 0 to 8999999, so adding 1000000 always gives seven digits, from
		// 1000000 to 9999999.
		int d = rand.nextInt(9000000) + 1000000;
		String key = String.valueOf(d);
    	return key;
  	}
}
