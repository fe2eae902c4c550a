/*
 * Shows a paged list of TV channels fetched from the backend as comma-separated text, three
 * channels per row, and offers menu items that open backend pages in the Browser activity.
 * onCreate reads the stored device ID, fetches the first page through UrlReq and installs the
 * adapter. The adapter's load-more callback fetches later pages after a delay and appends them to
 * the same contacts list, using the same nine-field parsing. onResume refreshes a subscription
 * flag in SetAndGet, and readProductName uses that flag to choose between all product rows and
 * unsubscribed ones. UpdateProductDetails adds product rows newer than the highest stored aid to a
 * local table.
 */
package com.quavevio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TvChannelContentList extends AppCompatActivity{
	 Toolbar toolbar;

	/**
	 * Static, so the count is kept across all instances; it goes up once per parsed group, both in
	 * the first load and in every later page.
	 */
	static int rowsAdded;
    /**
     * Backing list shared with the adapter; each entry holds three channels, and a trailing null
     * is present only while a delayed page load is pending.
     */
    private List<Contact> contacts;
    private Tv_Channel_RecycleView_Adapter_All Tv_Channel_RecycleView_Adapter;
	private SearchView searchView;
	private DbTools obj = new DbTools();
	private SetAndGet ObjSetOrget=new SetAndGet();
	Cursor allrows=null;
    UrlReq objCon=new UrlReq();
    private Context myapp=this;
    final String VersionCode="4.6"; 
    private File imagePath;
    /**
     * Table read by readProductName; UpdateProductDetails fills a different table.
     */
    final String tblProductTable="tblStoreItems";
    private Random random; 
    @Override
    public void onResume() {
        super.onResume();
        if(checkInternetConnection(this))
        {
        	// The device ID comes from tblMyDID, which onCreate reads before the first onResume;
        	// if that table had no row, the ID is whatever SetAndGet already held.
        	String MFDCAlertUrl="Api_SubscriptionStatus.aspx?did="+ObjSetOrget.getDeviceID();
           
        	 //check subscription status
        	String AlertStatus=objCon.makeConnection(MFDCAlertUrl);
        	// A reply of exactly "1" stores alert status "0", which makes readProductName list
        	// every product. Any other reply stores "1" and limits the list to rows whose
        	// Subscription is 'Off'. That includes the "busy" that UrlReq returns on failure.
        	if(AlertStatus.equals("1")){ObjSetOrget.setAlertStatus("0");}else{ObjSetOrget.setAlertStatus("1");}
        	
        }
        else
        {
        	 Toast.makeText(this, "No Internet!", Toast.LENGTH_SHORT).show();
        	  
        }
        try
        {
      	  // Deletes the file at the share path each time the activity resumes; an unset path or
      	  // any failure is swallowed by the empty catch.
      	  File sharedFile = new File(ObjSetOrget.getsharePath());
      	if(sharedFile.exists())
      	{sharedFile.delete();}
        }catch(Exception e){}
        
    }
	 /**
	  * On Android 10 and later, returns true only when the active network uses cellular, Wi-Fi or
	  * Ethernet transport. Older versions instead require NetworkInfo to be both connected and
	  * available. A null context, a missing service, null capabilities and any other transport all
	  * give false.
	  */
	 public static boolean checkInternetConnection(Context context) {

		    if (context == null) return false;

		    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

		    if (connectivityManager != null) {

		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

		            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

		            if (capabilities != null) {

		                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {

		                    return true;

		                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

		                    return true;

		                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {

		                    return true;

		                }

		            }

		        } else {

		            try {

		                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		                if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {

		                    return true;

		                }

		            } catch (Exception e) {

		            }

		        }

		    }

		    return false;

		}
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvchannel_content_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
        // Stores this activity in DbTools' static myApp before any of the queries below run.
        DbTools.myApp = this;
        toolbar = (Toolbar)findViewById( R.id.toolbar );
	      setSupportActionBar( toolbar );
        contacts = new ArrayList<>();
	  	try
	  	{
	  	// Column 1 of the first tblMyDID row becomes the device ID used in every backend query and
	  	// menu link; with no rows it is left unset, and any failure is swallowed.
	  	allrows = obj.showTableValues("Select *from tblMyDID");
	  	if (allrows.getCount() > 0)
			{
				allrows.moveToFirst();
				String UserDeviceId  = allrows.getString(1);
				ObjSetOrget.setDeviceID(UserDeviceId);
			}
			allrows.close();
		}
		catch(Exception e){}

        final RecyclerView recyclerView =  findViewById(R.id.recycler_view);
         
        final Button ShowTV=(Button)findViewById(R.id.btnTvChannel);
        final TextView MyTitle=(TextView)findViewById(R.id.textViewTvChannel);
        final View vw=findViewById(R.id.divider21);
        
	  	 try
	  	 {
	  		 contacts = new ArrayList<>();
			contacts.clear();
			Date dt= new Date();
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
			String dateToday=s.format(dt);
			
			// First page starts at offset 0; later offsets are computed in the load-more callback
			// below.
			String responseData =objCon.makeConnection("/api_channelList.aspx?limit=0&size=10");
			 // A "programempty" reply hides the list together with its button, title and divider.
			 if(responseData.contains("programempty"))
			 {
				 recyclerView.setVisibility(View.GONE);
				 ShowTV.setVisibility(View.GONE);
				 MyTitle.setVisibility(View.GONE);
				 vw.setVisibility(View.GONE);
			 }
			 else if(ObjSetOrget.getRC().equals("200"))
			 {
					 // The field count is expected to be a multiple of nine. A short final group
					 // throws inside the loop, and the empty catch keeps the rows already added.
					 String [] mylink =responseData.split(",");
					 String[] myarray= new String[mylink.length];
					    int y=0;
						 for (String s1:mylink)
							 myarray[y++] = s1;
							 
						    try
						    {
						    	if(mylink.length != 0)
						    	{		    		
							    	 // every group of nine fields holds three channels (name, image, unused)
							    	 for (int x = 0;x < mylink.length;x+=9)
							    	 {
							    		 
							    		 Contact contact = new Contact();
							    		 contact.setProductName1(myarray[x]);
							    		 // Spaces in image names become %20 before the name is
							    		 // appended to the image base URL, so "news hd.png"
							    		 // becomes ".../p_images/news%20hd.png".
							    		 contact.setimageLink1("https://tvstore.example/p_images/" +myarray[x+1].replace(" ", "%20"));
							    		 contact.setProductName2(myarray[x+3]);
							    		 contact.setimageLink2("https://tvstore.example/p_images/" +myarray[x+4].replace(" ", "%20"));
							    		 contact.setProductName3(myarray[x+6]);
							    		 contact.setimageLink3("https://tvstore.example/p_images/" +myarray[x+7].replace(" ", "%20"));
							    		 contacts.add(contact);

							    		 rowsAdded++;
							    	 }
							    	 
							    	 
							    	 Toast.makeText(this, "Latest Data updated",Toast.LENGTH_LONG).show();
						    	}
						    }
					    catch (Exception e){};
				 
				  
				 }

		   
		   // The layout manager and adapter are set up whether or not the first page produced
		   // rows.
		   recyclerView.setLayoutManager(new LinearLayoutManager(myapp));
           Tv_Channel_RecycleView_Adapter = new Tv_Channel_RecycleView_Adapter_All(recyclerView, contacts,TvChannelContentList.this);
           recyclerView.setAdapter( Tv_Channel_RecycleView_Adapter);
           Tv_Channel_RecycleView_Adapter.setOnLoadMoreListener(new OnLoadMoreListener(){
                @Override
                public void onLoadMore()
                {
                    // A null entry is appended and announced so the list has a trailing item
                    // during the five-second wait; it must be removed before the offset is
                    // computed.
                    contacts.add(null);
                    Tv_Channel_RecycleView_Adapter.notifyItemInserted(contacts.size() - 1);
                    //Load more data for recyclerview
                    new Handler().postDelayed(new Runnable() 
                    {
                        @Override
                        public void run() 
                        {
                            // Runs on the thread that created the Handler once the delay passes;
                            // the placeholder is dropped first, so the size below counts only real
                            // rows.
                            contacts.remove(contacts.size() - 1);
                            Tv_Channel_RecycleView_Adapter.notifyItemRemoved(contacts.size());
                            int StartIndex=contacts.size();
                            // Each row holds three channels, so the offset is three times the row
                            // count: with 4 rows loaded, the request asks for limit=12&size=10.
                            StartIndex=StartIndex*3;
                            final String response =objCon.makeConnection("/api_channelList.aspx?limit="+StartIndex+"&size=10");
                            // New rows are parsed only when the reply is not "programempty" and
                            // the recorded status is 200; otherwise the list is only refreshed.
                            if(!response.contains("programempty") && ObjSetOrget.getRC().equals("200"))
                            {
                            	
       					 		String [] mylink =response.split(",");
       					 		String[] myarray= new String[mylink.length];
       					    	int y=0;
       						 	for (String s1:mylink)
       						 	  myarray[y++] = s1;
       						 	try
       						    {
       						    	if(mylink.length != 0)
       						    	{		    		
       							    	 for (int x = 0;x < mylink.length;x+=9)
       							    	 {
       							    		 
       							    		 Contact contact = new Contact();
       							    		 contact.setProductName1(myarray[x]);
       							    		 contact.setimageLink1("https://tvstore.example/p_images/" +myarray[x+1].replace(" ", "%20"));
       							    		 contact.setProductName2(myarray[x+3]);
       							    		 contact.setimageLink2("https://tvstore.example/p_images/" +myarray[x+4].replace(" ", "%20"));
       							    		 contact.setProductName3(myarray[x+6]);
       							    		 contact.setimageLink3("https://tvstore.example/p_images/" +myarray[x+7].replace(" ", "%20"));
       							    		contacts.add(contact);

       							    		rowsAdded++;
       							    	 }
       							    	 
       							    	 
       							    	 // myapp supplies the Context here, because this inside
       							    	 // the Runnable refers to the Runnable.
       							    	 Toast.makeText(myapp, "Latest Data updated",Toast.LENGTH_LONG).show();
       							    	 
       						    	}
       						    }
       					    catch (Exception e){};
                            }
                            // Called after every attempt, whether or not rows were added, and
                            // followed by setLoaded in the same way.
                            Tv_Channel_RecycleView_Adapter.notifyDataSetChanged();
                            Tv_Channel_RecycleView_Adapter.setLoaded();
                        }
                    }, 5000);
                }
            }); 
		   }
		   catch(Exception e){}
      
    }

    
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Keeps the search action view so the search menu item can toggle it; the field stays null
        // until the menu has been created.
        searchView = (SearchView) menu.findItem(R.id.menuSearch).getActionView();
        return super.onCreateOptionsMenu(menu);
    }

    
    private void saveBitmap(Bitmap bitmap) {
      	 // Overwrites a fixed file at the root of external storage with a JPEG at quality 100;
      	 // write failures are ignored and imagePath keeps the target either way.
      	 imagePath = new File(Environment.getExternalStorageDirectory() + "/scrnshot1.png");
  	      FileOutputStream fos;
  	      try {
  	          fos = new FileOutputStream(imagePath);
  	          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
  	          fos.flush();
  	          fos.close();
  	      } catch (IOException e) {
  	      }
    }
    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap); 
        view.draw(canvas);
        return bitmap;
      }
     
      /**
       * Unlike screenShot, paints the view's background first, or white when it has none, so
       * transparent areas come out white rather than clear.
       */
      public static Bitmap takeScreenshot(View v) 
      { 
      	 Bitmap b=null;
      	b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(b);
      	  Drawable bgDrawable =v.getBackground();
      	    if (bgDrawable!=null) 
      	  bgDrawable.draw(c);
      	   else
      	c.drawColor(Color.WHITE);
      v.draw(c);
      
      	  return b;
      }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
       int id = item.getItemId();
       Intent i=null;
        // Every branch returns true, including unhandled items, so super is never consulted.
        switch(id)
        {
            case R.id.menuHome:
                i = new Intent(this, MainEndlessRecycle.class);
                try{ startActivity(i);}catch(Exception ex){Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();}
                return true;
              
            case R.id.search:
            	// If the menu has not supplied the search view yet, the exception text is shown in
            	// a toast.
            	try{ if(searchView.isIconified()){searchView.setIconified(false);}else{searchView.setIconified(true);}}catch(Exception ex){Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();}
            return true;
            case R.id.menuAbout:
            		
            	try{
            	// Each page item stores its URL in SetAndGet, carrying the device ID and phone
            	// number, before starting Browser; failures are silently dropped.
            	ObjSetOrget.setcommontempUrl("https://tvstore.example/shjdasd4554bxbuybgyubujshcnnj/AboutUs.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                i = new Intent(this, Browser.class);
                startActivity(i);
            	}catch(Exception ex){}
            	return true;	
            case R.id.menuMyFilm:
            		
                	try{
                	ObjSetOrget.setcommontempUrl("https://tvstore.example/shjdasd4554bxbuybgyubujshcnnj/My%20Film.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                    i = new Intent(this, Browser.class);
                    startActivity(i);
                	}catch(Exception ex){}
                return true;	
            case R.id.menuHelp:
            		
            	try{
            	ObjSetOrget.setcommontempUrl("https://tvstore.example/shjdasd4554bxbuybgyubujshcnnj/contact%20Us.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                i = new Intent(this, Browser.class);
                startActivity(i);
            	}catch(Exception ex){}
            	return true;	
	
           	
            case R.id.deviceManager:
        		 try
        		 {
        	 
        		ObjSetOrget.setcommontempUrl("https://tvstore.example/shjdasd4554bxbuybgyubujshcnnj/deviceManager.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
       		i = new Intent(this, Browser.class);
       		startActivity(i);
        		 }
	        	catch(Exception e){}
       		return true;
           	
            case R.id.menuSubscription:
        		
        		try{
        		// The subscription page lives under a different path from the other pages but
        		// takes the same did and phoneno parameters.
        		ObjSetOrget.setcommontempUrl("https://tvstore.example/Pay_By_Pg/subscription.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
               i = new Intent(this, Browser.class);
               startActivity(i);
            	}catch(Exception ex){}
        	return true;
        }
        return true;
    } 
    
    // doubles single quotes so a value can sit inside an SQL string literal
    private static String sqlText(String value)
    {
    	// For example, Joe's becomes Joe''s; a null value throws.
    	return value.replace("'", "''");
    }
    
    /**
     * Asks the backend only for rows above the highest stored aid, so repeated calls add just the
     * newer products.
     */
    public void UpdateProductDetails()
    {
      
    	String MFDCStoreUrl="storeapi.aspx?id=";
    	
    	//Create Database
    	try{obj.CreatDB();}catch (Exception e){}
    	// Errors from creating the database or table are ignored, so later steps run against
    	// whatever already exists; column 1 of this schema is aid.
    	String fld="ID INTEGER PRIMARY KEY AUTOINCREMENT,aid INTEGER,p_image TEXT,p_name TEXT,price TEXT,quality TEXT,upload_date TEXT,Description TEXT,Category TEXT,Subscription TEXT,HitPoint TEXT";
     	try{obj.createTable(fld,"tblProductDetails_drawer_Horizontal");}catch (Exception e)
     	{
     	}
     	
     	try
     	{
     		String highestAid="";
     		
     		allrows = obj.showTableValues("Select *from tblProductDetails_drawer_Horizontal Order By aid Desc");
			// An empty table sends id=0. Otherwise the first row in descending order gives the
			// highest aid, so a highest aid of 57 requests storeapi.aspx?id=57.
			if (allrows.getCount() == 0){highestAid="0";}
			else if (allrows.getCount() > 0)
			{
				allrows.moveToFirst();
				highestAid  = allrows.getString(1);
			}
			allrows.close();
			
			MFDCStoreUrl=MFDCStoreUrl+highestAid;
			
			String responseData=objCon.makeConnection(MFDCStoreUrl);
			
			// "mfdcempty" means nothing newer exists; any status other than 200 ends in the
			// apology toast.
			if(responseData.contains("mfdcempty"))
			 {
				Toast.makeText(this, "Data are uptodate...", Toast.LENGTH_LONG).show();
			 }
			 else if(ObjSetOrget.getRC().equals("200"))
			 {
				 
				 // Fields go in reply order into aid through HitPoint, each escaped with sqlText.
				 // A final group shorter than ten throws after the earlier rows are inserted, and
				 // the exception text is shown.
				 String [] mylink =responseData.split(",");
							     String[] myarray= new String[mylink.length];
							     int y=0;
							     for (String s1:mylink)
								  myarray[y++] = s1;
								  
							    try
							    {
							    if(mylink.length==0){}
							    else 
							    {		    		
							     // every ten fields make one product row
							     for (int x = 0;x < mylink.length;x+=10)
							    	  obj.insertIntoTable("insert into tblProductDetails_drawer_Horizontal(aid,p_image,p_name,price,quality,upload_date,Description,Category,Subscription,HitPoint)values('"+sqlText(myarray[x])+"','"+sqlText(myarray[x+1])+"','"+sqlText(myarray[x+2])+"','"+sqlText(myarray[x+3])+"','"+sqlText(myarray[x+4])+"','"+sqlText(myarray[x+5])+"','"+sqlText(myarray[x+6])+"','"+sqlText(myarray[x+7])+"','"+sqlText(myarray[x+8])+"','"+sqlText(myarray[x+9])+"')");
							     
							     Toast.makeText(this, "finish loading",Toast.LENGTH_LONG).show();
							    }
							    }                   
							    catch (Exception e)
							    {

							    	Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
							    };
				 
				  
				 }
				 
			 
			 
			 else
			 {
				 Toast.makeText(this, "Sorry for Inconvenient, please try later", Toast.LENGTH_LONG).show();
			 }
			
		}
		catch(Exception e){Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();}
   }
    
   
	/**
	 * Builds one "name- detail" string per row from columns 3 and 7, filtered by the alert status
	 * set in onResume; with no rows or on any error, it returns a one-element array holding null.
	 */
	public String[] readProductName()
 	{
 		
 		String[] ProductName=new String[1];
	 		try
			  {
	 			if(ObjSetOrget.getAlertStatus().equals("0"))
	 			{
	 				allrows = obj.showTableValues("Select *from "+tblProductTable+" Order By aid Desc");
	 			}
	 			else
	 			{
	 				allrows = obj.showTableValues("Select *from "+tblProductTable+" where Subscription='Off' Order By aid Desc");
	 			}
			    if (allrows.getCount() > 0)
			    {
				    ProductName=new String[allrows.getCount()];
			    	int x=0;
					if (allrows.moveToFirst()) 
					{				
		                do //looping row start
		                {					
		                     ProductName[x] =allrows.getString(3)+ "- " +allrows.getString(7);
		                    x=x+1;
		                  }while (allrows.moveToNext()); //looping row ends
	                }
				}
			    allrows.close();
			}
			catch (Exception ex)
			{
				
			}
 		
 		return ProductName;
 	}
	
	

   
   /**
    * Returns the text before the first hyphen, so "News- Daily" gives "News". Input without a
    * hyphen comes back whole. Input made only of hyphens gives null, because split drops trailing
    * empty parts and leaves no elements.
    */
   String SplitReadword(String entry)
   {
    String name=null;
	final String delimiter = "-";
	final String[] mylink =entry.split(delimiter);
	final String myarray[]= new String[mylink.length];
	
	
	if(mylink.length==0){}
	else 
	{		    						    		
		for (int x = 0;x < mylink.length;x+=1)
       	{
			if(x==0)name=mylink[x];
      		
		}
		
	}
return name;
   }
   
   	
}
