/*
 * Forwards the app's analytics hooks to the Flurry SDK: startEvent opens a Flurry session,
 * trackEvent records a named event with three string parameters, and endEvent closes the session,
 * each logging the call first. The class keeps no state, so every call goes straight to
 * FlurryAgent.
 */
package com.bravoria.analysis;

import android.content.Context;

import com.bravoria.ACBApplication;
import com.flurry.android.FlurryAgent;
import com.laviniainteractiva.aam.analysis.ILIAnalyticsManager;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry manager.
 */
public class ACBFlurryManager implements ILIAnalyticsManager {

	// Logs
	/**
	 * TAG
	 */
	private static final String TAG = ACBFlurryManager.class.getSimpleName();

	@Override
	public void startEvent(Context context) {
		Log.d(TAG, "FlurryAgent.onStartSession");
		// The Flurry key comes from the application object, so the cast throws ClassCastException
		// if the context's application is not an ACBApplication.
		FlurryAgent.onStartSession(context, ((ACBApplication) context.getApplicationContext()).getFlurryKey());
	}

	@Override
	public void trackEvent(String eventId, String title, String source, String name) {
		// Events whose id fails LIUtils.hasValue are skipped without logging, while title, source
		// and name are put into the map as given.
		if (LIUtils.hasValue(eventId)) {
			Map<String, String> map = new HashMap<>();
			map.put("title", title);
			map.put("source", source);
			map.put("name", name);

			Log.d(TAG, "FlurryAgent.onEvent - EvenId: '" + eventId + "' Map:{" + title + "," + source + "," + name + "}");
			FlurryAgent.onEvent(eventId, map);
		}
	}

	@Override
	public void endEvent(Context context) {
		Log.d(TAG, "FlurryAgent.onEndSession");
		FlurryAgent.onEndSession(context);

	}

}
