/*
 * Stand-in for the framework's config manager (com.laviniainteractiva.aam can't be had): reads
 * res/raw/config.xml once and looks up its view definitions by name.
 */
package com.laviniainteractiva.aam.services.manager;

import android.content.Context;
import android.content.res.Resources;

import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.model.config.LIXMLNode;

import java.io.IOException;
import java.io.InputStream;

public class LIConfigManager {

	private static LIConfigManager config;

	private final LIXMLNode root;

	private LIConfigManager(LIXMLNode root) {
		this.root = root;
	}

	public static synchronized LIConfigManager getConfig(Context context) {
		if (config == null) {
			Resources resources = context.getResources();
			try (InputStream in = resources.openRawResource(resources.getIdentifier("config", "raw", context.getPackageName()))) {
				config = new LIConfigManager(LIXMLNode.parse(in));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return config;
	}

	public String getAnalyticsManager() {
		return root.getAttribute("analytics");
	}

	public LIViewDefinition getViewDefinition(String name) {
		for (LIXMLNode view : root.getChildrenWithName("view")) {
			if (view.getAttribute("name").equals(name)) {
				return new LIViewDefinition(view);
			}
		}
		return null;
	}
}
