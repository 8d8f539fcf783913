/*
 * Match feed list that takes each item's category from the status of its first match node. A tap
 * opens the detail view only when that status is present and is not "pending".
 */
package com.bravoria.activity;

import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

public class ACBFeedJVViewActivity extends LIFeedViewActivity {

    @Override
    protected String getCategory(LIFeedItem feedItem) {
	// Calls get(0), so the item needs at least one "match" child with a "status" child.
	return feedItem.getCustomItem().getChildrenWithName("match").get(0).getChildWithName("status")
		.getValue();
    }

    @Override
    public void openViewActivity(String viewName, String source, String title, LIListItem[] itemArray, int position) {

	LIFeedItem feedItem = (LIFeedItem) itemArray[position];
	LIXMLNode customItem = feedItem.getCustomItem();

	String status = null;

	if (customItem != null) {
	    status = customItem.selectValue("/match/status");
	}

	// Items with no custom node or no status never open a view.
	if (LIUtils.hasValue(status) && !"pending".equals(status)) {
	    super.openViewActivity(viewName, source, title, getAdapter().getListItemArray(), position);
	}

    }
}
