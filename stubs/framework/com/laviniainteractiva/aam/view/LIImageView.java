/*
 * Stand-in for the framework's image view (com.laviniainteractiva.aam can't be had): shows a
 * default image until the one at a URL has been read.
 */
package com.laviniainteractiva.aam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.laviniainteractiva.aam.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LIImageView extends ImageView {

	private static final String TAG = "LIImageView";

	public LIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(Drawable defaultImage) {
		setImageDrawable(defaultImage);
	}

	/**
	 * Shows the image read from the URL; the default stays when it can't be read.
	 */
	public void loadImageFromURL(URL url) {
		try (InputStream in = url.openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
