/*
 * Checks that the round and team parsers, reading an XML file by its URL, map each label (the
 * value attribute) to its key in document order, take entries only from inside the rounds or teams
 * element, and give back only the latest document's entries when a parser is reused.
 */
package com.bravoria.services.provider.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

public class ParsersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the XML to a new file in the per-test temporary folder and returns that file's URL
	 * for the parsers.
	 */
	private URL document(String xml) throws Exception {
		File file = folder.newFile();
		Files.writeString(file.toPath(), xml);
		return file.toURI().toURL();
	}

	@Test
	public void roundLabelsMapToKeysInDocumentOrderOnlyInsideRoundsAndEachParseIsFresh() throws Exception {
		ACBRoundParser parser = new ACBRoundParser();
		// The rounds keyed 0 and 9 lie outside the rounds element, and season and competition are
		// not rounds, so none of them may appear in the result.
		URL rounds = document("<doc><round key='0' value='Fuera'/><rounds><season>2026</season><competition>LACB</competition>"
				+ "<round key='12' value='Jornada 12'/><round key='3' value='Jornada 3'/></rounds><round key='9' value='Tras'/></doc>");
		assertEquals("{Jornada 12=12, Jornada 3=3}", parser.getACBRoundXML(rounds).getACBRounds().toString());
		// A reused parser must return only this document's one entry, with nothing kept from the
		// first parse.
		assertEquals("{Cuartos=2}", parser.getACBRoundXML(document("<rounds><round key='2' value='Cuartos'/></rounds>")).getACBRounds().toString());
	}

	@Test
	public void teamLabelsMapToKeysInDocumentOrderOnlyInsideTeamsAndEachParseIsFresh() throws Exception {
		ACBTeamParser parser = new ACBTeamParser();
		URL teams = document("<doc><team key='X' value='Fuera'/><teams><season>2024</season>"
				+ "<team key='SUR' value='Sur'/><team key='NOR' value='Norte'/></teams></doc>");
		assertEquals("{Sur=SUR, Norte=NOR}", parser.getACBTeamXML(teams).getACBTeams().toString());
		assertEquals("{Este=EST}", parser.getACBTeamXML(document("<teams><team key='EST' value='Este'/></teams>")).getACBTeams().toString());
	}
}
