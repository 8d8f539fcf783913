/*
 * Feed list that opens each tapped item with the item's media URL as the source, in place of the
 * source it was given.
 */
package com.bravoria.activity;

import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;

public class ACBFeedMediaViewActivity extends LIFeedViewActivity {

	public void openViewActivity(String viewName, String source, String title, LIListItem[] itemArray, int position) {
		super.openViewActivity(viewName, ((LIFeedItem)this.getAdapter().getItem(position)).getMedia(), title, itemArray, position);
	}

}
