/*
 * Stand-in for the framework's resource lookup (com.laviniainteractiva.aam can't be had).
 */
package com.laviniainteractiva.aam.services.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.laviniainteractiva.aam.util.LIUtils;

public class LIResourceManager {

	/**
	 * The app's drawable of that name, or null when there is none.
	 */
	public static Drawable getImage(Context context, String name) {
		int id = LIUtils.hasValue(name) ? context.getResources().getIdentifier(name, "drawable", context.getPackageName()) : 0;
		return id == 0 ? null : context.getResources().getDrawable(id, null);
	}
}
