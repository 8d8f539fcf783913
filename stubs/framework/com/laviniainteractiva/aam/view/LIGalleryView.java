/*
 * Stand-in for the framework's gallery (com.laviniainteractiva.aam can't be had): a Gallery whose
 * own fling can be started by code.
 */
package com.laviniainteractiva.aam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LIGalleryView extends Gallery {

	public LIGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onSuperFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
