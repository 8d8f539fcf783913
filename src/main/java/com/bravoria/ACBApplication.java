/*
 * Application subclass that supplies an analytics key through getFlurryKey and holds the
 * web-service URL templates; callers replace the {SEASON} and {COMPETITION} placeholders before
 * fetching.
 */
package com.bravoria;

import com.laviniainteractiva.aam.LIApplication;

public class ACBApplication extends LIApplication {

	private static final String FLURRY_KEY = "";

	public String getFlurryKey() {
		return FLURRY_KEY;
	}
	
	public static final String AUTHKEY_URL = "http://ws.league.example/mobile?action=getKey";
	public static final String URL_TEAMS = "http://ws.league.example/mobile?action=getComboTeamList&season={SEASON}&competition=LACB";
	public static final String URL_ROUNDS = "http://ws.league.example/mobile?action=getComboRoundList&competition={COMPETITION}";

}
