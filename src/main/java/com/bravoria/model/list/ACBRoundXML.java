package com.bravoria.model.list;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rounds of one competition: labels ("value" attribute) mapped to round keys, in document order.
 */
public class ACBRoundXML {

	private String season;

	private String competition;

	private final Map<String, String> acbRounds = new LinkedHashMap<String, String>();

	public void setSeason(String season) {
		this.season = season;
	}

	public void setCompetition(String competition) {
		this.competition = competition;
	}

	public Map<String, String> getACBRounds() {
		return acbRounds;
	}

}
