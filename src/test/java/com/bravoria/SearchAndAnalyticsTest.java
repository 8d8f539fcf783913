/*
 * Checks the photo gallery and its search. It covers loading without a query, thumbnails, the
 * single search menu item, and searches that fetch their own photo list and are saved as
 * suggestions, newest first. It also checks the analytics log lines written as screens open, track
 * events and close.
 */
package com.bravoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import com.bravoria.activity.ACBFeedGalleryViewActivity;
import com.bravoria.activity.ACBTabActivity;
import com.bravoria.search.ACBSearchSuggestionProvider;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.LeagueService;

public class SearchAndAnalyticsTest extends AppTest {

	private static ACBFeedGalleryViewActivity search(String query) throws Exception {
		return build(new Intent(Intent.ACTION_SEARCH).setClass(application(), ACBFeedGalleryViewActivity.class).putExtra(SearchManager.QUERY, query));
	}

	private static List<String> suggestions(int count) throws Exception {
		List<String> queries = new ArrayList<>();
		// Suggestions may become visible after the search returns, so the provider is polled every
		// 20 ms, up to 100 times, until the expected count arrives.
		for (int tries = 0; tries < 100 && queries.size() < count; tries++) {
			Thread.sleep(20);
			queries.clear();
			try (Cursor cursor = application().getContentResolver().query(Uri.parse("content://" + ACBSearchSuggestionProvider.AUTHORITY
					+ "/" + SearchManager.SUGGEST_URI_PATH_QUERY), null, null, new String[] {""}, null)) {
				while (cursor.moveToNext()) {
					queries.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
				}
			}
		}
		return queries;
	}

	private static List<String> analytics() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			lines.add(item.msg);
		}
		return lines;
	}

	@Test
	public void photosLoadWithoutAQueryShowThumbnailsAndOpenTheImage() throws Exception {
		ACBFeedGalleryViewActivity photos = tab(launch(), "FotoGalleryView");
		assertTrue(LeagueService.requests().contains("/getPhotos.xml"));
		assertEquals(Arrays.asList("Afición"), rows(photos));
		View row = photos.getListView().getAdapter().getView(0, null, photos.getListView());
		assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_thumbnail).getVisibility());
		tap(photos, 0);
		assertEquals("showImageFeed", nextIntent().getStringExtra(LIViewDefinition.VIEW_NAME));
	}

	@Test
	public void theSearchMenuItemIsAddedOnceAndStartsTheSearch() throws Exception {
		ACBFeedGalleryViewActivity photos = tab(launch(), "FotoGalleryView");
		Menu menu = new RoboMenu(photos);
		// Preparing the menu twice must still leave a single item, the one with id 10.
		photos.onPrepareOptionsMenu(menu);
		photos.onPrepareOptionsMenu(menu);
		assertEquals(1, menu.size());
		assertTrue(photos.onOptionsItemSelected(menu.findItem(10)));
	}

	@Test
	public void aSearchLoadsItsPhotosWithTheGalleryDefinitionAndIsOfferedBackNewestFirst() throws Exception {
		assertEquals(Arrays.asList("Afición"), rows(search("")));
		assertEquals(Arrays.asList("Final: el trofeo"), rows(search("final")));
		assertEquals(Arrays.asList("final"), suggestions(1));
		search("copa");
		assertEquals(Arrays.asList("copa", "final"), suggestions(2));
		search("50% $1");
		// The '%' and '$1' of the query reach the request path unchanged.
		assertTrue(LeagueService.requests().contains("/getPhotos_50% $1.xml"));
	}

	@Test
	public void screensOpenAndCloseSessionsAndViewsWithAnEventIdTrackIt() throws Exception {
		ActivityController<ACBTabActivity> launcher = Robolectric.buildActivity(ACBTabActivity.class).setup();
		tap(tab(launcher.get(), "Home"), 1);
		// Tapping a Home news row logs an event named after the view, whose parameters include the
		// item's title and the view name.
		String event = analytics().get(analytics().size() - 1);
		assertTrue(event, event.startsWith("onEvent Noticia {") && event.contains("title=Fichaje") && event.contains("name=Noticia"));
		tap(tab(launcher.get(), "Videos"), 0);
		// Opening a video logs no event, because that view has no event id.
		assertFalse(analytics().get(analytics().size() - 1).startsWith("onEvent"));
		// Stopping the launcher ends the session of the last screen shown; the first session was
		// started by Home with an empty key.
		launcher.stop();
		assertTrue(analytics().contains("onStartSession ACBHomeViewActivity key ''"));
		assertTrue(analytics().contains("onEndSession ACBFeedMediaViewActivity"));
	}
}
