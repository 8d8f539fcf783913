/*
 * Results screen for the competition code "LACB"; for this subclass the base class inflates its
 * round spinner through the parent activity.
 */
package com.bravoria.activity.results;

public class ACBFeedLigaResultsViewActivity extends ACBFeedResultsViewActivity {

	private static final String COMPETITION = "LACB";
	
	@Override
	protected String getCompetition() {
		return COMPETITION;
	}
	
}
