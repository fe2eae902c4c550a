/*
 * Drives a RecyclerView of film rows, where a null entry in the list is drawn as a loading spinner
 * row. A scroll listener asks the registered OnLoadMoreListener for more items when the user nears
 * the end, and setLoaded re-arms it. Each row's menu, poster and buy button store the film name in
 * ObjSetOrget, set the shared taskCode, then run LoadViewTask. LoadViewTask shows a blocking
 * dialog and, on a background thread, branches on taskCode to make requests through objCon or open
 * another activity. Because taskCode and temp_View are single fields shared by every row, a
 * handler must write taskCode right before execute().
 */
package com.quavevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Chooses the LoadViewTask branch; click handlers write 3, 4, 5 or 6 just before starting the
	 * task, and the background thread reads whatever value was written last.
	 */
	private int taskCode;
	/**
	 * Overwritten by every UserViewHolder constructor, so it holds the most recently created row
	 * view; used only as a Context for the progress dialog and the share chooser.
	 */
	private View temp_View;
	SetAndGet ObjSetOrget = new SetAndGet();
	UrlReq objCon = new UrlReq();
	private List<Contact> contacts;
	/**
	 * Refreshed on every scroll callback from the layout manager.
	 */
	private int lastVisibleItem, totalItemCount;
	/**
	 * Becomes true once load-more fires and stays true until setLoaded() is called, which blocks
	 * repeat triggers while a page is loading.
	 */
	private boolean isLoading;
	/**
	 * Load-more fires when total <= lastVisible + 5; with 20 items and last visible position 15,
	 * 20 <= 20 triggers it, while at position 14 it does not.
	 */
	private int visibleThreshold = 5;
	private Activity activity;
	private final int VIEW_TYPE_ITEM = 0;
	private final int VIEW_TYPE_LOADING = 1;
	private OnLoadMoreListener onLoadMoreListener;

	public ContactAdapter(RecyclerView recyclerView, List<Contact> contacts, Activity activity) {
		taskCode = 0;
		this.contacts = contacts;
		this.activity = activity;

		// The cast requires the RecyclerView to already use a LinearLayoutManager; any other
		// manager throws ClassCastException here.
		final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				totalItemCount = linearLayoutManager.getItemCount();
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
					if (onLoadMoreListener != null) {
						onLoadMoreListener.onLoadMore();
					}
					// Set even when no listener is registered, so scrolling cannot trigger again
					// until setLoaded() is called.
					isLoading = true;
				}
			}
		});

	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry is how callers insert the spinner row, typically appended while the next
		// page loads.
		return contacts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_ITEM) {
			View view = LayoutInflater.from(activity).inflate(R.layout.item_recycler_view_row, parent, false);
			return new UserViewHolder(view);
		} else if (viewType == VIEW_TYPE_LOADING) {
			View view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
			return new LoadingViewHolder(view);
		}
		// Reached only for a viewType other than the two that getItemViewType returns.
		return null;
	}

	/**
	 * Builds a key from a registration number the server returns for this device, phone and
	 * URL-encoded film name. The reply is parsed as a long and multiplied by a random 7-digit
	 * number, and that number is appended: reply "12" and random 1234567 give 14814804 followed by
	 * 1234567, so "148148041234567". A failed request or a non-numeric reply leaves key at its
	 * initial value. Long multiplication wraps silently on overflow.
	 */
	private String Encrypt(String orderFilm) {

		String key = "";
		try {
			String reg_no = objCon.makeConnection("authenticationApi.aspx?rid=registration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&filmName=" + URLEncoder.encode(orderFilm, "UTF-8"));
			long xyz = Long.parseLong(reg_no);

			String time_stamp = phoneNumberGenerating();
			long abc = Long.parseLong(time_stamp);

			long m1 = xyz * abc;
			key = String.valueOf(m1);

			String m2 = String.valueOf(abc);
			key = key + m2;
		} catch (Exception ex) {

		}
		return key;
	}

	private String phoneNumberGenerating() {
		SecureRandom rand = new SecureRandom();
		// nextInt(9000000) gives 0..8999999, so the result always spans 1000000..9999999 and is
		// exactly 7 digits.
		int num = rand.nextInt(9000000) + 1000000;
		return String.valueOf(num);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof UserViewHolder) {
			Contact singleContact = contacts.get(position);
			UserViewHolder userViewHolder = (UserViewHolder) holder;
			userViewHolder.filmName.setText(singleContact.getName());
			// fit() waits for the ImageView's measured size and then scales the poster to it,
			// cropping from the centre.
			Picasso.with(activity).load(singleContact.getPosterUrl()).fit().centerCrop().into(userViewHolder.filmPoster);
			userViewHolder.quality.setText(singleContact.getQuality());
			userViewHolder.pricing.setText(singleContact.getPricing());
		} else if (holder instanceof LoadingViewHolder) {
			LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
			loadingViewHolder.progressBar.setIndeterminate(true);
		}
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return contacts == null ? 0 : contacts.size();
	}

	/**
	 * Call after adding the new page (and removing any null spinner entry) so the next scroll near
	 * the end can request more.
	 */
	public void setLoaded() {
		isLoading = false;
	}


	/**
	 * Listeners are attached once per holder, not per bind; they read filmName's text at click
	 * time, so after recycling they act on whichever film is bound now.
	 */
	private class UserViewHolder extends RecyclerView.ViewHolder {
		public TextView filmName, quality, pricing;
		public Button menu_item, buyBtn, trailerBtn;
		public ImageView filmPoster;

		public UserViewHolder(View view) {
			super(view);
			temp_View = view;
			filmName = (TextView) view.findViewById(R.id.filmName);
			menu_item = (Button) view.findViewById(R.id.menu_item_raw);
			filmPoster = (ImageView) view.findViewById(R.id.filmPoster);
			quality = (TextView) view.findViewById(R.id.Quality);
			pricing = (TextView) view.findViewById(R.id.Pricing);
			buyBtn = (Button) view.findViewById(R.id.buyBtn);
			trailerBtn = (Button) view.findViewById(R.id.trailerBtn);

			// The label is fixed when the holder is created; an alert status of "0" shows PLAY,
			// any other value shows BUY, and later status changes do not relabel existing rows.
			if (ObjSetOrget.getAlertStatus().equals("0")) {
				buyBtn.setText("PLAY");
			} else {
				buyBtn.setText("BUY");
			}
			try {
				menu_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//creating a popup menu
						PopupMenu popup = new PopupMenu(activity, v);
						//inflating menu from xml resource
						popup.getMenuInflater().inflate(R.menu.pop_up_raw_menu, popup.getMenu());
						popup.show();
						//adding click listener
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								Uri shareImageUri;
								// download uses the offline-download name and task 4, cast uses
								// task 6, play uses task 3, and songs only shows a toast; share
								// sets task 5 but never starts the task.
								switch (item.getItemId()) {
									case R.id.download:
										ObjSetOrget.setOfflineDownloadFilmName(filmName.getText().toString());
										taskCode = 4;
										new LoadViewTask().execute();
										break;
									case R.id.cast:
										ObjSetOrget.setorderFilmName(filmName.getText().toString());
										taskCode = 6;
										new LoadViewTask().execute();
										break;
									case R.id.play:
										ObjSetOrget.setorderFilmName(filmName.getText().toString());
										taskCode = 3;
										new LoadViewTask().execute();
										break;
									case R.id.songs:
										Toast.makeText(activity, "Coming soon", Toast.LENGTH_LONG).show();
										break;
									case R.id.shareFilm:
										taskCode = 5;
										// Returns null when the poster is not yet a BitmapDrawable
										// (still loading) or the file write fails; sharing is then
										// silently skipped.
										shareImageUri = getLocalBitmapUri(filmPoster);
										if (shareImageUri != null) {
											ObjSetOrget.setsharePath(shareImageUri.toString());
											try {
												StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
												StrictMode.setVmPolicy(builder.build());
												Intent shareIntent = new Intent();
												shareIntent.setAction(Intent.ACTION_SEND);
												shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
												shareIntent.setType("image/*");
												shareIntent.putExtra(Intent.EXTRA_TEXT, "Watch" + System.getProperty("line.separator") + filmName.getText() + " - A Manipuri Feature Film " + System.getProperty("line.separator") + filmName.getText() + "MFDC-A Mobile Film Distribution Center is an only Android app which provide Manipuri films in online." + System.getProperty("line.separator") + "Click below link To install the app" + System.getProperty("line.separator") + " https://play.google.com/store/apps/details?id=com.example.filmapp&hl=en_IN");
												shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
												temp_View.getContext().startActivity(Intent.createChooser(shareIntent, "Share Image"));
											} catch (Exception ex) {

											}
										}
										break;
								}
								// Every item, including unmatched ids, is reported as handled.
								return true;
							}
						});
					}
				});
			} catch (Exception ex) {

			}

			// Tapping the poster does the same as the buy button: task 3 with this row's film
			// name.
			filmPoster.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					taskCode = 3;
					ObjSetOrget.setorderFilmName(filmName.getText().toString());
					new LoadViewTask().execute();
				}
			});
			buyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ObjSetOrget.setorderFilmName(filmName.getText().toString());
					taskCode = 3;
					new LoadViewTask().execute();
				}
			});
		}
	}

	private class LoadingViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;
		public LoadingViewHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		}

	}

	/**
	 * Shows a non-cancelable progress dialog, runs the taskCode branch plus a short fixed delay
	 * off the UI thread, then dismisses the dialog in onPostExecute.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog dialog;
		//Before running code in separate thread
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = DialogUtility.getProgressDialog(temp_View.getContext());
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			if (dialog != null) {
				dialog.show();
			}
		}

		//The code to be executed in a background thread.
		@Override
		protected Void doInBackground(Void... params) {
			try {
				/* Runs the selected task, then delays the thread 5 times
				 * for 100 milliseconds each and updates the current progress.
				 */
				synchronized (this) {
					try {
						// Tasks 1 and 2 both fetch a key, store a registration URL through
						// setcommontempUrl and open Browser, which presumably reads that URL back.
						if (taskCode == 1) {
							String tempKey = Encrypt(ObjSetOrget.getorderFilmName());
							ObjSetOrget.setcommontempUrl("https://filmapi.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + tempKey);
							activity.startActivity(new Intent(activity, Browser.class));
						} else if (taskCode == 2) {
							String tempKey = Encrypt(ObjSetOrget.getorderFilmName());
							ObjSetOrget.setcommontempUrl("https://filmapi.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + tempKey);
							activity.startActivity(new Intent(activity, Browser.class));
						} else if (taskCode == 3) {
							// Task 3 clears the premiere flag and then opens ProductView for the
							// film stored earlier by setorderFilmName.
							ObjSetOrget.setPremiere("0");
							activity.startActivity(new Intent(activity, ProductView.class));
						} else if (taskCode == 4) {
							activity.startActivity(new Intent(activity, OfflineDownloader.class));
						} else if (taskCode == 5) {

						} else if (taskCode == 6) {
							// Task 6 first tries a cast registration; a reply of exactly "ok"
							// opens ChromeCast in vod mode. Any other reply computes a fresh key
							// (another request and random number) and falls back to the Browser
							// page.
							String key = Encrypt(ObjSetOrget.getorderFilmName());
							String response = objCon.makeConnection("api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + key + "&chromecast=chromecast");
							if (response.equals("ok")) {
								ObjSetOrget.setCastAction("vod");
								activity.startActivity(new Intent(activity, ChromeCast.class));
							} else {
								String tempKey = Encrypt(ObjSetOrget.getorderFilmName());
								ObjSetOrget.setcommontempUrl("https://filmapi.example/api.aspx?rid=onlinedeviceRegistration&did=" + ObjSetOrget.getDeviceID() + "&phoneno=" + ObjSetOrget.getPhoneNo() + "&approvemode=Online&filmname=" + URLEncoder.encode(ObjSetOrget.getorderFilmName(), "UTF-8") + "&key=" + tempKey);
								activity.startActivity(new Intent(activity, Browser.class));
							}
						}
					} catch (Exception ex) {

					}
					// Runs for i = 0..4, waiting 100 ms each time and publishing 25, 50, 75, 100
					// and 125; because exceptions above are caught, this delay and the dialog
					// dismissal still happen.
					for (int i = 0; i <= 4; i++) {
						wait(100);
						publishProgress((i + 1) * 25);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the background work, including when a task branch
			// failed.
			dialog.dismiss();
		}
	}

	public Uri getLocalBitmapUri(ImageView imageView) {
		Uri bmpUri = null;
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
			Bitmap bmp = bmpDrawable.getBitmap();
			try {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
				// Creates the Downloads directory if it is missing, so the stream below can open
				// the file.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 is ignored by the encoder.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				bmpUri = Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmpUri;
	}

}
