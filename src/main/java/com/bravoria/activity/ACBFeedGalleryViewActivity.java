/*
 * Gallery feed screen that can be opened by a search. When the launching intent is a search,
 * onCreate saves the query to the recent-suggestions provider and keeps it in _query, and
 * getSource then puts the encoded query into the feed URL. A search entry is added to the options
 * menu, and selecting it opens the search UI. If the base class finds no view definition, the
 * screen uses the configured "FotoGalleryView".
 */
package com.bravoria.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;

import com.bravoria.R;
import com.laviniainteractiva.aam.activity.LIFeedGalleryViewActivity;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.services.manager.LIConfigManager;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.util.Log;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ACBFeedGalleryViewActivity extends LIFeedGalleryViewActivity {

	private static final String TAG = "ACBFeedGalleryViewActivity";
	public static final String TYPE = ".activity.ACBFeedGalleryViewActivity"; //$NON-NLS-1$
	private String _query;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		String queryAction = getIntent().getAction();

		// Only a search intent sets _query; otherwise it stays null and getSource removes the
		// placeholders.
		if(Intent.ACTION_SEARCH.equals(queryAction)) {
			try {
				saveQuerySearch(getIntent());
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (SAXException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (ParserConfigurationException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			_query = getIntent().getStringExtra(SearchManager.QUERY);
		}
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Search entry uses item id 10
		menu.removeItem(10);
		// The item is removed before it is added, so repeated calls to onPrepareOptionsMenu never
		// add it twice; menu.size() as the order places it after the items already there.
		MenuItem item = menu.add(Menu.NONE, 10, menu.size(), R.string.search);
		item.setAlphabeticShortcut('s');
		item.setIcon(android.R.drawable.ic_menu_search);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only item id 10 is handled here; every other item goes to the base class.
		return item.getItemId() == 10 ? onSearchRequested() : super.onOptionsItemSelected(item);
	}

	/**
	 * Example: a source ending in "q=%@" with the query "tres puntos" becomes "q=tres%20puntos".
	 * "%@" has no regex metacharacters, so replace and replaceAll match the same text.
	 */
	@Override
	public String getSource() {
		// Every "%@" in the configured source is replaced by the URL-encoded search query, or
		// removed when there is no query.
		return LIUtils.hasValue(_query) ? super.getSource().replace("%@", Uri.encode(_query)) : super.getSource().replaceAll("%@", "");
	}
	
	@Override
	public LIViewDefinition getViewDefinition() {
		LIViewDefinition view = super.getViewDefinition();
		// This fallback applies only when the base class returns null.
		if(view == null){
			view = LIConfigManager.getConfig(this).getViewDefinition("FotoGalleryView");
		}
		return view;
	}
	
	private void saveQuerySearch(Intent queryIntent) throws IOException, SAXException, ParserConfigurationException {
		
		// The query is read from the activity's own intent, which onCreate has already checked to
		// be a search.
		String queryString = getIntent().getStringExtra(SearchManager.QUERY);
		
		// The authority and mode must match the suggestion provider's declaration, or the query is
		// not stored there.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, getAuthority(), getMode());
		// A null second argument stores the query with no second display line.
		suggestions.saveRecentQuery(queryString, null);
		
	}
	
	private String getAuthority() {
		return "com.bravoria.search.SuggestionProvider";
	}

	private int getMode() {
		return SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES;
	}
}
