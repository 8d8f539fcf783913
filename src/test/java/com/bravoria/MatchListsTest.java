/*
 * Checks the match screens against LeagueService data. It covers the live tab's rows by match
 * status and which of them open, the calendar's rounds leading to results and then to moves or the
 * TV guide, and the layout of moves by team. It also covers the TV guide, player details and the
 * video list. Rows are compared as their visible texts joined by spaces.
 */
package com.bravoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.activity.ACBFeedJVViewActivity;
import com.laviniainteractiva.aam.activity.LIActivity;
import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;

import org.junit.Test;

import java.util.Arrays;

public class MatchListsTest extends AppTest {

	private static View row(LIFeedViewActivity screen, int index) {
		ListView list = screen.getListView();
		// A fresh row view from the adapter, so its background and children can be inspected
		// without laying out the list.
		return list.getAdapter().getView(index, null, list);
	}

	private static String openedView() {
		return nextIntent().getStringExtra(LIViewDefinition.VIEW_NAME);
	}

	@Test
	public void liveRoundGroupsMatchesByStatusAndOpensOnlyStartedOnesWithTheWholeList() throws Exception {
		ACBFeedJVViewActivity live = tab(launch(), "EnVivo");
		assertEquals(Arrays.asList("A1 50 Min. 31 A2 48", "C1 Min. 5 C2", "B1 Ver partido Jornada: 12 B2",
				"14/12/26 | 18:00 D1 14/12/26 18:00 D2"), rows(live));
		// Row 1 is built into row 0's view, so a recycled row must show the new match's texts and
		// no leftover score.
		assertEquals("C1 Min. 5 C2", Screens.texts(live.getAdapter().getView(1, row(live, 0), live.getListView())));
		View finished = row(live, 2);
		View pending = row(live, 3);
		assertEquals(R.drawable.bg_resultados_finished, shadowOf(finished.findViewById(R.id.list_item_wildcard).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_resultados_pending, shadowOf(pending.findViewById(R.id.list_item_wildcard).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, finished.findViewById(R.id.list_item_accessory_image).getVisibility());
		assertEquals(View.GONE, pending.findViewById(R.id.list_item_accessory_image).getVisibility());
		// Neither the pending match nor an item with no status starts anything; the null check
		// covers both, since any launch would still be queued.
		tap(live, 3);
		LIFeedItem noStatus = new LIFeedItem();
		live.openViewActivity("Jugadas", null, null, new LIListItem[] {noStatus}, 0);
		assertNull(shadowOf(application()).getNextStartedActivity());
		tap(live, 2);
		assertEquals("Jugadas", openedView());
		// The started match hands over all four rows of the round, not just itself.
		assertEquals(4, application().getItemArray().length);
	}

	@Test
	public void calendarOpensTheRoundWhoseFinishedMatchesOpenMovesAndOthersTheTvGuide() throws Exception {
		LIFeedViewActivity calendar = fromMenu(3);
		assertEquals(Arrays.asList("13 dic 12", "20 dic 13", "27 dic"), rows(calendar));
		// Row 0 is rebuilt into row 2's view, which has no round number, so row 0 must get its own
		// round number back.
		assertEquals("13 dic 12", Screens.texts(calendar.getAdapter().getView(0, row(calendar, 2), calendar.getListView())));
		tap(calendar, 0);
		LIFeedViewActivity round = next();
		assertEquals(Arrays.asList("Bravoria 88 Norte 80", "Sur 0 Este 0"), rows(round));
		tap(round, 1);
		// The unplayed 0 - 0 match opens the TV guide rather than its moves.
		assertEquals("FeedHorarios", openedView());
		tap(round, 0);
		LIFeedViewActivity moves = next();
		assertEquals("Jugadas", moves.getIntent().getStringExtra(LIViewDefinition.VIEW_NAME));
		assertEquals(Arrays.asList("12' [10-8] Triple de Pérez", "13' [10-10] Tapón de Ruiz", "00 [20-18] Fin del cuarto"), rows(moves));
	}

	@Test
	public void movesOfTheVisitorAreRightAlignedOnOrangeAndMovesOfNoTeamCentredBoldOnBlack() throws Exception {
		LIFeedViewActivity moves = open("Jugadas", "http://ws.league.example/mobile?action=getMoves&match=1", null);
		View visitor = row(moves, 1);
		TextView visitorText = visitor.findViewById(R.id.list_item_text);
		assertTrue(((RelativeLayout.LayoutParams) visitorText.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0);
		// 0x80FF8C00 is orange at half alpha (0x80 = 128) behind a visitor move. A move of no team
		// gets opaque black behind bold, centred text, and a home move has no background.
		assertEquals(0x80FF8C00, ((ColorDrawable) visitor.getBackground()).getColor());
		View none = row(moves, 2);
		TextView noneText = none.findViewById(R.id.list_item_text);
		assertTrue(((RelativeLayout.LayoutParams) noneText.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL) != 0);
		assertTrue((noneText.getTypeface().getStyle() & Typeface.BOLD) != 0);
		assertEquals(0xFF000000, ((ColorDrawable) none.getBackground()).getColor());
		assertEquals(null, row(moves, 0).getBackground());
	}

	@Test
	public void tvGuideShowsTheTeamsOnlyWhenBothAreKnownTheDateAndTheChannel() throws Exception {
		LIFeedViewActivity guide = open("FeedHorarios", "http://ws.league.example/mobile?action=getTV&match=2", null);
		// In the second entry only the channel is shown, because its teams are not both known.
		assertEquals(Arrays.asList("Sur - Este Sat. 5 20:45h Canal 1", "Canal 2"), rows(guide));
	}

	@Test
	public void playersShowEachKnownFieldAfterItsLabel() throws Exception {
		// Each field appears only when known, after its label; the height uses a decimal comma.
		assertEquals(Arrays.asList("Pérez Edad: 24 Temporadas: 3 Nacionalidad: ESP Altura: 1,90", "Ruiz Posición: Pívot Nacionalidad: ARG"),
				rows(fromMenu(6)));
	}

	@Test
	public void videosShowDateAndDurationAndOpenTheirMedia() throws Exception {
		LIFeedViewActivity videos = tab(launch(), "Videos");
		assertEquals(Arrays.asList("Resumen J12 05/12/2026 20:45 | 02:05", "Entrevista 04/12/2026 10:00"), rows(videos));
		tap(videos, 0);
		LIActivity media = next();
		WebView page = (WebView) ((ViewGroup) media.getRootView()).getChildAt(0);
		assertEquals("http://ws.league.example/v/j12.mp4", shadowOf(page).getLastLoadedUrl());
	}
}
