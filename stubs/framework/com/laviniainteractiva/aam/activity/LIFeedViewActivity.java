/*
 * Stand-in for the framework's feed screen (com.laviniainteractiva.aam can't be had): a list whose
 * adapter the view definition names, filled from the RSS feed at getSource(); a tapped item opens
 * the view it names, else the view the definition gives its items.
 */
package com.laviniainteractiva.aam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.laviniainteractiva.aam.LIApplication;
import com.laviniainteractiva.aam.adapter.LIListAdapter;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeed;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.services.manager.LIConfigManager;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LIFeedViewActivity extends LIActivity implements AdapterView.OnItemClickListener {

	private static final String TAG = "LIFeedViewActivity";

	private ListView listView;
	private LIListAdapter adapter;
	private TextView noDataView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noDataView = new TextView(this);
		noDataView.setText("No data");
		noDataView.setVisibility(View.GONE);
		((ViewGroup) getRootView().getParent()).addView(noDataView, 1);
		listView = new ListView(this);
		addChildView(listView);
		try {
			adapter = (LIListAdapter) Class.forName(getViewDefinition().getAttribute("adapter")).getConstructor(Context.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		adapter.setPagerHandler(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public ListView getListView() {
		return listView;
	}

	public LIListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The name of the view this feed's items open in.
	 */
	public String getView() {
		return getViewDefinition().getAttribute("itemView");
	}

	@Override
	public void refresh() {
		URL url = null;
		LIFeed feed = null;
		try {
			url = new URL(getSource());
			try (InputStream in = url.openStream()) {
				feed = new LIFeed(LIXMLNode.parse(in));
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (feed == null) {
			feedDataEmpty();
		} else {
			feedDataReady(feed, url);
		}
	}

	/**
	 * Fills the list with the feed's items, those of one category together, categories in the
	 * order first seen.
	 */
	public void feedDataReady(LIFeed feed, URL url) {
		Map<String, List<LIFeedItem>> categories = new LinkedHashMap<>();
		for (LIFeedItem item : feed.getFeedItems()) {
			categories.computeIfAbsent(getCategory(item), category -> new ArrayList<>()).add(item);
		}
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (List<LIFeedItem> items : categories.values()) {
			adapter.addAll(items);
		}
		adapter.notifyDataSetChanged();
		noDataView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void feedDataEmpty() {
		adapter.clear();
		noDataView.setVisibility(View.VISIBLE);
	}

	protected String getCategory(LIFeedItem feedItem) {
		return feedItem.getCategory();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - listView.getHeaderViewsCount();
		LIFeedItem item = (LIFeedItem) adapter.getItem(index);
		String viewName = LIUtils.hasValue(item.getViewName()) ? item.getViewName() : getView();
		openViewActivity(viewName, item.getSource(), item.getTitle(), adapter.getListItemArray(), index);
	}

	/**
	 * Keeps the item list in the application, tracks the view's event and starts its activity;
	 * an unknown view is logged and ignored.
	 */
	public void openViewActivity(String viewName, String source, String title, LIListItem[] itemArray, int position) {
		LIViewDefinition definition = LIConfigManager.getConfig(this).getViewDefinition(viewName);
		if (definition == null) {
			Log.e(TAG, "Unknown view " + viewName, null);
			return;
		}
		try {
			Intent intent = definition.getIntent(this).putExtra(SOURCE, source).putExtra(TITLE, title);
			LIApplication application = (LIApplication) getApplication();
			application.setItems(itemArray, position);
			application.getAnalyticsManager().trackEvent(definition.getAttribute("event"), title, source, viewName);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Cannot open view " + viewName, e);
		}
	}
}
