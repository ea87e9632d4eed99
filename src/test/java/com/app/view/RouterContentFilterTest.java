/*
 * Seeds the router's filter tables before logging in: table 0 holds web items and table 2 holds
 * keywords with their on flags. It then switches tabs with page, which shows one list per tab. Web
 * items are saved on the switch itself, while keywords wait for the save button.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lorviren.view.app.router.RouterContentFilterActivity2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;

/** Content filter: a web filter item switched off, saved at once; a keyword switched on and one added, saved. */
@RunWith(RobolectricTestRunner.class)
public class RouterContentFilterTest {
	RouterRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void switchesOffAWebItemThenSwitchesOnAndAddsKeywords() throws Exception {
		run = RouterRun.start();
		run.router.filters.get(0).put("Java", true);
		run.router.filters.get(2).put("赌博", false);
		run.openHostLoggedIn();
		RouterContentFilterActivity2 filter = (RouterContentFilterActivity2) run.open(R.id.rl_content_filter, false);
		ListView web = page(filter, R.id.txt_web_filter);
		// Four web entries must show; the seeded Java item is among them.
		Cloud.waitFor(() -> web.getAdapter() != null && web.getAdapter().getCount() == 4);
		// A measure and layout pass is needed before getChildAt returns rows; the test expects
		// Java at child 1.
		web.measure(0, 0);
		web.layout(0, 0, 480, 800);
		web.getChildAt(1).findViewById(R.id.off).performClick();
		Cloud.waitFor(() -> Boolean.FALSE.equals(run.router.filters.get(0).get("Java")));

		ListView list = page(filter, R.id.txt_key_filter);
		Cloud.waitFor(() -> list.getAdapter().getCount() == 1);

		filter.findViewById(R.id.add_btn).performClick();
		// Pressing add with the keyword field empty must raise the not-null dialog before anything
		// is added.
		Cloud.waitForDialog(filter.getString(R.string.router_content_filter_key_content_not_null));
		((EditText) filter.findViewById(R.id.editText)).setText("游戏");
		filter.findViewById(R.id.add_btn).performClick();
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// Child 0 is the seeded 赌博 keyword, which is off; this click turns it on.
		list.getChildAt(0).findViewById(R.id.checkbox).performClick();
		filter.findViewById(R.id.save_btn).performClick();

		LinkedHashMap<String, Boolean> keys = new LinkedHashMap<String, Boolean>();
		keys.put("赌博", true);
		keys.put("游戏", true);
		// Map equality compares entries, not insertion order, so the router must hold exactly
		// these two keywords, both on.
		Cloud.waitFor(() -> keys.equals(run.router.filters.get(2)));
		assertEquals(2, list.getAdapter().getCount());
	}

	/** taps a tab and gives the list of the page it shows */
	static ListView page(RouterContentFilterActivity2 filter, int tabId) {
		filter.findViewById(tabId).performClick();
		// Runs the tab's fragment transaction at once, so the page the tab shows is in the layout
		// before it is searched.
		filter.getSupportFragmentManager().executePendingTransactions();
		ViewGroup pages = (ViewGroup) filter.findViewById(R.id.layout_list);
		// Returns the list of the first visible page, or null when no page is visible.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) pages.getChildAt(i).findViewById(R.id.listView);
			}
		}
		return null;
	}
}
