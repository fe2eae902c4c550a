/*
 * onCreate reads the film name once and starts LoadViewTask. Its background step, downloadFilm,
 * asks the server for a file URL for this device and film and checks the reply. It then streams
 * the HTTP body through an AES cipher into the file and publishes a percentage. onPostExecute
 * shows the returned message in the status line and in a toast.
 */
package com.quavevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/** Downloads a bought film and stores it encrypted where OfflinePlayer reads it (MFDC_Offline/<film>.mp4). */
public class OfflineDownloader extends AppCompatActivity
{
    final Context myApp = this;
    protected ProgressDialog dialog;
    SetAndGet ObjSetOrget = new SetAndGet();
    UrlReq objCon = new UrlReq();
    private String filmName;
    private ProgressBar progressBar;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_downloader);
        filmName = ObjSetOrget.getOfflineDownloadFilmName();
        ((TextView) findViewById(R.id.download_film)).setText(filmName);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        status = (TextView) findViewById(R.id.download_status);
        new LoadViewTask().execute();
    }

    private class LoadViewTask extends AsyncTask<Void, Integer, String>
    {
        String downloadFilm()
        {
            String key = new Purchase_Confirmation().Encrypt(filmName);
            String fileUrl = objCon.makeConnection("api_downloadfilm.aspx?did=" + ObjSetOrget.getDeviceID() + "&filmname=" + filmName + "&key=" + key);
            // The server answers "No" for a film this device has not bought; any other reply not
            // starting with http, an empty one included, is reported as a busy server.
            if (fileUrl.equals("No"))
            {
                return "Not purchased: " + filmName;
            }
            if (!fileUrl.startsWith("http"))
            {
                return "Server Busy, Try Again";
            }
            File folder = new File(Environment.getExternalStorageDirectory().toString() + "/MFDC_Offline");
            // An existing folder is left as it is.
            folder.mkdirs();
            // FileOutputStream truncates an existing file of the same name, so downloading a film
            // again replaces it.
            File file = new File(folder, filmName + ".mp4");
            try
            {
                // the same key and IV OfflinePlayer derives from the film name
                Cipher cipher = Cipher.getInstance(OfflinePlayer.AES_TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, OfflinePlayer.keyFor(filmName), OfflinePlayer.ivFor(filmName));
                HttpURLConnection httpCon = (HttpURLConnection) new URL(fileUrl).openConnection();
                // getContentLength gives -1 when the server sends no length; the progress then
                // stays at 0 until the end.
                long length = httpCon.getContentLength();
                InputStream in = httpCon.getInputStream();
                OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher);
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; )
                {
                    out.write(buffer, 0, n);
                    done += n;
                    // done is a long, so done * 100 cannot overflow for large files; 5,000,000 of
                    // 20,000,000 bytes gives 25.
                    publishProgress(length > 0 ? (int) (done * 100 / length) : 0);
                }
                // Closing the CipherOutputStream finishes the cipher and writes its last bytes to
                // the file, so it has to close before the success message is returned.
                out.close();
                in.close();
                httpCon.disconnect();
            }
            catch (Exception e)
            {
                // A failed download removes the partial file, so no truncated film is left where
                // OfflinePlayer looks.
                file.delete();
                return "Download failed: " + e.getMessage();
            }
            return "Downloaded: " + file.getPath();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = DialogUtility.getProgressDialog(myApp);
            dialog.setCanceledOnTouchOutside(false);
            // Neither back nor a touch outside dismisses the dialog, so the screen stays blocked
            // until onPostExecute.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return downloadFilm();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
            status.setText("Downloading... " + values[0] + "%");
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            status.setText(result);
            Toast.makeText(myApp, result, Toast.LENGTH_LONG).show();
        }
    }
}
