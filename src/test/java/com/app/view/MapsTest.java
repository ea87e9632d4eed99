/*
 * Tests the map screens end to end: a category's nearby-places list, the my-location map with its
 * weather toast and traffic toggle, and route planning by bus, car and foot. category signs in
 * through HomeTest, walks the menu grid to the category grid and opens one category's list. list,
 * row, shown and title read that pull-to-refresh list, drag scrolls or pulls it, and ride reads a
 * route's step pages. Each test sets a located start with AppStart.locate first, and the @After
 * step nulls two static fields and stops whichever home helper the test created.
 */
package com.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydario.view.app.MapAroundActivity;
import com.sydario.view.app.MapLocationActivity;
import com.sydario.view.app.MapRouteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Maps: the nearby places of a category, my location with the live weather, route planning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsTest {
	/**
	 * Each test creates only one of these and the other stays null, hence the null checks in stop.
	 */
	HomeTest grid;
	ZZGX3Test rooms;

	@After
	public void stop() {
		com.amap.api.location.c.position = null;
		com.amap.api.location.c.weather = null;
		if (grid != null) {
			grid.stop();
		}
		if (rooms != null) {
			rooms.stop();
		}
	}

	/** Signed in at the start's position (Nanshan): the menu grid's second page, its 周边 entry, then a category. */
	Activity category(int cell) throws Exception {
		AppStart.locate();
		grid = new HomeTest();
		ZZGX2 home = grid.home("AAAA-BBBB-CCCC-DDDD", "pw");
		((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
		GridView page = (GridView) home.pageViews.get(1).findViewById(R.id.gridView);
		// Cell 1 of page 1 is the entry that opens MapAroundActivity, which is asserted below
		// together with its 23 categories.
		page.performItemClick(page.getChildAt(1), 1, 1);
		Activity around = AppRun.open(HomeTest.next());
		GridView categories = (GridView) around.findViewById(R.id.gridView);
		assertEquals(MapAroundActivity.class, around.getClass());
		assertEquals(23, categories.getAdapter().getCount());
		categories.performItemClick(categories.getChildAt(cell), cell, cell);
		return AppRun.open(HomeTest.next());
	}

	static ListView list(Activity show) {
		// The pull-to-refresh widget wraps a plain ListView, whose adapter positions count the
		// header row as 0.
		return ((PullToRefreshListView) show.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The list row at the position (the header row is 0), as the list shows it. */
	static View row(Activity show, int position) {
		// The row is built fresh from the adapter, so it can be read before layout. It is not the
		// child the list shows; shown returns that child.
		return list(show).getAdapter().getView(position, null, list(show));
	}

	/** The row at the position once the list has laid it out. */
	static View shown(Activity show, int position) throws InterruptedException {
		ListView list = list(show);
		// Waiting until no layout is pending and the position lies between the first and last
		// visible positions ensures the child exists. The child index is the position minus the
		// first visible one, so position 3 with first visible 1 is child 2.
		Cloud.waitFor(() -> !list.isLayoutRequested() && list.getFirstVisiblePosition() <= position
				&& position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String title(Activity show, int position) {
		return ((TextView) row(show, position).findViewById(R.id.marker_title)).getText().toString();
	}

	/** Drags a finger up over the view by the given pixels. */
	static void drag(View view, int pixels) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// The finger starts 10 px above the view's bottom at x 50 and moves up 20 px per step, 16
		// ms apart. For 600 pixels that is 30 moves and an up at y-600 at t+480 ms. pixels / 20 is
		// integer division, so a remainder below 20 adds no move, but the up still lands the full
		// distance away.
		int y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= pixels / 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 50, y - 20 * i, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * pixels / 20, MotionEvent.ACTION_UP, 50, y - pixels, 0));
		// Idles after the gesture so the list has reacted before the caller checks it.
		HomeTest.idle(300);
	}

	/** On AppStart's phone, where the last page's two places fit the list, so it can be pulled up. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void nearbyPlacesPageByPageAndTheWayToOne() throws Exception {
		// The first page shows numbered places, and rows 1 and 10 are checked, so the list holds
		// the header and at least ten rows.
		Activity show = category(0);
		Cloud.waitFor(() -> list(show).getCount() > 2);
		assertEquals("美食", ((TextView) show.findViewById(R.id.title_name)).getText().toString());
		assertEquals("1. 粤味小馆", title(show, 1));
		assertEquals("30米", ((TextView) row(show, 1).findViewById(R.id.distance)).getText().toString());
		assertEquals("10. 甜品小站", title(show, 10));
		AppRun.shot(show, new File("target/screens/maps-nearby.png"));

		// scrolled to the end, a pull up loads the next page
		PullToRefreshListView pull = (PullToRefreshListView) show.findViewById(R.id.listView);
		// The first, longer drag only scrolls to the end; the second is the pull up.
		drag(pull, 1000);
		drag(pull, 600);
		// A count of 4, with places 11 and 12 at rows 1 and 2, shows that the new page replaces
		// the first ten rather than being appended.
		Cloud.waitFor(() -> list(show).getCount() == 4);
		assertEquals("11. 潮汕牛肉火锅", title(show, 1));
		assertEquals("12. 早茶楼", title(show, 2));
		// the last page: a pull up loads nothing and ends the refresh
		drag(pull, 600);
		assertFalse(pull.isRefreshing());

		// The laid-out child is clicked as an item first and then its route button is pressed. The
		// route intent carries the start latitude 22.54 and the place's own coordinates.
		View place = shown(show, 2);
		list(show).performItemClick(place, 2, 2);
		place.findViewById(R.id.marker_route).performClick();
		Intent route = HomeTest.next();
		assertEquals(MapRouteActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(22.54, route.getDoubleExtra("start_lat", 0), 1e-9);
		assertEquals(22.5310, route.getDoubleExtra("end_lat", 0), 1e-9);
		assertEquals(113.9275, route.getDoubleExtra("end_lng", 0), 1e-9);
	}

	@Test
	public void myLocationWithLiveWeatherAndTraffic() throws Exception {
		// Uses the rooms home instead of the menu grid; its GPS entry opens MapLocationActivity,
		// which reports the weather as a toast once it is located.
		AppStart.locate();
		rooms = new ZZGX3Test();
		ZZGX3 home = rooms.home();
		home.findViewById(R.id.layout_gps).performClick();
		Activity map = AppRun.open(HomeTest.next());
		assertEquals(MapLocationActivity.class, map.getClass());
		Cloud.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("城市：深圳市, 天气情况：晴气温：18℃, 风向：东北, 风力：3, 空气湿度：56%, 数据发布时间：2026-12-16 08:00",
				ShadowToast.getTextOfLatestToast());
		// located: the loading dialog is gone
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		TextView traffic = (TextView) map.findViewById(R.id.road_condition);
		traffic.performClick();
		// Index 1 of getCompoundDrawables is the top drawable. The first click sets it to
		// ic_gps_route and the second sets it back to ic_gps_route_focus, so the asserts fix the
		// toggle's order.
		assertEquals(R.drawable.ic_gps_route, shadowOf(traffic.getCompoundDrawables()[1]).getCreatedFromResId());
		AppRun.shot(map, new File("target/screens/maps-my-location.png"));
		traffic.performClick();
		assertEquals(R.drawable.ic_gps_route_focus, shadowOf(traffic.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	/** The title of the step page that shows a ride of the kind (公交, 地铁). */
	static String ride(ViewPager steps, String kind) throws InterruptedException {
		// The pager must have more than one page attached before the search. Only attached pages
		// are seen, so a ride on a page the pager has not created yields null.
		Cloud.waitFor(() -> steps.getChildCount() > 1);
		for (int i = 0; i < steps.getChildCount(); i++) {
			View page = steps.getChildAt(i);
			if (kind.equals(((TextView) page.findViewById(R.id.from_direction)).getText().toString())) {
				// The result joins from_title and next_title with one space.
				return ((TextView) page.findViewById(R.id.from_title)).getText() + " "
						+ ((TextView) page.findViewById(R.id.next_title)).getText();
			}
		}
		return null;
	}

	@Test
	public void busDriveAndWalkRoutesStepByStep() throws Exception {
		// Category 1's place 2 is far enough for a bus route: the header shows time, distance and
		// fare, and the route has 3 steps.
		Activity show = category(1);
		Cloud.waitFor(() -> list(show).getCount() > 2);
		assertEquals("2. 海岸城购物中心", title(show, 2));
		shown(show, 2).findViewById(R.id.marker_route).performClick();
		Activity route = AppRun.open(HomeTest.next());
		TextView head = (TextView) route.findViewById(R.id.path_head);
		ViewPager steps = (ViewPager) route.findViewById(R.id.viewPager);
		Cloud.waitFor(() -> head.length() > 0);
		assertEquals("18分钟10秒 | 3.2公里 | 2.0元", head.getText().toString());
		assertEquals(3, steps.getAdapter().getCount());
		assertEquals("26路(4站) 后海大道站->工业八路站", ride(steps, "公交"));
		AppRun.shot(route, new File("target/screens/maps-route-bus.png"));

		// btn_next and btn_prev move the step pager by one page each.
		route.findViewById(R.id.btn_next).performClick();
		assertEquals(1, steps.getCurrentItem());
		route.findViewById(R.id.btn_prev).performClick();
		assertEquals(0, steps.getCurrentItem());

		// Foot and car replan the same 3.2 km trip with no fare and both give 2 steps, so the wait
		// is on the header text, which differs, rather than on the count, which does not.
		route.findViewById(R.id.btn_foot).performClick();
		Cloud.waitFor(() -> head.getText().toString().equals("44分钟26秒 | 3.2公里"));
		assertEquals(2, steps.getAdapter().getCount());

		route.findViewById(R.id.btn_car).performClick();
		Cloud.waitFor(() -> head.getText().toString().equals("6分钟25秒 | 3.2公里"));
		assertEquals(2, steps.getAdapter().getCount());
	}

	/** Under 300 m the route is walked, even when the bus is asked for; under 1 km there is no bus. */
	@Test
	public void shortTripsAreWalkedOrFindNoBus() throws Exception {
		// Category 0's place 2 is the short trip. The route opens on foot, with the foot button
		// showing its highlighted icon, and asking for the bus only shows a toast and keeps foot
		// selected.
		Activity show = category(0);
		Cloud.waitFor(() -> list(show).getCount() > 2);
		shown(show, 2).findViewById(R.id.marker_route).performClick();
		Activity route = AppRun.open(HomeTest.next());
		TextView head = (TextView) route.findViewById(R.id.path_head);
		ImageView foot = (ImageView) route.findViewById(R.id.btn_foot);
		Cloud.waitFor(() -> head.length() > 0);
		assertEquals(R.drawable.route_icon_onfoot_hl, shadowOf(foot.getDrawable()).getCreatedFromResId());
		route.findViewById(R.id.btn_bus).performClick();
		assertEquals("距离太近，请参考步行路线", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.route_icon_onfoot_hl, shadowOf(foot.getDrawable()).getCreatedFromResId());

		// back to the same category's places
		route.findViewById(R.id.back_title).performClick();
		Activity again = AppRun.open(HomeTest.next());
		Cloud.waitFor(() -> list(again).getCount() > 2);
		assertEquals("3. 海岸茶餐厅", title(again, 3));
		shown(again, 3).findViewById(R.id.marker_route).performClick();
		// For place 3 the bus search finds no route: a failure toast appears and the header stays
		// empty.
		Activity bus = AppRun.open(HomeTest.next());
		Cloud.waitFor(() -> "搜索失败,没有找到可行的路线".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((TextView) bus.findViewById(R.id.path_head)).getText().toString());
		// and back once more: still the same category
		bus.findViewById(R.id.back_title).performClick();
		Activity third = AppRun.open(HomeTest.next());
		assertEquals("美食", ((TextView) third.findViewById(R.id.title_name)).getText().toString());
	}
}
