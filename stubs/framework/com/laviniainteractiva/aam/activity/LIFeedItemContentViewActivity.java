/*
 * Stand-in for the framework's item content screen (com.laviniainteractiva.aam can't be had): a
 * WebView showing getSource(), else the selected item's description.
 */
package com.laviniainteractiva.aam.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.laviniainteractiva.aam.LIApplication;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

import java.util.Arrays;
import java.util.List;

public class LIFeedItemContentViewActivity extends LIActivity {

	protected int itemSelected;
	protected List<LIListItem> _itemList;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		addChildView(webView);
	}

	/**
	 * The item list and position the opening screen kept in the application.
	 */
	protected void loadItems() {
		LIApplication application = (LIApplication) getApplication();
		itemSelected = application.getItemPosition();
		_itemList = Arrays.asList(application.getItemArray());
	}

	@Override
	public void refresh() {
		if (_itemList == null) {
			loadItems();
		}
		String source = getSource();
		if (LIUtils.hasValue(source)) {
			webView.loadUrl(source);
		} else {
			webView.loadDataWithBaseURL(null, ((LIFeedItem) _itemList.get(itemSelected)).getDescription(), "text/html", "UTF-8", null);
		}
	}
}
