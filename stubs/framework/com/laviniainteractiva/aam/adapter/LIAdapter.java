/*
 * Stand-in for the framework's adapter base (com.laviniainteractiva.aam can't be had): a row
 * layout, and the feed screen whose view definition holds the cell settings.
 */
package com.laviniainteractiva.aam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.model.list.LIListItem;

import java.util.Arrays;

public class LIAdapter<T> extends ArrayAdapter<T> {

	private final LayoutInflater inflater;
	private final int resource;
	private LIFeedViewActivity pagerHandler;

	public LIAdapter(Context context, int resource) {
		super(context, resource);
		this.resource = resource;
		inflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public int getResource() {
		return resource;
	}

	public void setPagerHandler(LIFeedViewActivity pagerHandler) {
		this.pagerHandler = pagerHandler;
	}

	/**
	 * The name of the view the items open in.
	 */
	public String getView() {
		return pagerHandler.getView();
	}

	public Object[] getItemArray() {
		Object[] items = new Object[getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = getItem(i);
		}
		return items;
	}

	public LIListItem[] getListItemArray() {
		return Arrays.copyOf(getItemArray(), getCount(), LIListItem[].class);
	}

	public ImageView.ScaleType getThumbnailContentMode() {
		String mode = getSetting("thumbnailContentMode");
		return mode == null ? null : ImageView.ScaleType.valueOf(mode);
	}

	/**
	 * An attribute of the handler's view definition, or null.
	 */
	protected String getSetting(String name) {
		LIViewDefinition definition = pagerHandler == null ? null : pagerHandler.getViewDefinition();
		return definition == null ? null : definition.getAttribute(name);
	}
}
