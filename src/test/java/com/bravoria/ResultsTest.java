/*
 * Checks the round, standings and historical screens against LeagueService data. It covers round
 * spinners filled from the service, a picked round, season or team reloading the list, the
 * standings page URL following the round, and the offline case. It also checks that every {ROUND},
 * {SEASON} and {TEAM} placeholder in a view's source is replaced. Spinners are found as children
 * of the screen's root view, by index.
 */
package com.bravoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravoria.activity.ACBFeedPlacingsViewActivity;
import com.bravoria.activity.ACBTabActivity;
import com.bravoria.activity.br.ACBFeedBRCopaViewActivity;
import com.bravoria.activity.br.ACBFeedBRLigaViewActivity;
import com.bravoria.activity.results.ACBFeedResultsViewActivity;
import com.laviniainteractiva.aam.activity.LIActivity;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import stub.LeagueService;

public class ResultsTest extends AppTest {

	/**
	 * Taken from the real clock, because the historical season list starts with the season ending
	 * in the current year.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	private static Spinner spinner(LIActivity screen, int index) {
		return (Spinner) ((ViewGroup) screen.getRootView()).getChildAt(index);
	}

	private static void pick(Spinner spinner, String label) {
		// The label must be one of the spinner's entries; idling then lets the reload triggered by
		// the selection complete.
		spinner.setSelection(Screens.rows(spinner).indexOf(label));
		idle();
	}

	@Test
	public void ligaRunsAsATabListsItsRoundsAndLoadsTheFirstThenEachPickedRound() throws Exception {
		ACBTabActivity launcher = launch();
		ACBFeedResultsViewActivity liga = tab(launcher, "ResultadosLiga");
		// With the real TabActivity that HostShadows lets run, a tab's screen has the launcher as
		// its parent.
		assertSame(launcher, liga.getParent());
		assertEquals(Arrays.asList("Jornada 12", "Jornada 11"), Screens.rows(spinner(liga, 0)));
		// The first round is requested exactly once at start-up, on a path that carries the
		// competition key and round 12.
		assertEquals(Collections.frequency(LeagueService.requests(), "/getResults_LACB_12.xml"), 1);
		assertTrue(rows(liga).get(0).startsWith("Bravoria Ver partido"));
		tap(liga, 1);
		// Row 1 starts nothing, while row 0 opens moves and hands over both rows of the round.
		assertNull(shadowOf(application()).getNextStartedActivity());
		tap(liga, 0);
		assertEquals("Jugadas", nextIntent().getStringExtra(LIViewDefinition.VIEW_NAME));
		assertEquals(2, application().getItemArray().length);
		pick(spinner(liga, 0), "Jornada 11");
		assertEquals(Arrays.asList("Oeste Ver partido Jornada: 11 Bravoria"), rows(liga));
	}

	@Test
	public void copaAndSupercopaListTheirCompetitionsRoundsAndAMatchWithoutStatusOpens() throws Exception {
		ACBFeedResultsViewActivity copa = fromMenu(0);
		assertEquals(Arrays.asList("Cuartos"), Screens.rows(spinner(copa, 0)));
		assertEquals(Arrays.asList("Bravoria 90 Norte 85", "Oeste 0 0"), rows(copa));
		ListView list = copa.getListView();
		// Row 0 is built into row 1's view, so a recycled row must show row 0's scores again.
		assertEquals("Bravoria 90 Norte 85", Screens.texts(list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list)));
		tap(copa, 1);
		assertEquals("Sin estado", nextIntent().getStringExtra(LIActivity.TITLE));
		ACBFeedResultsViewActivity supercopa = fromMenu(1);
		assertEquals(Arrays.asList("Final"), Screens.rows(spinner(supercopa, 0)));
		assertEquals(Arrays.asList("Sur 0 Oeste 0"), rows(supercopa));
	}

	@Test
	public void offlineTheRoundScreensOpenWithNoRoundsAndNoRows() throws Exception {
		// With no active network, the round screens still open, with empty spinners and lists.
		shadowOf((ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ACBFeedResultsViewActivity copa = fromMenu(0);
		assertEquals(Collections.emptyList(), Screens.rows(spinner(copa, 0)));
		assertEquals(Collections.emptyList(), rows(copa));
		assertEquals(Collections.emptyList(), Screens.rows(spinner(fromMenu(2), 0)));
	}

	@Test
	public void standingsCopyTheMenuItemAndLoadTheFirstThenEachPickedRound() throws Exception {
		ACBFeedPlacingsViewActivity standings = fromMenu(2);
		// _itemList is read by reflection to see that the standings screen keeps the tapped menu
		// item.
		List<LIListItem> items = ReflectionHelpers.getField(standings, "_itemList");
		assertEquals("Clasificación", items.get(0).getTitle());
		WebView page = (WebView) ((ViewGroup) standings.getRootView()).getChildAt(1);
		// The page URL carries the selected round, so picking Jornada 11 reloads it with round=11.
		assertEquals("http://ws.league.example/mobile?action=getStandings&round=12", shadowOf(page).getLastLoadedUrl());
		pick(spinner(standings, 0), "Jornada 11");
		assertEquals("http://ws.league.example/mobile?action=getStandings&round=11", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void historicalLigaLoadsBySeasonAndTeamAndANewSeasonFetchesItsTeams() throws Exception {
		ACBFeedBRLigaViewActivity history = fromMenu(4);
		List<String> seasons = Screens.rows(spinner(history, 0));
		// Eighty seasons, newest first; the first is labelled (YEAR - 1) + " - " + YEAR.
		assertEquals(80, seasons.size());
		assertEquals((YEAR - 1) + " - " + YEAR, seasons.get(0));
		assertEquals("Todos los equipos", Screens.rows(spinner(history, 1)).get(0));
		// A season labelled "A - B" is sent as season=A, and the all-teams entry is sent as
		// team=ALL.
		assertTrue(history.getSource().endsWith("season=" + (YEAR - 1) + "&team=ALL"));
		pick(spinner(history, 1), "Todos los equipos");
		// Picking a new season fetches that season's teams, which the spinner lists after the
		// all-teams entry.
		pick(spinner(history, 0), "2024 - 2025");
		assertEquals(Arrays.asList("Todos los equipos", "Norte 2024", "Sur"), Screens.rows(spinner(history, 1)));
		assertEquals(Arrays.asList("Local LACB_2024_ALL 80 Visitante 70"), rows(history));
		pick(spinner(history, 1), "Norte 2024");
		assertEquals(Arrays.asList("Local LACB_2024_NOR 80 Visitante 70"), rows(history));
		pick(spinner(history, 1), "Sur");
		// The team key is URL-encoded in the source, so its space becomes %20.
		assertTrue(history.getSource().endsWith("season=2024&team=SUR%20ESTE"));
	}

	@Test
	public void historicalCopaLoadsTheSeasonAndReloadsOnANewOne() throws Exception {
		ACBFeedBRCopaViewActivity history = fromMenu(5);
		assertEquals((YEAR - 1) + " - " + YEAR, Screens.rows(spinner(history, 0)).get(0));
		assertTrue(history.getSource().endsWith("season=" + (YEAR - 1)));
		pick(spinner(history, 0), "2024 - 2025");
		assertEquals(Arrays.asList("Local CREY_2024 80 Visitante 70"), rows(history));
	}

	@Test
	public void everyPlaceholderOfTheSourceIsReplaced() throws Exception {
		application().setItems(new LIListItem[] {new LIFeedItem()}, 0);
		String twice = "http://ws.league.example/mobile?action=x&a={ROUND}&b={ROUND}&c={SEASON}&d={SEASON}&e={TEAM}&f={TEAM}";
		for (String view : Arrays.asList("ResultadosCopa", "Clasificacion", "HistoricoLiga", "HistoricoCopa")) {
			String source = ((LIActivity) open(view, twice, null)).getSource();
			// Each placeholder appears twice, so the check fails if only the first occurrence is
			// replaced. Result and standings views are checked for {ROUND}, and historical views
			// for {SEASON}.
			assertFalse(source, source.contains(view.startsWith("Historico") ? "{SEASON}" : "{ROUND}"));
		}
		// Only the historical Liga screen takes a team, so only it is checked for {TEAM}.
		assertFalse(((LIActivity) open("HistoricoLiga", twice, null)).getSource().contains("{TEAM}"));
	}
}
