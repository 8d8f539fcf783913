/*
 * Builds the launcher's tabs: one per entry of R.array.tab_views, tagged with that view name,
 * labelled by the entry at the same index of R.array.tab_labels, and showing the activity that the
 * view's configured definition's intent starts.
 */
package com.bravoria.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

import com.bravoria.R;
import com.laviniainteractiva.aam.services.manager.LIConfigManager;
import com.laviniainteractiva.aam.util.Log;

/**
 * The launcher: one tab for each view named in R.array.tab_views, showing that view's activity.
 */
public class ACBTabActivity extends TabActivity {

	private static final String TAG = "ACBTabActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TabHost tabHost = getTabHost();
		String[] views = getResources().getStringArray(R.array.tab_views);
		String[] labels = getResources().getStringArray(R.array.tab_labels);

		for (int i = 0; i < views.length; i++) {
			try {
				tabHost.addTab(tabHost.newTabSpec(views[i]).setIndicator(labels[i])
						.setContent(LIConfigManager.getConfig(this).getViewDefinition(views[i]).getIntent(this)));
			} catch (ClassNotFoundException e) {
				// A view whose activity class cannot be found is logged and left out, and the
				// remaining tabs are still added.
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
}
