package com.bravoria.activity.results;

/**
 * Lists the rounds of competition "SCOPA" and loads the feed for the round picked.
 */
public class ACBFeedSCopaResultsViewActivity extends ACBFeedResultsViewActivity {

	private static final String COMPETITION = "SCOPA";
	
	@Override
	protected String getCompetition() {
		// Substituted for {COMPETITION} in the round-list request URL.
		return COMPETITION;
	}
	
}
