/*
 * Supplies images for Html.fromHtml. Each requested source gets a URLDrawable that is returned at
 * once and shows the iv1 placeholder, while an AsyncTask downloads the image over HTTP from a
 * fixed host, decodes it, limits its size to the screen and swaps it in. The outer class and its
 * inner task share the TextView, the context and the placeholder; onPostExecute sets the
 * TextView's text again so that the new size takes effect.
 */
package com.calnevio.rzy.lexiang.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.path.Path;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class URLImageParser implements Html.ImageGetter {
	Context context;
	TextView tv_image;

	public URLImageParser(TextView t, Context context) {
		tv_image = t;
		this.context = context;
		try {
			// This is the placeholder shown until a download finishes; it stays null if the
			// resource lookup fails.
			mDefaultDrawable = context.getResources().getDrawable(R.drawable.iv1);
		} catch (Resources.NotFoundException e) {
			mDefaultDrawable = null;
			e.printStackTrace();
		}
	}

	private Drawable mDefaultDrawable;

	@Override
	public Drawable getDrawable(String source) {

		URLDrawable urlDrawable = new URLDrawable();
		try {
			// The execute() call below runs onPreExecute on this thread before it returns, so the
			// drawable handed back already has the placeholder's bounds.
			urlDrawable.drawable = mDefaultDrawable;
			tv_image.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
		asyncTask.execute(source);
		
		Log.e("URLImageParser", "完结2");
		return urlDrawable;
	}

	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// A failed download gives null, and the placeholder stays in place.
			if (result != null) {
				urlDrawable.drawable = result;
				// the span is sized by the outer drawable: give it the image's bounds and lay the text out again
				urlDrawable.setBounds(result.getBounds());
				tv_image.setText(tv_image.getText());
				tv_image.invalidate();
			}
		}

		@Override
		protected void onPreExecute() {
			urlDrawable.setBounds(0, 0,
					mDefaultDrawable.getIntrinsicWidth(),
					mDefaultDrawable.getIntrinsicHeight());
			urlDrawable.drawable = mDefaultDrawable;
			tv_image.invalidate();
			super.onPreExecute();
		}

		@Override
		protected Drawable doInBackground(String... params) {
			// p drops the first character and is used only in the log line.
			String p = params[0].substring(1, params[0].length());
			Log.e("URLImageParser", Path.PATH + p);
			String source = "http://www.store.example" + params[0];
			return fetchDrawable(source);

		}

		public Drawable fetchDrawable(String urlString) {
			try {
				Log.e("URLImageParser", "1");
				InputStream is = fetch(urlString);
				Log.e("URLImageParser", "2");

				// If the stream does not decode, drawable is null, the cast below throws, and the
				// catch returns null.
				Drawable drawable = BitmapDrawable.createFromStream(is, "src");
				Log.e("URLImageParser", "3");
				DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
				Log.e("URLImageParser", "4");
				// images larger than the screen are scaled to the screen width, keeping the aspect ratio
				if (((BitmapDrawable) drawable).getBitmap().getWidth() <= dm.widthPixels
						&& ((BitmapDrawable) drawable).getBitmap().getHeight() <= dm.heightPixels) {

					drawable.setBounds(
							0,
							0,
							((BitmapDrawable) drawable).getBitmap()
									.getWidth(),
							((BitmapDrawable) drawable).getBitmap()
									.getHeight());
				} else {
					// Example: on a 1080x1920 screen, a 2160x1000 bitmap gets bounds of 1080 by
					// 1080*1000/2160 = 500, computed with integer division.
					drawable.setBounds(
							0,
							0,
							dm.widthPixels,
							(dm.widthPixels * ((BitmapDrawable) drawable)
									.getBitmap().getHeight())
									/ ((BitmapDrawable) drawable).getBitmap()
											.getWidth());
				}
				Log.e("URLImageParser", "完结");
				return drawable;
			} catch (Exception e) {
				Log.e("URLImageParser", "完结3");
				Log.e("URLImageParser", e.toString());
				return null;
			}
		}

		private InputStream fetch(String urlString)
				throws MalformedURLException, IOException {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlString);
			// The status code is not checked, so whatever body comes back is passed on to
			// decoding.
			HttpResponse response = httpClient.execute(request);
			return response.getEntity().getContent();
		}

	}
}
