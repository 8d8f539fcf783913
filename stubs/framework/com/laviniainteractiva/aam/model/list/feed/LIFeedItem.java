/*
 * Stand-in for the framework's feed item (com.laviniainteractiva.aam can't be had): one RSS
 * <item>, each child element an attribute of the same name; <custom> is kept as an LIXMLNode.
 */
package com.laviniainteractiva.aam.model.list.feed;

import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.LIListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LIFeedItem extends LIListItem {

	private String pubDateString;
	private String durationString;

	public String getLinkURL() {
		return getString("link");
	}

	public String getGuid() {
		return getString("guid");
	}

	public String getCategory() {
		return getString("category");
	}

	public String getSource() {
		return getString("source");
	}

	public String getViewName() {
		return getString("viewName");
	}

	public String getMedia() {
		return getString("media");
	}

	public String getImage() {
		return getString("image");
	}

	public String getThumbnail() {
		return getString("thumbnail");
	}

	public String getLead() {
		return getString("lead");
	}

	public String getDescription() {
		return getString("description");
	}

	/**
	 * In seconds; 0 when absent.
	 */
	public int getDuration() {
		try {
			return Integer.parseInt(getString("duration"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The RFC 822 pubDate, or null when absent or unreadable.
	 */
	public Date getPubDate() {
		String pubDate = getString("pubDate");
		try {
			return pubDate == null ? null : new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate);
		} catch (ParseException e) {
			return null;
		}
	}

	public String getPubDateString() {
		return pubDateString;
	}

	public void setPubDateString(String pubDateString) {
		this.pubDateString = pubDateString;
	}

	public String getDurationString() {
		return durationString;
	}

	public void setDurationString(String durationString) {
		this.durationString = durationString;
	}

	public LIXMLNode getCustomItem() {
		Object custom = getAttributes().get("custom");
		return custom instanceof LIXMLNode ? (LIXMLNode) custom : null;
	}
}
