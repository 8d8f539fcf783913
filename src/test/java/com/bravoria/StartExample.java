/*
 * Prints each tab of the launcher in label order, giving its label, its screen's class and each
 * list or spinner on that screen with its rows. It then prints the analytics log lines.
 */
package com.bravoria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TabHost;

import com.bravoria.activity.ACBTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.LeagueService;

/**
 * The start example (README): runs the launcher under Robolectric against the web service
 * stand-in and prints each tab's label and what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Unlike AppTest, this neither clears the request log nor fixes the time zone, so printed
		// times follow the host's zone.
		LeagueService.start();
		ACBTabActivity launcher = Robolectric.buildActivity(ACBTabActivity.class).setup().get();
		TabHost tabs = launcher.getTabHost();
		String[] labels = launcher.getResources().getStringArray(R.array.tab_labels);
		for (int i = 0; i < labels.length; i++) {
			// After the looper idles, the screen is fetched from the LocalActivityManager under
			// the current tab's tag, which is the view name.
			tabs.setCurrentTab(i);
			shadowOf(Looper.getMainLooper()).idle();
			Activity screen = launcher.getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
			System.out.println("== " + labels[i] + " (" + screen.getClass().getSimpleName() + ")");
			for (String line : Screens.describe(screen.getWindow().getDecorView())) {
				System.out.println("   " + line);
			}
		}
		System.out.println("== Analytics log");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			System.out.println("   " + item.msg);
		}
	}
}
