/*
 * Stand-in for the framework's application class (com.laviniainteractiva.aam can't be had): creates
 * the analytics manager that the config names and keeps the item list a view was opened with.
 */
package com.laviniainteractiva.aam;

import android.app.Application;

import com.laviniainteractiva.aam.analysis.ILIAnalyticsManager;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.services.manager.LIConfigManager;

public class LIApplication extends Application {

	private ILIAnalyticsManager analyticsManager;
	private LIListItem[] itemArray;
	private int itemPosition;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			analyticsManager = (ILIAnalyticsManager) Class.forName(LIConfigManager.getConfig(this).getAnalyticsManager())
					.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public ILIAnalyticsManager getAnalyticsManager() {
		return analyticsManager;
	}

	public LIListItem[] getItemArray() {
		return itemArray;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItems(LIListItem[] itemArray, int itemPosition) {
		this.itemArray = itemArray;
		this.itemPosition = itemPosition;
	}
}
