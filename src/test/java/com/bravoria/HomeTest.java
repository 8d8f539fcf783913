/*
 * Checks the Home tab and the launcher's Mas menu against LeagueService data. It covers the order
 * of screens the menu rows open, the featured list and the slide gallery, and which view, item
 * list and position each tap or link click hands over. It also covers the gallery's wrap-around
 * copy and its six-second auto-advance, which a touch pauses. Results are read from nextIntent and
 * from the application's shared item array and position.
 */
package com.bravoria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravoria.activity.ACBHomeViewActivity;
import com.bravoria.activity.ACBNewsFeedItemContent;
import com.bravoria.activity.ACBTabActivity;
import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.config.LIViewDefinition;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.view.LIGalleryView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

	private static LIGalleryView gallery(ACBHomeViewActivity home) {
		ListView list = home.getListView();
		// The gallery is the list adapter's first row; here a fresh view is built for it rather
		// than taken from the laid-out list.
		return (LIGalleryView) list.getAdapter().getView(0, null, list);
	}

	private static List<String> titles(LIListItem[] items) {
		List<String> titles = new ArrayList<>();
		for (LIListItem item : items) {
			titles.add(item.getTitle());
		}
		return titles;
	}

	private static void assertOpened(String viewName, List<String> items, int position) {
		assertEquals(viewName, nextIntent().getStringExtra(LIViewDefinition.VIEW_NAME));
		// Besides the view name in the intent, the application must hold the handed-over items and
		// the index of the tapped one.
		assertEquals(items, titles(application().getItemArray()));
		assertEquals(position, application().getItemPosition());
	}

	@Test
	public void launcherOpensOnHomeAndEveryMenuRowOpensItsView() throws Exception {
		ACBTabActivity launcher = launch();
		assertEquals("Home", launcher.getTabHost().getCurrentTabTag());
		// TabHost makes the first added tab current, so Home must be the first entry of
		// R.array.tab_views.
		assertEquals(6, launcher.getTabWidget().getTabCount());
		LIFeedViewActivity menu = tab(launcher, "Mas");
		List<String> opened = new ArrayList<>();
		for (int row = 0; row < rows(menu).size(); row++) {
			tap(menu, row);
			// getShortClassName drops the package prefix only for classes inside the app's
			// package, which is why the library activity appears with its full name.
			opened.add(nextIntent().getComponent().getShortClassName());
		}
		assertEquals(Arrays.asList(".activity.results.ACBFeedCReyResultsViewActivity", ".activity.results.ACBFeedSCopaResultsViewActivity",
				".activity.ACBFeedPlacingsViewActivity", "com.laviniainteractiva.aam.activity.LIFeedViewActivity",
				".activity.br.ACBFeedBRLigaViewActivity", ".activity.br.ACBFeedBRCopaViewActivity",
				"com.laviniainteractiva.aam.activity.LIFeedViewActivity"), opened);
	}

	@Test
	public void homeListsFeaturedItemsAndTheGalleryTheSlidesWithAtMostTwoLinks() {
		ACBHomeViewActivity home = tab(launch(), "Home");
		assertEquals(Arrays.asList("Victoria en casa 05/12/2026 20:45 | 01:35", "Fichaje 04/12/2026 10:00"), rows(home));
		assertEquals(Arrays.asList("Final a cuatro Previa Entradas", "Galería", "Resumen", "Crónica"), Screens.rows(gallery(home)));
	}

	@Test
	public void tappingAFeaturedRowOpensItsNewsWithABlankTitle() throws Exception {
		ACBHomeViewActivity home = tab(launch(), "Home");
		tap(home, 0);
		assertOpened("Noticia", Arrays.asList("Victoria en casa", "Fichaje"), 0);
		tap(home, 1);
		ACBNewsFeedItemContent news = next();
		assertEquals("Fichaje", news.getIntent().getStringExtra("title"));
		assertEquals("", Screens.texts(news.findViewById(android.R.id.content)));
		WebView page = (WebView) ((android.view.ViewGroup) news.getRootView()).getChildAt(0);
		assertEquals("Nuevo base", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void slidesOpenTheirViewImagesAndVideosAloneOthersWithoutMediaAndLinksOpenRelatedItems() {
		ACBHomeViewActivity home = tab(launch(), "Home");
		LIGalleryView slides = gallery(home);
		// Position 3 is the Crónica slide. It opens Noticia with only the news slides, leaving out
		// the image and video slides, so Crónica sits at index 1 among them.
		slides.performItemClick(null, 3, 0);
		assertOpened("Noticia", Arrays.asList("Final a cuatro", "Crónica"), 1);
		slides.performItemClick(null, 1, 0);
		assertOpened("showImageFeed", Arrays.asList("Galería"), 0);
		slides.performItemClick(null, 2, 0);
		assertOpened("showMediaFeed", Arrays.asList("Resumen"), 0);
		View slide = slides.getAdapter().getView(0, null, slides);
		slide.findViewById(R.id.acb_gallery_link_2_text).performClick();
		assertOpened("Noticia", Arrays.asList("Previa", "Entradas"), 1);
		slide.findViewById(R.id.acb_gallery_link_1_text).performClick();
		assertOpened("Noticia", Arrays.asList("Previa", "Entradas"), 0);
		// Slide 0 is rebuilt on top of slide 1's view, so a recycled view must get its link texts
		// back and its link listener must use slide 0's links.
		View recycled = slides.getAdapter().getView(0, slides.getAdapter().getView(1, null, slides), slides);
		assertEquals("Final a cuatro Previa Entradas", Screens.texts(recycled));
		recycled.findViewById(R.id.acb_gallery_link_1_text).performClick();
		assertOpened("Noticia", Arrays.asList("Previa", "Entradas"), 0);
	}

	@Test
	public void reachingEitherEndAppendsASecondCopyOnceAndJumps() {
		ACBHomeViewActivity home = tab(launch(), "Home");
		LIGalleryView slides = gallery(home);
		// Selecting the last of the four slides appends a second copy, giving 8, and leaves the
		// selection at 3.
		slides.setSelection(3);
		idle();
		assertEquals(8, slides.getCount());
		assertEquals(3, slides.getSelectedItemPosition());
		// With the copy already present, selecting the first slide adds nothing and jumps to 4,
		// which is slide 0 of the second copy (0 + 4).
		slides.setSelection(0);
		idle();
		assertEquals(8, slides.getCount());
		assertEquals(4, slides.getSelectedItemPosition());
		// Position 5 is Galería in the copy (5 - 4 = 1), so it opens the same view as the
		// original.
		slides.performItemClick(null, 5, 0);
		assertOpened("showImageFeed", Arrays.asList("Galería"), 0);
		// A refresh reloads the four slides without the copy, and reaching an end appends it
		// again.
		home.refresh();
		idle();
		assertEquals(4, slides.getCount());
		slides.setSelection(0);
		idle();
		assertEquals(8, slides.getCount());
		assertEquals(4, slides.getSelectedItemPosition());
	}

	@Test
	public void theGallerySlidesEverySixSecondsAndATouchPausesIt() {
		LIGalleryView slides = gallery(tab(launch(), "Home"));
		int first = slides.getSelectedItemPosition();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 5990 ms is just under the six-second interval, so the selection has not moved yet.
		looper.idleFor(Duration.ofMillis(5990));
		assertEquals(first, slides.getSelectedItemPosition());
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		looper.idleFor(Duration.ofSeconds(5));
		assertEquals(first, slides.getSelectedItemPosition());
		slides.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		looper.idleFor(Duration.ofMillis(5990));
		// After the release and another 5990 ms, the clock is stepped in 16 ms frames with one
		// queued task each, until the looper is idle or 1000 steps have run, so the timed advance
		// and any work it posts can finish.
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		for (int n = 0; n < 1000 && !looper.isIdle(); n++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			looper.runOneTask();
		}
		assertEquals(first + 1, slides.getSelectedItemPosition());
	}
}

