/*
 * Stand-in for the framework's analytics interface (com.laviniainteractiva.aam can't be had).
 */
package com.laviniainteractiva.aam.analysis;

import android.content.Context;

public interface ILIAnalyticsManager {

	void startEvent(Context context);

	void trackEvent(String eventId, String title, String source, String name);

	void endEvent(Context context);
}
