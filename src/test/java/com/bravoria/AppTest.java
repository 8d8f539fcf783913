/*
 * Base for the Robolectric tests. Before each test it sets the default time zone to UTC and starts
 * LeagueService with an emptied request log. It then offers helpers that launch the tab launcher,
 * switch tabs, build screens from intents, tap list rows and drain the main looper. A screen
 * opened by a tap is followed through the next-started intent Robolectric records, and build turns
 * that intent into a running activity.
 */
package com.bravoria;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bravoria.activity.ACBTabActivity;
import com.laviniainteractiva.aam.LIApplication;
import com.laviniainteractiva.aam.activity.LIActivity;
import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.services.manager.LIConfigManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

import stub.LeagueService;

/**
 * Runs the app under Robolectric against the web service stand-in, as its users run it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startService() throws Exception {
		// UTC makes the formatted dates and times on screen independent of the host's zone.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		LeagueService.start();
		// Cleared so that each test's request assertions see only the fetches it caused.
		LeagueService.requests().clear();
	}

	protected static LIApplication application() {
		return (LIApplication) RuntimeEnvironment.getApplication();
	}

	protected static ACBTabActivity launch() {
		return Robolectric.buildActivity(ACBTabActivity.class).setup().get();
	}

	/**
	 * The screen of the launcher's tab showing that view.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tab(ACBTabActivity launcher, String viewName) {
		launcher.getTabHost().setCurrentTabByTag(viewName);
		// Idling the main looper lets the work posted by the tab switch run before the current
		// activity is read back.
		idle();
		return (T) launcher.getCurrentActivity();
	}

	/**
	 * A view's screen, built from the intent the app builds for it.
	 */
	protected static <T extends Activity> T open(String viewName, String source, String title) throws Exception {
		return build(LIConfigManager.getConfig(application()).getViewDefinition(viewName).getIntent(application())
				.putExtra(LIActivity.SOURCE, source).putExtra(LIActivity.TITLE, title));
	}

	/**
	 * The screen the app started last, built from its intent.
	 */
	protected static <T extends Activity> T next() throws Exception {
		return build(nextIntent());
	}

	protected static Intent nextIntent() {
		Application app = application();
		// Robolectric removes the returned intent from its queue, so each call sees the following
		// launch, and a second call finds nothing left to return.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen was opened", intent);
		return intent;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T build(Intent intent) throws Exception {
		// The class comes from the intent's component, so the intent must name an explicit class;
		// setup drives the activity to its resumed, visible state.
		return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/**
	 * The screen a row of the launcher's Mas menu opens.
	 */
	protected static <T extends Activity> T fromMenu(int row) throws Exception {
		tap(tab(launch(), "Mas"), row);
		return next();
	}

	protected static List<String> rows(LIFeedViewActivity screen) {
		return Screens.rows(screen.getListView());
	}

	protected static void tap(LIFeedViewActivity screen, int row) {
		ListView list = screen.getListView();
		// Header rows come before the adapter's items, so the row index is shifted past them; a
		// null view is enough because only the item-click listener is exercised.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
