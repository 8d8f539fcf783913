/*
 * Stand-in for the framework's view definition (com.laviniainteractiva.aam can't be had): one
 * <view> element of res/raw/config.xml.
 */
package com.laviniainteractiva.aam.model.config;

import android.content.Context;
import android.content.Intent;

public class LIViewDefinition {

	public static final String VIEW_NAME = "viewName";

	private final LIXMLNode node;

	public LIViewDefinition(LIXMLNode node) {
		this.node = node;
	}

	public String getAttribute(String name) {
		return node.getAttribute(name);
	}

	/**
	 * An intent for this view's activity class, carrying the view's name.
	 */
	public Intent getIntent(Context context) throws ClassNotFoundException {
		return new Intent(context, Class.forName(getAttribute("class"))).putExtra(VIEW_NAME, getAttribute("name"));
	}
}
