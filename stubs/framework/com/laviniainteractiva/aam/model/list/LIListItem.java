/*
 * Stand-in for the framework's list item (com.laviniainteractiva.aam can't be had): its data is
 * one attribute map.
 */
package com.laviniainteractiva.aam.model.list;

import java.io.Serializable;
import java.util.HashMap;

public class LIListItem implements Serializable {

	private HashMap<String, Object> attributes = new HashMap<>();

	public HashMap<String, Object> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, Object> attributes) {
		this.attributes = attributes;
	}

	public String getTitle() {
		return getString("title");
	}

	public String getSubtitle() {
		return getString("subtitle");
	}

	protected String getString(String name) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : null;
	}
}
