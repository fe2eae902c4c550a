/*
 * Shows store items from a local SQLite table as a landscape RecyclerView list that grows ten rows
 * at a time as the user scrolls. Which rows appear depends on two values read through ObjSetOrget:
 * getActionByMore picks the category query, and getAlertStatus decides whether rows are limited to
 * Subscription='Off' ("0" lifts the limit). onResume refreshes that status from a server call,
 * onCreate loads the first page and installs the load-more listener, and the options menu adds a
 * search that replaces the list. Bottom navigation stores a code in taskCode and runs
 * LoadViewTask, whose onPostExecute acts on it. The fields allrows and contacts are reused by
 * every query path.
 */
package com.quavevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainEndlessRecycle extends AppCompatActivity {
	
	Toolbar toolbar;
	BottomNavigationView bottomNavigation;

	private DbTools obj=new DbTools();
	private SetAndGet ObjSetOrget = new SetAndGet();
	/**
	 * Cursor shared by all queries in this class; each path reassigns it, reads it and then closes
	 * it.
	 */
	Cursor allrows=null;
	UrlReq objCon=new UrlReq();
	/**
	 * Progress dialog created and shown by LoadViewTask.onPreExecute and dismissed in its
	 * onPostExecute.
	 */
	protected ProgressDialog dialog;
	private Context myapp=this;
	private SearchView searchView;
    final String VersionCode="4.6";
    /**
     * Table name concatenated into the store-item queries below.
     */
    final String tblProductTable="tblStoreItems";

	private ContactAdapter contactAdapter;
	private Random random;
	/**
	 * List backing contactAdapter; during a load-more delay it ends with a null entry that stands
	 * for the loading row.
	 */
	private  List<Contact> contacts;
	Activity activity=this;
	/**
	 * Action code set by bottom navigation (300, 301, 302) and read, then reset to 0, by
	 * LoadViewTask.onPostExecute.
	 */
	private  int taskCode=0;
	/**
	 * Media-store image written in onCreateOptionsMenu for the share intent and deleted in
	 * onDestroy.
	 */
	private Uri screenshotUri;

	/**
	 * Asks the server for the device's subscription status when online: an answer of exactly "1"
	 * sets alert status "0", so later queries are not limited to Subscription='Off', and any other
	 * answer sets "1". When offline, only a toast is shown and the status keeps its previous
	 * value.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if (!checkInternetConnection(MainEndlessRecycle.this)) {
			Toast.makeText(MainEndlessRecycle.this, "No Internet!", Toast.LENGTH_SHORT).show();
		} else {

			String RetString = objCon.makeConnection("Api_SubscriptionStatus.aspx?did=" + ObjSetOrget.getDeviceID());
			if (RetString.equals("1")) {
				ObjSetOrget.setAlertStatus("0");
			} else {
				ObjSetOrget.setAlertStatus("1");
			}
		}
		// Any exception from the delete attempt is ignored, so a missing or unreadable share path
		// never stops onResume.
		try
		{
			File dir = new File( ObjSetOrget.getsharePath() );
			if( dir.exists() ) {
				dir.delete();
			}

		}
		catch(Exception e)
		{

		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The menu's share image serves this screen's share intent; it goes with the screen.
		if (screenshotUri != null) getContentResolver().delete(screenshotUri, null, null);
	}
	/**
	 * Reports whether a usable network is active; a null context or a missing ConnectivityManager
	 * gives false.
	 */
	public static boolean checkInternetConnection(Context context) {

		if (context == null) {
			return false;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				// From Android Q the capabilities of the active network are checked: cellular,
				// Wi-Fi or Ethernet transport counts as connected, and null capabilities (no
				// active network) give false.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					Network activeNetwork = connectivityManager.getActiveNetwork();
					NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(activeNetwork);
					if (actNw != null) {
						if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
							return true;
						} else if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
							return true;
						} else
							return actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
					} else {
						return false;
					}

				} else {
					// Before Q the older NetworkInfo is used; it must be both connected and
					// available, and an exception or a null info falls through to false.
					try {
						NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
						if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
							return true;
						}
					} catch (Exception e) {
						return false;
					}
				}
			}

		}
		return false;
	}
	/**
	 * Builds the screen and fills the list with the first page of the category chosen by
	 * getActionByMore, then wires the paging listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.maintestendlessrecycle);
		// The screen is fixed to landscape orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The static DbTools context is assigned before any DbTools query in this method runs.
		DbTools.myApp=this;
		
		toolbar=(Toolbar)findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);

		
		bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
		
		// Each navigation item stores its code in taskCode before starting LoadViewTask, because
		// onPostExecute reads it after the short progress delay.
		bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

	        @Override

	        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

	            switch (item.getItemId()) {

	                case R.id.myPlayList:
						taskCode = 300;
						new LoadViewTask().execute();
	                    break;

	                case R.id.trackOrder:
	                	taskCode = 302;
						new LoadViewTask().execute();
	                           break;

	                case R.id.search:
						// The "search" flag is read in onCreateOptionsMenu to open the search
						// field once on the activity started for code 301.
						ObjSetOrget.setSearchAction("search");
						taskCode=301;
						new LoadViewTask().execute();
						break;

	                // Help opens the support dialog directly without LoadViewTask; any failure is
	                // shown as a toast.
	                case R.id.help:
						 try
		                    {
		                        MySupport objSS=new MySupport();
		                        objSS.showDialog(activity);
		                    }
		                    catch(Exception e)
		                    {
		                        Toast.makeText(activity,e.toString(),Toast.LENGTH_SHORT).show();
		                    }
		            		break;
	        }
	        // Returning true marks the tapped item as selected.
	        return true;
	    } });

		contacts = new ArrayList<>();


		// The device id comes from column 1 of the first tblMyDID row; if the table is empty or
		// the query throws, the id stays as it was.
		try
		{
			allrows = obj.showTableValues("Select *from tblMyDID");
			if(allrows.getCount()>0)
			{
				allrows.moveToFirst();
				String strDevideID = allrows.getString(1);
				ObjSetOrget.setDeviceID(strDevideID);
			}
		}
		catch (Exception e)
		{

		}


		// First page: offset 0, ten rows. The branch on alert status chooses between the
		// unfiltered queries and the same queries with Subscription='Off'.
		contacts.clear();
		if(ObjSetOrget.getAlertStatus().equals("0")) {
			if (ObjSetOrget.getActionByMore().equals("latest"))
				allrows = obj.showTableValues("Select *from " + tblProductTable + " Order By aid Desc limit 0,10");
			else if (ObjSetOrget.getActionByMore().equals("popular"))
				allrows = obj.showTableValues("Select *from " + tblProductTable + " Order By HitPoint Desc limit 0,10");
			else if (ObjSetOrget.getActionByMore().equals("horror")) {
				// A LIKE pattern of '%Horror' with no trailing % matches only descriptions that
				// end in that word; the other category filters work the same way.
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Horror' Order By aid Desc limit 0,10");

			}
			else if (ObjSetOrget.getActionByMore().equals("sumang")) {
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Kumhei' Order By aid Desc limit 0,10");
			}
			else if (ObjSetOrget.getActionByMore().equals("Old")) {
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Category like '%Old' Order By aid Desc limit 0,10");
			} else if (ObjSetOrget.getActionByMore().equals("mymovie")) {
				// The "mymovie" category reads a different table and has no subscription filter in
				// either branch.
				allrows = obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit 0,10");
			}
		}
		else
		{
			if (ObjSetOrget.getActionByMore().equals("latest"))
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Subscription='Off' Order By aid Desc limit 0,10");
			else if (ObjSetOrget.getActionByMore().equals("sumang")) {
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Kumhei' and Subscription='Off' Order By aid Desc limit 0,10");
			}
			else if (ObjSetOrget.getActionByMore().equals("popular"))
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Subscription='Off' Order By  HitPoint Desc limit 0,10");
			else if (ObjSetOrget.getActionByMore().equals("horror")) {
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Horror' and Subscription='Off' Order By aid Desc limit 0,10");

			}
			else if (ObjSetOrget.getActionByMore().equals("Old")) {
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Category like '%Old' and Subscription='Off' Order By aid Desc limit 0,10");
			} else if (ObjSetOrget.getActionByMore().equals("mymovie")) {
				allrows = obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit 0,10");
			}
		}
		
		// Column mapping for each row: 3 is the name, 2 is the image file name, 5 the quality and
		// 4 the price. Spaces in the file name become %20 before it is appended to the poster base
		// URL, e.g. "New Film.jpg" gives "New%20Film.jpg".
		if(allrows.getCount()>0)
		{

			if(allrows.moveToFirst()) {
				do 
				{
					Contact card = new Contact();
					card.setName(allrows.getString(3));
					card.setPosterUrl("https://mfdc.example/p_images/"+allrows.getString(2).replace(" ","%20"));
					card.setQuality(allrows.getString(5));
					card.setPricing(allrows.getString(4));
					contacts.add(card);
				}while(allrows.moveToNext());
			}
		}
		allrows.close();
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactAdapter(recyclerView, contacts, MainEndlessRecycle.this);
        recyclerView.setAdapter(contactAdapter);
        
        // Paging: a null entry is appended and announced so the adapter shows a loading row at the
        // end, and the real fetch runs 5000 ms later on this thread's Handler.
        contactAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				contacts.add(null);
                contactAdapter.notifyItemInserted(contacts.size() - 1);
                final Handler handler = new Handler();


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Remove loading item
                        contacts.remove(contacts.size() - 1);
                        // After removing the placeholder, contacts.size() equals its old index;
                        // e.g. a size of 11 drops to 10, and index 10 is reported as removed.
                        contactAdapter.notifyItemRemoved(contacts.size());

                        // The offset is taken after the placeholder is gone, so it counts only
                        // real rows; after the first page of 10 it is 10 and the query asks for
                        // "limit 10,10", rows 11 to 20.
                        int offset =contacts.size();
                        if(ObjSetOrget.getAlertStatus().equals("0")) {
							if (ObjSetOrget.getActionByMore().equals("latest"))
								allrows = obj.showTableValues("Select *from " + tblProductTable + " Order By aid Desc limit " + String.valueOf(offset) + ",10");
							else if (ObjSetOrget.getActionByMore().equals("popular"))
								allrows = obj.showTableValues("Select *from " + tblProductTable + " Order By HitPoint Desc limit " + String.valueOf(offset) + ",10");
							else if (ObjSetOrget.getActionByMore().equals("horror")) {
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Horror' Order By aid Desc limit " + String.valueOf(offset) + ",10");

							}
							else if (ObjSetOrget.getActionByMore().equals("sumang"))
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Kumhei' Order By aid Desc limit " + String.valueOf(offset) + ",10");
							else if (ObjSetOrget.getActionByMore().equals("Old")) {
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Category like '%Old' Order By aid Desc limit " + String.valueOf(offset) + ",10");
							} else if (ObjSetOrget.getActionByMore().equals("mymovie")) {
								allrows = obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit " + String.valueOf(offset) + ",10");
							}
						}
						else
						{
							if (ObjSetOrget.getActionByMore().equals("latest"))
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Subscription='Off' Order By aid Desc limit " + String.valueOf(offset) + ",10");
							else if (ObjSetOrget.getActionByMore().equals("sumang"))
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Kumhei' and Subscription='Off' Order By aid Desc limit " + String.valueOf(offset) + ",10");
							else if (ObjSetOrget.getActionByMore().equals("popular"))
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Subscription='Off' Order By  HitPoint Desc limit " + String.valueOf(offset) + ",10");
							else if (ObjSetOrget.getActionByMore().equals("horror")) {
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Description like '%Horror' and Subscription='Off' Order By aid Desc limit " + String.valueOf(offset) + ",10");

							}
							else if (ObjSetOrget.getActionByMore().equals("Old")) {
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where Category like '%Old' and Subscription='Off' Order By aid Desc limit " + String.valueOf(offset) + ",10");
							} else if (ObjSetOrget.getActionByMore().equals("mymovie")) {
								allrows = obj.showTableValues("Select *from tblmyMovie Order By aid Desc limit " + String.valueOf(offset) + ",10");
							}
						}

                        if(allrows.getCount()>0)
                		{

                			if(allrows.moveToFirst()) {
                				do 
                				{
                					Contact card = new Contact();
                					card.setName(allrows.getString(3));
                					card.setPosterUrl("https://mfdc.example/p_images/"+allrows.getString(2).replace(" ","%20"));
                					card.setQuality(allrows.getString(5));
                					card.setPricing(allrows.getString(4));
                					contacts.add(card);
                				}while(allrows.moveToNext());
                			}
                		}
                        allrows.close();
                        // The whole list is refreshed and setLoaded is called only after the new
                        // rows have been added.
                        contactAdapter.notifyDataSetChanged();
                        contactAdapter.setLoaded();
                    }   
                    
                }, 5000);
			}
		});

		ImageView filmPoster = findViewById(R.id.filmPoster);

		// The poster view shows a fixed drawable loaded through Picasso.
		Picasso.with(myapp).load(R.drawable.mobile_theater).into(filmPoster);
		Button bookNow = findViewById(R.id.bookNow);

		bookNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}
	
	/**
	 * Inflates the menu, sets up the search field with an autocomplete list of product names and
	 * builds the share intent. Selecting a suggestion and submitting a query run the same search,
	 * which clears the list, loads every matching row with no page limit and removes the load-more
	 * listener. Any exception inside the try shows a toast and the method still returns true, so
	 * the menu is still shown.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

			getMenuInflater().inflate(R.menu.menu,menu); 
			
			try
	        {
				 
				MenuItem searchItem = menu.findItem(R.id.menuSearch);
		          SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		          searchView = (SearchView) searchItem.getActionView();
		          
		          // search_src_text is the AppCompat id of the SearchView's inner
		          // AutoCompleteTextView; its colours are set so the text is readable.
		          final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
		          searchAutoComplete.setBackgroundColor(Color.TRANSPARENT);
		          searchAutoComplete.setTextColor(Color.BLACK);
		          searchAutoComplete.setDropDownBackgroundResource(android.R.color.white);
		          // Suggestions have the form "name- description", built by readProductName.
		          final String[] names = readProductName();

		    	  // Create the adapter and set it to the AutoCompleteTextView 
		    	  ArrayAdapter<String> namesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names);
		    	searchAutoComplete.setAdapter(namesAdapter);
		    	
		          searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// The chosen suggestion is cut back to the name by SplitReadword, e.g.
						// "Ima- Drama" gives "Ima", which is then matched anywhere inside p_name.
						String queryString=(String)parent.getItemAtPosition(position);
		            	searchAutoComplete.setText("" + queryString);

						// quotes are doubled so the name stays inside the SQL literal
						String searchName = SplitReadword(queryString);
						if (searchName != null) searchName = searchName.replace("'", "''");

						// The list is cleared first, so a search with no matches leaves it empty.
						contacts.clear();
						if(ObjSetOrget.getAlertStatus().equals("0")) {
							allrows = obj.showTableValues("Select *from " + tblProductTable + " where p_name like '%" + searchName + "%' Order By aid Desc");
						}
						else
						{
							allrows = obj.showTableValues("Select *from " + tblProductTable + " where p_name like '%" + searchName + "%' and Subscription='Off' Order By aid Desc");
						}

		                if(allrows.getCount()>0)
		        		{

		        			if(allrows.moveToFirst()) {
		        				do 
		        				{
		        					Contact card = new Contact();
		        					card.setName(allrows.getString(3));
		        					card.setPosterUrl("https://mfdc.example/p_images/"+allrows.getString(2).replace(" ","%20"));
		        					card.setQuality(allrows.getString(5));
		        					card.setPricing(allrows.getString(4));
		        					contacts.add(card);
		        				}while(allrows.moveToNext());
		        			}
		        		}
		                allrows.close();
		                contactAdapter.notifyDataSetChanged();
		                contactAdapter.setLoaded();
		                // the results are complete: no category page is loaded after them
		                contactAdapter.setOnLoadMoreListener(null);
					}
		              });
		          
		          searchView.setQueryHint("Enter Film Name...");
		          searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		          searchView.setIconifiedByDefault(true);
		          // The flag from the bottom-navigation search opens the field once and is then
		          // cleared, so later menu rebuilds leave it collapsed.
		          if(ObjSetOrget.getSearchAction().equals("search")){searchView.setIconified(false); ObjSetOrget.setSearchAction("");}
		          searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		                @Override
		                public boolean onQueryTextSubmit(String query) {

							// quotes are doubled so the name stays inside the SQL literal
							String searchName = SplitReadword(query);
							if (searchName != null) searchName = searchName.replace("'", "''");

		                	contacts.clear();
							if(ObjSetOrget.getAlertStatus().equals("0")) {
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where p_name like '%" + searchName + "%' Order By aid Desc");
							}
							else
							{
								allrows = obj.showTableValues("Select *from " + tblProductTable + " where p_name like '%" + searchName + "%' and Subscription='Off' Order By aid Desc");
							}

			                if(allrows.getCount()>0)
			        		{

			        			if(allrows.moveToFirst()) {
			        				do 
			        				{
			        					Contact card = new Contact();
			        					card.setName(allrows.getString(3));
			        					card.setPosterUrl("https://mfdc.example/p_images/"+allrows.getString(2).replace(" ","%20"));
			        					card.setQuality(allrows.getString(5));
			        					card.setPricing(allrows.getString(4));
			        					contacts.add(card);
			        				}while(allrows.moveToNext());
			        			}
			        		}
			                allrows.close();
			                contactAdapter.notifyDataSetChanged();
			                contactAdapter.setLoaded();
			                // the results are complete: no category page is loaded after them
			                contactAdapter.setOnLoadMoreListener(null);
		                	
		                    // Returning false lets the SearchView also carry out its default
		                    // submit handling set up by setSearchableInfo.
		                    return false;
		                }

		                @Override
		                public boolean onQueryTextChange(String query)
		                {
		                       // Typing alone never searches; only submit or choosing a suggestion
		                       // does.
		                       return false;
		                }
		            });
		          
		          MenuItem item = menu.findItem(R.id.share);

					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					// This writes the launcher icon into the media store every time the menu is
					// created. The returned path is kept for onResume, and onDestroy removes the
					// image. If insertImage returns null, Uri.parse throws, the catch below shows
					// a toast and the share intent is not set.
					String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "MFDC.jpg", null);

					screenshotUri = Uri.parse(path);
					ObjSetOrget.setsharePath(path);

									 // The share intent sends the image stored above as
									 // EXTRA_STREAM together with a subject and a text message.
									 ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
									 Intent shareIntent = new Intent(Intent.ACTION_SEND);
									 shareIntent.setType("image/*");
									 shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch latest Manipuri Movie");
								 shareIntent.putExtra(Intent.EXTRA_TEXT, "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online."
										 + System.getProperty("line.separator") +"Click below link To install the app"
										 + System.getProperty("line.separator")
										 + " https://play.google.com/store/apps/details?id=com.mfdcs&hl=en_IN ");
									 shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
									 shareActionProvider.setShareIntent(shareIntent);
			      // Only the successful path returns the superclass result.
			      return super.onCreateOptionsMenu(menu);
	        }
	        
			catch(Exception e)
			{
				Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
			}
			
			
	return true;	
	}
	/**
	 * File last written by saveBitmap.
	 */
	private File imagePath;

	/**
	 * Writes the bitmap with JPEG compression at quality 100 to a fixed file in the external
	 * storage root, replacing an earlier one; an IOException is ignored.
	 */
	private void saveBitmap(Bitmap bitmap) {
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
	 * Renders a view into a new ARGB_8888 bitmap of its current size, drawing its background
	 * first, or plain white when it has none. The view must already be laid out: a width or height
	 * of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap takeScreenshot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        }else{
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }
	/**
	 * Same as takeScreenshot but with no background fill, so areas the view does not paint stay
	 * transparent.
	 */
	public Bitmap screenShot(View view) {
	    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    view.draw(canvas);
	    return bitmap;
	}
	
	/**
	 * The search item toggles the search field. The web-page items store a URL built from device
	 * id and phone number in setcommontempUrl before starting Browser, so the URL is set before
	 * that activity starts. Failures on those items are ignored without a message.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		case R.id.search:
			 try
             {
                 // If the menu has not been built yet, searchView is null; the exception is caught
                 // and shown as a toast.
                 if (searchView.isIconified()) {
                	 searchView.setIconified(false);
                 }
                 else {
                	 searchView.setIconified(true);
                 }
             }
             catch(Exception ex)
             {
             	Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
             }
			break;
		case R.id.menuAbout:
			try
			{
				ObjSetOrget.setcommontempUrl("https://mfdc.example/shjdasd4554bxbuybgyubujshcnnj/AboutUs.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
				Intent intent = new Intent(MainEndlessRecycle.this, Browser.class);
				startActivity(intent);
			}
			catch(Exception e)
			{
			
			}
			break;
		case R.id.menuMyFilm:
			try
			{
				ObjSetOrget.setcommontempUrl("https://mfdc.example/shjdasd4554bxbuybgyubujshcnnj/My%20Film.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
				Intent intent = new Intent(MainEndlessRecycle.this, Browser.class);
				startActivity(intent);
			}
			catch(Exception e)
			{
			
			}
			break;
		case R.id.menuSubscription:
			try
			{
				ObjSetOrget.setcommontempUrl("https://mfdc.example/Pay_By_Pg/subscription.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
				Intent intent = new Intent(MainEndlessRecycle.this, Browser.class);
				startActivity(intent);
			}
			catch(Exception e)
			{
			
			}
			break;
			case R.id.deviceManager:
				try
				{
					ObjSetOrget.setcommontempUrl("https://mfdc.example/shjdasd4554bxbuybgyubujshcnnj/deviceManager.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
					Intent intent = new Intent(MainEndlessRecycle.this, Browser.class);
					startActivity(intent);
				}
				catch(Exception e)
				{

				}
				break;
		case R.id.menuHome:
			try
			{
				// Home starts NavigationMainActivity without finishing this activity.
				Intent intent = new Intent(MainEndlessRecycle.this, NavigationMainActivity.class);
				startActivity(intent);
			}
			catch(Exception ex)
			{
				Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.menuHelp:
			try
			{
				ObjSetOrget.setcommontempUrl("https://mfdc.example/shjdasd4554bxbuybgyubujshcnnj/contact%20Us.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
				Intent intent = new Intent(MainEndlessRecycle.this, Browser.class);
				startActivity(intent);
			}
			catch(Exception e)
			{
			
			}
			break;

		}
		
		
			
		
		// Every item, including ids this switch does not handle, is reported as consumed.
		return true;
	}
	/**
	 * Fetches products newer than the local maximum aid and appends them to
	 * tblStoreItems. Its result is reported through toasts.
	 */
	public void UpdateProductDetails()
	{
		Cursor c=null;

		// Database and table creation errors are ignored, so the update continues with whatever
		// table already exists.
		try
		{
			obj.CreatDB();
		}
		catch(Exception e)
		{
			
		}
		try
		{
			// Column order here fixes the cursor indexes used elsewhere: 1 aid, 2 p_image, 3
			// p_name, 4 price, 5 quality, 7 Description.
			obj.createTable("ID INTEGER PRIMARY KEY AUTOINCREMENT,aid INTEGER,p_image TEXT,p_name TEXT,price TEXT,quality TEXT,upload_date TEXT,Description TEXT,Category TEXT,Subscription TEXT,HitPoint TEXT","tblStoreItems");
		}
		catch(Exception e)
		{
			
		}
	
		String lastID=null;


			int i = 0;


		try
		{
			// The newest row comes first, so column 1 of the first row is the highest aid; an
			// empty table sends "0" so the server returns all items.
			c = allrows = obj.showTableValues("Select *from tblStoreItems Order By aid Desc");
			if(c.getCount()==0)
			{
				lastID="0";
			}
			else if(c.getCount()>0)
			{
				c.moveToFirst();
				lastID=c.getString(1);
			}
			
			try
			{
				String result =objCon.makeConnection("storeapi.aspx?id="+lastID);
				// A reply containing "mfdcempty" means nothing newer exists and only a toast is
				// shown.
				if(result.contains("mfdcempty"))
				{
					Toast.makeText(this, "Data are uptodate...", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Rows are parsed only when getRC reports "200"; any other code shows an
					// apology toast.
					if(ObjSetOrget.getRC().equals("200"))
					{
						// The reply is a flat comma-separated list; it is copied field by field
						// into Final_ProductDetails using the counter i declared above.
						String[] splittedProducts=result.split(",");
						
						String[] Final_ProductDetails=new String[splittedProducts.length];
						
						
							for (String string : splittedProducts) {

								Final_ProductDetails[i] = string;
								i++;
							}
						

				try
				{
					if(splittedProducts.length!=0)
					{
						// Every ten consecutive fields form one row in the insert's column order,
						// so i advances by 10; e.g. 20 fields insert rows at i = 0 and i = 10. If
						// the count is not a multiple of ten, reading i + 9 throws
						// ArrayIndexOutOfBoundsException, the catch below shows it as a toast, and
						// rows already inserted stay in the table.
						for (i = 0; i < splittedProducts.length; i=i+10) 
						{
							obj.insertIntoTable("insert into tblStoreItems(aid,p_image,p_name,price,quality,upload_date,Description,Category,Subscription,HitPoint)" +
									"values(" +
									"'" + sqlText(Final_ProductDetails[i]) + "','" + sqlText(Final_ProductDetails[i + 1]) + "'," +
									"'" + sqlText(Final_ProductDetails[i + 2]) + "','" + sqlText(Final_ProductDetails[i + 3]) + "'," +
									"'" + sqlText(Final_ProductDetails[i + 4]) + "','" + sqlText(Final_ProductDetails[i + 5]) + "'," +
									"'" + sqlText(Final_ProductDetails[i + 6]) + "','" + sqlText(Final_ProductDetails[i + 7]) + "'," +
									"'" + sqlText(Final_ProductDetails[i + 8]) + "','" + sqlText(Final_ProductDetails[i + 9]) + "')");
						}
						Toast.makeText(MainEndlessRecycle.this, "finish loading", Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e)
				{
					Toast.makeText(MainEndlessRecycle.this, e.toString(), Toast.LENGTH_LONG).show();
				}
					}
					else
					{
						Toast.makeText(MainEndlessRecycle.this, "Sorry for Inconvenient, please try later", Toast.LENGTH_LONG).show();
					}
				}	
				
			}
			catch(Exception e)
			{
				Toast.makeText(MainEndlessRecycle.this, e.toString(), Toast.LENGTH_LONG).show();
			}
			
		}
		catch(Exception e)
		{
			Toast.makeText(MainEndlessRecycle.this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	// quotes are doubled so the value stays inside the SQL literal
	private static String sqlText(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns one "name- description" entry per row (columns 3 and 7), newest aid first, applying
	 * the same subscription rule as the list. With no rows, or when the query throws, it returns a
	 * one-element array holding null.
	 */
	public String[] readProductName()
	{

		String[] names=new String[1];
		try
		{
			if(ObjSetOrget.getAlertStatus().equals("0")) {
				allrows = obj.showTableValues("Select *from " + tblProductTable + " Order By aid Desc");
			}
			else
			{
				allrows = obj.showTableValues("Select *from " + tblProductTable + " where Subscription='Off' Order By aid Desc");
			}

			if(allrows.getCount()>0)
			{
				names=new String[allrows.getCount()];
				if(allrows.moveToFirst())
				{
					int i=0;
					do
					{
						names[i] = allrows.getString(3)+"- "+allrows.getString(7);
						i=i+1;

					}while(allrows.moveToNext());
				}
			}
			allrows.close();
		}
		catch(Exception e)
		{
		}

		return names;
	}

	/**
	 * Returns the text before the first hyphen, or the whole string when there is none, e.g.
	 * "-abc" gives "" so the LIKE '%%' pattern matches every name. A string made only of hyphens
	 * splits into an empty array and gives null; a null argument throws before the try.
	 */
	String SplitReadword(String _query)
	{
		String query=null;

		String[] splitQry=_query.split("-");
		String[] splitVow=new String[splitQry.length];

		try
		{

			if(splitQry.length>0)
			{
				query=splitQry[0];
			}

		}
		catch(Exception e)
		{

		}

		return query;
	}

	/**
	 * Shows a non-cancelable progress dialog for a short pause, then performs the action chosen by
	 * taskCode on the UI thread.
	 */
	private class LoadViewTask extends AsyncTask <Void, Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = DialogUtility.getProgressDialog(activity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// The dialog from DialogUtility is dismissed if it is already showing before it is
			// shown again.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if(null != dialog)
				dialog.show();
		}
		@Override
		protected Void doInBackground(Void... param) 
		{
				try {
					// wait() needs the task's own monitor; calling it without synchronized would
					// throw IllegalMonitorStateException.
					synchronized (this) {
						int counter=taskCode;
						counter=0;
						// The loop runs five times with 10 ms waits and publishes 25, 50, 75, 100
						// and 125; no onProgressUpdate override in this class handles those
						// values.
						while(counter <= 4)
						{

							wait(10);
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
		protected void onPostExecute(Void result) {

   			// Each branch resets taskCode to 0 first, so a later run with no new code only
   			// dismisses the dialog.
   			if(taskCode==300)
			{
				taskCode=0;

				// Code 300 asks for confirmation; Continue sets premiere "0" and opens MFDCPlayer,
				// and Cancel just closes the dialog.
				new AlertDialog.Builder(activity)
            	.setIcon(R.drawable.alert)
                .setTitle("Confirmation !")
                .setMessage("To Watch Premiere Movie Please Click On the Primiere Movie Poster, For Other Movies Please click Continue")
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ObjSetOrget.setPremiere("0");
						Intent intent = new Intent(activity, MFDCPlayer.class);
                        activity.startActivity(intent);
					}
				})
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

				
			}
			else if(taskCode==301)
			{
				
				taskCode=0;
				// Code 301 selects the "latest" category and starts a new instance of this
				// activity, whose menu then opens the search field because of the flag set by the
				// navigation handler.
				ObjSetOrget.setActionByMore("latest");

				 Intent intent = new Intent(activity, MainEndlessRecycle.class);
                 activity.startActivity(intent);
			}
			else if(taskCode==302)
			{

				taskCode=0;

				try
				{
					// Code 302 opens the order-tracking page in Browser; failures are ignored.
					ObjSetOrget.setcommontempUrl("https://mfdc.example/shjdasd4554bxbuybgyubujshcnnj/trackOrder.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
					Intent intent = new Intent(activity, Browser.class);
					activity.startActivity(intent);
				}
				catch(Exception e)
				{

				}
			}
			else if(taskCode==3)
			{
				// Code 3 returns to NavigationMainActivity and finishes this activity.
				taskCode=0;
				Intent intent = new Intent(MainEndlessRecycle.this, NavigationMainActivity.class);
				startActivity(intent);
				finish();
			}
			// The progress dialog is dismissed whatever the code was.
			dialog.dismiss();
			
			} 
		
		
	}
	

	
	
}
