/*
 * Stand-in for the framework's activity base (com.laviniainteractiva.aam can't be had): a title
 * view above a RelativeLayout root, the view definition named by the intent, and the analytics
 * session while the screen is shown.
 */
package com.laviniainteractiva.aam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laviniainteractiva.aam.LIApplication;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.services.manager.LIConfigManager;
import com.laviniainteractiva.aam.util.LIUtils;

public abstract class LIActivity extends Activity {

	public static final String SOURCE = "source";
	public static final String TITLE = "title";

	private TextView titleView;
	private RelativeLayout rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		content.addView(titleView);
		rootView = new RelativeLayout(this);
		content.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(content);
		setTitleViewText(fromIntentOrDefinition(TITLE));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		refresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
		((LIApplication) getApplication()).getAnalyticsManager().startEvent(this);
	}

	@Override
	protected void onStop() {
		((LIApplication) getApplication()).getAnalyticsManager().endEvent(this);
		super.onStop();
	}

	public abstract void refresh();

	public LIViewDefinition getViewDefinition() {
		return LIConfigManager.getConfig(this).getViewDefinition(getIntent().getStringExtra(LIViewDefinition.VIEW_NAME));
	}

	/**
	 * The intent's source when it has a value, else the view definition's.
	 */
	public String getSource() {
		return fromIntentOrDefinition(SOURCE);
	}

	private String fromIntentOrDefinition(String name) {
		String value = getIntent().getStringExtra(name);
		LIViewDefinition definition = getViewDefinition();
		return LIUtils.hasValue(value) || definition == null ? value : definition.getAttribute(name);
	}

	public View getRootView() {
		return rootView;
	}

	protected void addChildView(View child) {
		rootView.addView(child, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTitleViewText(String titleViewText) {
		titleView.setText(titleViewText);
	}

	public void setTitleViewHeight(int titleViewHeight) {
		titleView.getLayoutParams().height = titleViewHeight;
		titleView.requestLayout();
	}
}
