/*
 * Stand-in for the framework's network check (com.laviniainteractiva.aam can't be had).
 */
package com.laviniainteractiva.aam.services.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LIReachabilityManager {

	private static boolean networkAvailable;

	public static void checkAvailability(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		networkAvailable = info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return networkAvailable;
	}
}
