package com.bravoria.model.list;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Teams of one season: names ("value" attribute) mapped to team keys, in document order.
 */
public class ACBTeamXML {

	private String season;

	private String competition;

	private final Map<String, String> acbTeams = new LinkedHashMap<String, String>();

	public void setSeason(String season) {
		this.season = season;
	}

	public void setCompetition(String competition) {
		this.competition = competition;
	}

	public Map<String, String> getACBTeams() {
		return acbTeams;
	}

}
