/*
 * Results screen that supplies the competition code "CREY" to the shared round-based results
 * screen.
 */
package com.bravoria.activity.results;

public class ACBFeedCReyResultsViewActivity extends ACBFeedResultsViewActivity {

	private static final String COMPETITION = "CREY";
	
	@Override
	protected String getCompetition() {
		return COMPETITION;
	}
	
}
