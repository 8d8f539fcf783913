/*
 * SAX handler that downloads a rounds XML document from a URL and turns it into an ACBRoundXML
 * holding the season, the competition and each round's key and value attributes. getACBRoundXML
 * opens the stream and makes the reader call back into this same object: startDocument creates the
 * result and clears the flags, startElement and endElement track which element is open, and
 * characters accumulates text. Because all parse state lives in fields, one instance must not
 * parse two documents at once.
 */
package com.bravoria.services.provider.xml;

import com.bravoria.model.list.ACBRoundXML;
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

public class ACBRoundParser extends DefaultHandler {

	// Constantes
	private static final String ACB_ROUNDS_ELEMENT_NAME = "rounds";
	private static final String ACB_SEASON_ELEMENT_NAME = "season";
	private static final String ACB_COMPETITION_ELEMENT_NAME = "competition";
	private static final String ACB_ROUND_ELEMENT_NAME = "round";
	private static final String ACB_ROUND_ATT_KEY = "key";
	private static final String ACB_ROUND_ATT_VALUE = "value";

	// Variables
	private ACBRoundXML roundXML;

	/**
	 * Set between the opening and closing rounds tags; season, competition and round elements are
	 * only recognised while it is true.
	 */
	private boolean isParsingRounds;

	private boolean isParsingSeason;

	private boolean isParsingCompetition;

	private boolean isParsingRound;

	/**
	 * Text of the open season element, reset to empty at its start tag and appended to by
	 * characters.
	 */
	private String currentSeason;

	private String currentCompetition;

	/**
	 * Attribute values of the last round start tag, stored into the result when that round closes.
	 */
	private String currentKeyRound;

	private String currentValueRound;

	// Métodos

	public ACBRoundParser() {
		super();
	}

	/**
	 * The returned object is the one created by startDocument, so each call yields a new result; a
	 * parse error propagates as SAXException after the stream is closed.
	 */
	public ACBRoundXML getACBRoundXML(URL xmlUrl) throws IOException, SAXException, ParserConfigurationException {

		BufferedInputStream bis;

		// The stream is read by the parser below and closed after it.
		bis = new BufferedInputStream(xmlUrl.openStream(), 4096);

		if (bis != null) {

			InputSource is = new InputSource(bis);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the reader fill localName, which the element handlers
			// match on.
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

		return roundXML;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh result per document keeps data from an earlier parse with this instance out of
		// the new one.
		roundXML = new ACBRoundXML();
		isParsingRounds = false;
		isParsingSeason = false;
		isParsingCompetition = false;
		isParsingRound = false;
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {

		// Lowercasing and trimming make tag matching case-insensitive, so Round and ROUND match
		// too.
		String elementName = localName.toLowerCase().trim();

		if (elementName.equals(ACB_ROUNDS_ELEMENT_NAME)) {
			isParsingRounds = true;
		} else if (isParsingRounds) {
			if (elementName.equals(ACB_SEASON_ELEMENT_NAME)) {
				isParsingSeason = true;
				currentSeason = "";
			} else if (elementName.equals(ACB_COMPETITION_ELEMENT_NAME)) {
				isParsingCompetition = true;
				currentCompetition = "";
			} else if (elementName.equals(ACB_ROUND_ELEMENT_NAME)) {
				isParsingRound = true;
				// Attributes are read here because endElement receives none; a missing attribute
				// gives null.
				currentKeyRound = atts.getValue(ACB_ROUND_ATT_KEY);
				currentValueRound = atts.getValue(ACB_ROUND_ATT_VALUE);
			}
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

		String elementName = localName.toLowerCase().trim();

		if (elementName.equals(ACB_ROUNDS_ELEMENT_NAME)) {
			isParsingRounds = false;
		} else if (isParsingRounds) {
			if (elementName.equals(ACB_SEASON_ELEMENT_NAME)) {
				isParsingSeason = false;
				roundXML.setSeason(currentSeason);
			} else if (elementName.equals(ACB_COMPETITION_ELEMENT_NAME)) {
				isParsingCompetition = false;
				roundXML.setCompetition(currentCompetition);
			} else if (elementName.equals(ACB_ROUND_ELEMENT_NAME)) {
				isParsingRound = false;
				// The value attribute is passed first and the key second, so a round with key 3
				// and value Jornada 3 is put as ("Jornada 3", "3").
				roundXML.getACBRounds().put(currentValueRound, currentKeyRound);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		// The parser may deliver one text node in several chunks, so text is appended; each chunk
		// is trimmed first, so whitespace at a chunk boundary is lost and whitespace-only chunks
		// are ignored.
		String str = new String(ch, start, length);
		str = str.trim();

		if (LIUtils.hasValue(str)) {
			if (isParsingRounds) {
				if (isParsingSeason) {
					currentSeason += str;
				} else if (isParsingCompetition) {
					currentCompetition += str;
				}
			}
		}

	}

}
