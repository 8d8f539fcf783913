/*
 * Groups one main feed item with a list of related feed items in a serializable holder.
 */
package com.bravoria.model.list.feed;

import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACBHomeFeedItem implements Serializable {

	/**
	 * Atributos
	 */
	private LIFeedItem mainItem;

	/**
	 * Starts as an empty list so addRelatedItem works on a new instance; setRelatedItems replaces
	 * it, and passing null makes later addRelatedItem calls throw NullPointerException.
	 */
	private List<LIFeedItem> relatedItems = new ArrayList<LIFeedItem>();

	/**
	 * Métodos
	 */
	public ACBHomeFeedItem() {
		super();
	}

	public ACBHomeFeedItem(LIFeedItem mainItem) {
		super();
		this.mainItem = mainItem;
	}

	public LIFeedItem getMainItem() {
		return mainItem;
	}

	public void setMainItem(LIFeedItem mainItem) {
		this.mainItem = mainItem;
	}

	public List<LIFeedItem> getRelatedItems() {
		// Returns the live list, so changes made by the caller show up in this item.
		return relatedItems;
	}

	public void setRelatedItems(List<LIFeedItem> relatedItems) {
		this.relatedItems = relatedItems;
	}

	public void addRelatedItem(LIFeedItem relatedItem) {
		this.relatedItems.add(relatedItem);
	}

}
