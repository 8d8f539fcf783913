/*
 * Android content provider that keeps recent search queries as suggestions under a fixed
 * authority.
 */
package com.bravoria.search;

import android.content.SearchRecentSuggestionsProvider;

public class ACBSearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	// Constantes
	public final static String AUTHORITY = "com.bravoria.search.SuggestionProvider";

	public final static int MODE = DATABASE_MODE_QUERIES;

	// Métodos
	public ACBSearchSuggestionProvider() {
		super();
		// The authority and mode must match those used by SearchRecentSuggestions when saving
		// queries.
		setupSuggestions(AUTHORITY, MODE);
	}

}
