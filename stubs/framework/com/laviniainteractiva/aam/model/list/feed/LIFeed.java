/*
 * Stand-in for the framework's feed (com.laviniainteractiva.aam can't be had): the <item>s of an
 * RSS document.
 */
package com.laviniainteractiva.aam.model.list.feed;

import com.laviniainteractiva.aam.model.config.LIXMLNode;

import java.util.ArrayList;
import java.util.List;

public class LIFeed {

	private List<LIFeedItem> feedItems = new ArrayList<>();

	public LIFeed(LIXMLNode document) {
		collectItems(document);
	}

	private void collectItems(LIXMLNode node) {
		for (LIXMLNode child : node.getChildren()) {
			if (!"item".equals(child.getName())) {
				collectItems(child);
				continue;
			}
			LIFeedItem item = new LIFeedItem();
			for (LIXMLNode field : child.getChildren()) {
				item.getAttributes().put(field.getName(), "custom".equals(field.getName()) ? field : field.getValue());
			}
			feedItems.add(item);
		}
	}

	public List<LIFeedItem> getFeedItems() {
		return feedItems;
	}

	public void setFeedItems(List<LIFeedItem> feedItems) {
		this.feedItems = feedItems;
	}
}
