/*
 * Shows a scrolling list of programs. onCreate first runs UpdateProductDetails to bring a local
 * SQLite product table up to date from the server, then loads today's programs as comma-separated
 * fields into Contact objects for a RecyclerView. The options menu builds search suggestions from
 * that table. Picking a suggestion or submitting a query clears the shared contacts list, refills
 * it with matching rows and tells the adapter to redraw. Other menu items open server pages in
 * Browser after storing the page URL through SetAndGet, and a share item sends the app icon with a
 * fixed text.
 */
package com.quavevio;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Program_List_View extends AppCompatActivity {
    /**
     * Changed in place and shared with the adapter: onCreate fills it from the server, the search
     * handlers clear and refill it, and a null entry stands for the loading row that onLoadMore
     * adds.
     */
    private List<Contact> contacts;
    private Program_List_View_Adapter contactAdapter;
    private Random random;
    /**
     * Local database helper; every query in this class reads tblProductDetails, whose column order
     * is fixed by the createTable call in UpdateProductDetails.
     */
    private DbTools obj=new DbTools();
    /**
     * Supplies the status checked after each server call through getRC, the device id and phone
     * number sent to server pages, and the URL set before Browser starts.
     */
    private SetAndGet ObjSetOrget=new SetAndGet();
    /**
     * One cursor field reused by every query here; each query replaces the previous reference.
     */
    Cursor allrows=null;
    UrlReq objCon=new UrlReq();
    Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_list_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Set before any DbTools call, here and again in UpdateProductDetails and readProductName,
        // so the static field refers to this activity.
        DbTools.myApp=this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Mobile Theater-MFDC");
        UpdateProductDetails(); // fills tblProductDetails, which the search reads

        contacts = new ArrayList<>();
        contacts.clear();

        // Formats the current date as zero-padded year-month-day, the form sent as todaydate.
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
        String datenow = sfd.format(new java.util.Date());

        // The reply is one string of comma-separated fields, read below in groups of 8.
        String serverresult=objCon.makeConnection("/api_programlist.aspx?todaydate="+datenow);

        // A reply containing programempty leaves contacts empty, so the list shows no rows; any
        // other reply is used only when getRC returns "200".
        if(serverresult.contains("programempty")){

        }else{
            if(this.ObjSetOrget.getRC().equals("200"))
            {
                String reply=serverresult;//ServerMessage
                // String.split drops trailing empty fields, so a reply that ends in commas yields
                // fewer fields than it has separators.
                int len=reply.split(",").length;
                String[] rowsplit=new String[len];

                int z=0;
                for(String str:reply.split(","))
                {
                    rowsplit[z]=str;
                    z++;
                }

                try {
                    // This test is false only for a reply made of commas alone; an empty reply
                    // splits into one empty field, so reading i+2 throws and the catch shows Error
                    // Code 1.
                    if(reply.split(",").length!=0)
                    {
                        // Each program spans 8 fields: 0 pcode, 2 name, 3 image file, 4 pricing, 5
                        // show time, 7 seats left, with 1 and 6 skipped. With 16 fields, contacts
                        // come from i=0 and i=8. With 20 fields, the third record at i=16 throws
                        // on i+4 before it is added, so the first two stay and the catch reports
                        // the error.
                        for(int i=0;i<rowsplit.length;i=i+8) {
                            Contact contact = new Contact();
                            contact.setName(rowsplit[i+2]);
                            String imagepath=rowsplit[i+3];
                            // Only spaces are encoded, as %20; every other character of the file
                            // name goes into the poster URL unchanged.
                            imagepath=imagepath.replace(" ","%20");
                            contact.setPosterUrl("https://filmhost.example/p_images/"+imagepath);
                            contact.setPcode(rowsplit[i]);
                            contact.setPricing(rowsplit[i+4]);
                            contact.setShowTime(rowsplit[i+5]);
                            contact.setLeftValue(rowsplit[i+7]);
                            contacts.add(contact);
                        }
                        Toast.makeText(Program_List_View.this, "Latest Data updated", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(Program_List_View.this,  "Error Code 1 : "+ex.toString(), Toast.LENGTH_LONG).show();
                }

            }else {
                Toast.makeText(Program_List_View.this,  "Sorry for Inconvenient, please try later", Toast.LENGTH_LONG).show();
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed this contacts list; the handlers below change the list in place
        // and then call the adapter's notify methods.
        contactAdapter = new Program_List_View_Adapter(recyclerView, contacts,this);
        recyclerView.setAdapter(contactAdapter);

        contactAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //add null , so the adapter will check view_type and show progress bar at bottom
                contacts.add(null);
                // The placeholder is appended, so its index is the last one, size minus 1.
                contactAdapter.notifyItemInserted(contacts.size() - 1);

                // Handler() uses the looper of the thread running onCreate, the main thread, so
                // the removal runs there 5000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove progress item, wherever a search in the meantime has left it
                        int placeholder = contacts.indexOf(null);
                        // indexOf finds the first null; if a search cleared the list in the
                        // meantime, it returns -1 and nothing is removed or notified.
                        if (placeholder >= 0) {
                            contacts.remove(placeholder);
                            contactAdapter.notifyItemRemoved(placeholder);
                        }

                        int size = contacts.size();
                    }
                }, 5000);


            }
        });

    }


    private String phoneNumberGenerating() {
        String beginWith = "0";
        // nextInt(899999999) gives 0 to 899999998, so randomNo lies between 100000000 and
        // 999999998 and the result is "0" followed by nine digits, ten characters in all.
        int randomNo = 100000000 + random.nextInt(899999999);
        return beginWith + randomNo;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menuSearch);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menuItem.getActionView();

        // The SearchView's inner text field, found by the appcompat id search_src_text, gets its
        // own colours and suggestion adapter.
        final SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setBackgroundColor(Color.TRANSPARENT);
        searchAutoComplete.setTextColor(Color.BLACK);
        searchAutoComplete.setDropDownBackgroundResource(android.R.color.white);

        // Each suggestion reads as p_name, a hyphen, a space and Description; SplitReadword later
        // keeps only the text before the first hyphen.
        String[] suggestions = readProductName(); // product entries from the local table
        searchAutoComplete.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, suggestions));
        searchAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For the suggestion "Film- story", SplitReadword yields "Film", so the LIKE
                // pattern becomes '%Film%'.
                String queryString=(String)adapterView.getItemAtPosition(i);
                searchAutoComplete.setText("" + queryString);
                // Clearing first makes the matches replace the current rows, including any pending
                // null placeholder.
                contacts.clear();

                // Column 3 (p_name) goes to name, 2 (p_image) to the image URL, 5 (quality) to
                // pcode and 4 (price) to pricing. Escaping only doubles quotes, so % and _ in the
                // typed text still act as LIKE wildcards.
                allrows = obj.showTableValues("Select *from tblProductDetails where p_name like '%"+escapeQuotes(SplitReadword(queryString))+"%' Order By aid Desc");

                // The count check and moveToFirst guard the do-while, which would otherwise read a
                // row before checking that one exists.
                if (allrows.getCount() > 0) {
                    if (allrows.moveToFirst()) {
                        do {
                            Contact contact = new Contact();
                            contact.setName(allrows.getString(3));
                            String imagepath=allrows.getString(2);
                            imagepath=imagepath.replace(" ","%20");
                            contact.setPosterUrl("https://filmhost.example/p_images/"+imagepath);
                            contact.setPcode(allrows.getString(5));
                            contact.setPricing(allrows.getString(4));
                            // Search results get a fixed show time and no seats left, unlike the
                            // rows loaded from the server in onCreate, so BOOK takes none.
                            contact.setShowTime("2019-02-17 14:00:00");
                            contact.setLeftValue("0");
                            contacts.add(contact);
                        } while (allrows.moveToNext());
                    }
                }
                // Closed after the loop; allrows keeps the closed reference until the next query
                // replaces it.
                allrows.close();

                contactAdapter.notifyDataSetChanged();
                contactAdapter.setLoaded();

            }

        });


        searchView.setQueryHint("Enter Film Name...");
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                contacts.clear();

                // Same query and row mapping as a picked suggestion, but on the typed text; a
                // query starting with a hyphen gives an empty word and the pattern '%%', which
                // matches every product.
                allrows = obj.showTableValues("Select *from tblProductDetails where p_name like '%"+escapeQuotes(SplitReadword(s))+"%' Order By aid Desc");

                if (allrows.getCount() > 0) {
                    if (allrows.moveToFirst()) {
                        do {
                            Contact contact = new Contact();
                            contact.setName(allrows.getString(3));
                            String imagepath=allrows.getString(2);
                            imagepath=imagepath.replace(" ","%20");
                            contact.setPosterUrl("https://filmhost.example/p_images/"+imagepath);
                            contact.setPcode(allrows.getString(5));
                            contact.setPricing(allrows.getString(4));
                            contact.setShowTime("2019-02-17 14:00:00");
                            contact.setLeftValue("0");
                            contacts.add(contact);
                        } while (allrows.moveToNext());
                    }
                }
                allrows.close();

                contactAdapter.notifyDataSetChanged();
                contactAdapter.setLoaded();

                // Returning false lets the SearchView also run its default submit handling after
                // the list has been refilled.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone does not filter; the list changes only on submit or when a
                // suggestion is picked.
                return false;
            }
        });

        MenuItem item = menu.findItem(R.id.share);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);//set image

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);//compress bitmap
        // insertImage adds a new media store entry each time the menu is created and returns its
        // content URI as a string, which is parsed for the share intent.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "MFDC", null);
        Uri imageUri =  Uri.parse(path);

        ShareActionProvider myShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);//share provider
        Intent myShareIntent = new Intent(Intent.ACTION_SEND);
        myShareIntent.setType("image/*");

        myShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch latest Manipuri Movie");
        myShareIntent.putExtra(Intent.EXTRA_TEXT, "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online."+System.getProperty("line.separator")+"Click below link To install the app"+System.getProperty("line.separator")+" https://play.google.com/store/apps/details?id=com.quavevio&hl=en_IN ");
        myShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        myShareActionProvider.setShareIntent(myShareIntent);

        return super.onCreateOptionsMenu(menu);
    }

    //function to save a bitmap to external storage
    private File imagePath;
    private void saveBitmap(Bitmap bitmap) {

        // Writes to the same file in the external storage root on every call, replacing the
        // previous one; imagePath keeps that target.
        imagePath = new File(Environment.getExternalStorageDirectory() + "/scrnshot1" + ".png");
        FileOutputStream fos;
        // Failures to open or write the file are caught and ignored, so the caller gets no sign of
        // them.
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {}
    }

    //function to take screenshot of a view
    public static Bitmap takeScreenshot(View view) {
        // The view must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException when the width or height is 0.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        Drawable bgDrawable =view.getBackground();
        // Painting the background, or a white fill, first gives an opaque image; screenShot below
        // skips this, so areas the view does not draw stay transparent.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    public Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    //function for menu bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every path ends in return true, so super.onOptionsItemSelected is never called, even for
        // items not listed here.
        switch (item.getItemId()) {

            case R.id.menuHome:
                try {
                    // If MainEndlessRecycle cannot start, a short toast shows the error; failures
                    // in the other cases are dropped silently.
                    Intent i = new Intent(this, MainEndlessRecycle.class);
                    startActivity(i);
                    return true;
                }catch(Exception ex)
                {
                    Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.menuMyFilm:
                try {
                    // The page URL carries the device id and phone number as did and phoneno and
                    // is stored with setcommontempUrl before Browser starts; the next four cases
                    // follow the same steps with a different page.
                    ObjSetOrget.setcommontempUrl("https://filmhost.example/shjdasd4554bxbuybgyubujshcnnj/My%20Film.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                    Intent i = new Intent(this, Browser.class);
                    startActivity(i);
                    return true;
                }catch(Exception ex)
                {
                }
                break;


            case R.id.menuSubscription:
                try {
                    ObjSetOrget.setcommontempUrl("https://filmhost.example/shjdasd4554bxbuybgyubujshcnnj/subscription.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                    Intent i = new Intent(this, Browser.class);
                    startActivity(i);
                    return true;
                }catch(Exception ex)
                {
                }
                break;


            case R.id.menuAbout:
                try {
                    ObjSetOrget.setcommontempUrl("https://filmhost.example/shjdasd4554bxbuybgyubujshcnnj/AboutUs.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                    Intent i = new Intent(this, Browser.class);
                    startActivity(i);
                    return true;
                }catch(Exception ex)
                {
                }
                break;

            case R.id.menuHelp:
                try {
                    ObjSetOrget.setcommontempUrl("https://filmhost.example/shjdasd4554bxbuybgyubujshcnnj/contact%20Us.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                    Intent i = new Intent(this, Browser.class);
                    startActivity(i);
                    return true;
                }catch(Exception ex)
                {
                }
                break;

            case R.id.deviceManager:
                try {
                    ObjSetOrget.setcommontempUrl("https://filmhost.example/shjdasd4554bxbuybgyubujshcnnj/deviceManager.aspx?did="+ObjSetOrget.getDeviceID()+"&phoneno="+ObjSetOrget.getPhoneNo());
                    Intent i = new Intent(this, Browser.class);
                    startActivity(i);
                    return true;
                }catch(Exception ex)
                {
                }
                break;
            }

        return true;

    }

    /**
     * Creates the database and table, ignoring errors from either, then requests store data newer
     * than the largest stored aid and inserts every returned record.
     */
    public void UpdateProductDetails()
    {
        DbTools.myApp=this;

        try
        {
            obj.CreatDB();
        }catch (Exception ex)
        {

        }

        try
        {
            // This column order fixes the indexes the reads use: 1 aid, 2 p_image, 3 p_name, 4
            // price, 5 quality and 7 Description, with ID at index 0.
            obj.createTable("ID INTEGER PRIMARY KEY AUTOINCREMENT,aid INTEGER,p_image TEXT,p_name TEXT,price TEXT,quality TEXT,upload_date TEXT,Description TEXT","tblProductDetails");
        }catch (Exception ex)
        {

        }

        try
        {
            // Sorting by aid descending puts the largest aid in the first row, read from column 1.
            // If the stored aids are 12 and 57, id is "57"; an empty table sends "0".
            allrows = obj.showTableValues("Select *from tblProductDetails Order By aid Desc");
            String id=null;
            if (allrows.getCount() == 0) {
                id="0";
            }else{
                if (allrows.getCount() > 0) {
                    allrows.moveToFirst();
                    id=allrows.getString(1);
                }
            }

            String serverresult="";

            serverresult=objCon.makeConnection("storeapi.aspx?id="+id);

            // mfdcempty means there is nothing to add, and the table is left as it is.
            if(serverresult.contains("mfdcempty")){
                Toast.makeText(Program_List_View.this,  "Data are uptodate...", Toast.LENGTH_LONG).show();
            }else{
                if(this.ObjSetOrget.getRC().equals("200"))
                {
                    String reply=serverresult;//ServerMessage
                    int len=reply.split(",").length;
                    String[] rowsplit=new String[len];

                    int z=0;
                    for(String str:reply.split(","))
                    {
                        rowsplit[z]=str;
                        z++;
                    }

                    try {
                        if(reply.split(",").length!=0)
                        {
                            // Each product spans 10 fields; the first 7 are stored, in the column
                            // order of the insert. A field count that is not a multiple of 10 throws
                            // on the last partial record, after the earlier rows have been inserted.
                            for(int i=0;i<rowsplit.length;i=i+10) {
                                // escapeQuotes stops a quote inside a field from ending its
                                // literal. With 20 fields, inserts come from i=0 and i=10, each
                                // storing fields 0 to 6 of its record, while fields 7 to 9 are
                                // dropped.
                                obj.insertIntoTable("insert into tblProductDetails(aid,p_image,p_name,price,quality,upload_date,Description)values('"+escapeQuotes(rowsplit[i])+"','"+escapeQuotes(rowsplit[i+1])+"','"+escapeQuotes(rowsplit[i+2])+"','"+escapeQuotes(rowsplit[i+3])+"','"+escapeQuotes(rowsplit[i+4])+"','"+escapeQuotes(rowsplit[i+5])+"','"+escapeQuotes(rowsplit[i+6])+"')");
                            }
                            Toast.makeText(Program_List_View.this, "finish loading", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(Program_List_View.this,  ex.toString(), Toast.LENGTH_LONG).show();
                    }

                }else {
                    Toast.makeText(Program_List_View.this,  "Sorry for Inconvenient, please try later", Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception ex)
        {
            // Any exception from the table read, the request or the parsing outside the inner try
            // is shown here.
            Toast.makeText(Program_List_View.this, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds one suggestion per table row, largest aid first, as p_name, a hyphen, a space and
     * Description.
     */
    public String[] readProductName()
    {
        // When the table is empty or the read fails, the result is an empty array.
        String[] seachList=new String[0];

        try
        {

            DbTools.myApp=this;
            int i=0;
            allrows = obj.showTableValues("Select *from tblProductDetails Order By aid Desc");
            if (allrows.getCount() > 0) {
                // The array is sized from the row count before the loop, so a failure part way
                // through returns it with the remaining slots left null.
                seachList=new String[allrows.getCount()];
                    if(allrows.moveToFirst()){
                        do{
                            seachList[i]=allrows.getString(3)+"- "+allrows.getString(7);
                            i++;
                        }while(allrows.moveToNext());

                    }
            }
        }catch (Exception ex)
        {
        }

        return seachList;
    }

    /**
     * Returns the text before the first hyphen: "Film- story" gives "Film", "-x" gives "", and
     * text without a hyphen comes back whole. Input made only of hyphens splits into an empty
     * array, so null is returned.
     */
    String SplitReadword(String str) {
        String Splitval=null;
        String splitQry[]=str.split("-");
        String splitVow[] = new String[splitQry.length];

        if(splitQry.length > 0)
        {
            Splitval=splitQry[0];
        }
        return Splitval;
    }

    // doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeQuotes(String value) {
        // Null passes through, and once concatenated into a query it appears as the text null.
        return value == null ? null : value.replace("'", "''");
    }

}
