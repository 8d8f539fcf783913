/*
 * SAX handler that downloads a teams XML document from a URL and builds an ACBTeamXML with the
 * season, the competition and each team's key and value attributes. getACBTeamXML registers this
 * object as the content handler, so startDocument, startElement, endElement and characters share
 * the flags and text buffers below while one parse runs. The result is created fresh at the start
 * of each document, and an instance must not be used for two parses at the same time.
 */
package com.bravoria.services.provider.xml;

import com.bravoria.model.list.ACBTeamXML;
import com.laviniainteractiva.aam.util.LIUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ACBTeamParser extends DefaultHandler {

	// Constantes
	private static final String ACB_TEAMS_ELEMENT_NAME = "teams";
	private static final String ACB_SEASON_ELEMENT_NAME = "season";
	private static final String ACB_COMPETITION_ELEMENT_NAME = "competition";
	private static final String ACB_TEAM_ELEMENT_NAME = "team";
	private static final String ACB_TEAM_ATT_KEY = "key";
	private static final String ACB_TEAM_ATT_VALUE = "value";

	// Variables
	private ACBTeamXML teamXML;

	/**
	 * True only inside the teams element; child elements outside it are ignored.
	 */
	private boolean isParsingTeams;

	private boolean isParsingSeason;

	private boolean isParsingCompetition;

	private boolean isParsingTeam;

	/**
	 * Buffer for season text, emptied when a season element opens and saved to the result when it
	 * closes.
	 */
	private String currentSeason;

	private String currentCompetition;

	/**
	 * Key and value attributes of the team element being parsed, written to the result at its end
	 * tag.
	 */
	private String currentKeyTeam;

	private String currentValueTeam;

	// Métodos

	public ACBTeamParser() {
		super();
	}

	/**
	 * The stream is closed in the finally block whether or not parsing succeeds; the result is
	 * whatever startDocument created and the callbacks filled.
	 */
	public ACBTeamXML getACBTeamXML(URL xmlUrl) throws IOException, SAXException, ParserConfigurationException {

		BufferedInputStream bis;

		bis = new BufferedInputStream(xmlUrl.openStream(), 4096);

		if (bis != null) {

			InputSource is = new InputSource(bis);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Without namespace awareness localName may be empty, and no element would match.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from remote documents
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(this);

			try {
				xr.parse(is);
			} finally {
				bis.close();
			}
		}

		return teamXML;
	}

	@Override
	public void startDocument() throws SAXException {
		// Resetting here means a reused parser starts each document with an empty result and all
		// flags cleared.
		teamXML = new ACBTeamXML();
		isParsingTeams = false;
		isParsingSeason = false;
		isParsingCompetition = false;
		isParsingTeam = false;
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {

		// Tag names are compared in lower case after trimming, so Teams and TEAMS are treated like
		// teams.
		String elementName = localName.toLowerCase().trim();

		if (elementName.equals(ACB_TEAMS_ELEMENT_NAME)) {
			isParsingTeams = true;
		} else if (isParsingTeams) {
			if (elementName.equals(ACB_SEASON_ELEMENT_NAME)) {
				isParsingSeason = true;
				currentSeason = "";
			} else if (elementName.equals(ACB_COMPETITION_ELEMENT_NAME)) {
				isParsingCompetition = true;
				currentCompetition = "";
			} else if (elementName.equals(ACB_TEAM_ELEMENT_NAME)) {
				isParsingTeam = true;
				// Attributes are only available at the start tag, so they are kept until
				// endElement; absent attributes give null.
				currentKeyTeam = atts.getValue(ACB_TEAM_ATT_KEY);
				currentValueTeam = atts.getValue(ACB_TEAM_ATT_VALUE);
			}
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

		String elementName = localName.toLowerCase().trim();

		if (elementName.equals(ACB_TEAMS_ELEMENT_NAME)) {
			isParsingTeams = false;
		} else if (isParsingTeams) {
			if (elementName.equals(ACB_SEASON_ELEMENT_NAME)) {
				isParsingSeason = false;
				teamXML.setSeason(currentSeason);
			} else if (elementName.equals(ACB_COMPETITION_ELEMENT_NAME)) {
				isParsingCompetition = false;
				teamXML.setCompetition(currentCompetition);
			} else if (elementName.equals(ACB_TEAM_ELEMENT_NAME)) {
				isParsingTeam = false;
				// The value attribute goes in as the first argument and the key as the second, so
				// key 12 with value Real Madrid becomes ("Real Madrid", "12").
				teamXML.getACBTeams().put(currentValueTeam, currentKeyTeam);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		// Text may arrive split across calls and is therefore appended; each piece is trimmed, so
		// spaces where a split falls disappear and pieces of only whitespace add nothing.
		String str = new String(ch, start, length);
		str = str.trim();

		if (LIUtils.hasValue(str)) {
			if (isParsingTeams) {
				if (isParsingSeason) {
					currentSeason += str;
				} else if (isParsingCompetition) {
					currentCompetition += str;
				}
			}
		}

	}

}
