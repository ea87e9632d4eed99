package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap route search (old build, not served; its servers can't be reached). It
 * plans on a grid of streets it names from a small table: a trip goes along the east-west road of
 * its start, turns, and goes along the north-south road of its end. Distances come from the points,
 * times from the speed of each way (walk, drive, bus or subway); a bus route walks to a stop, rides
 * and walks on, and there is none for trips under a kilometre. Results arrive on the main thread,
 * error code 0.
 */
public class RouteSearch {
	static final String[] EAST_WEST = { "滨海大道", "深南大道", "创业路", "登良路", "桃园路", "学府路", "东滨路", "工业八路" };
	static final String[] NORTH_SOUTH = { "南海大道", "科苑路", "后海大道", "南山大道", "前海路", "沙河西路", "月亮湾大道", "南新路" };
	static final String[] BUS_LINES = { "M375路", "26路", "B796路", "19路", "70路", "113路" };
	static final String[] SUBWAY_LINES = { "地铁1号线", "地铁2号线", "地铁11号线" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		List<WalkStep> steps = walk(query.fromAndTo.from, query.fromAndTo.to, "步行");
		float meters = length(steps);
		final WalkRouteResult result = new WalkRouteResult(
				new ArrayList<WalkPath>(Collections.singletonList(new WalkPath(meters, (long) (meters / 1.2f), steps))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onWalkRouteSearched(result, 0);
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		List<DriveStep> steps = new ArrayList<DriveStep>();
		List<WalkStep> legs = walk(query.fromAndTo.from, query.fromAndTo.to, "行驶");
		for (WalkStep leg : legs) {
			steps.add(new DriveStep(leg.a(), leg.getPolyline()));
		}
		float meters = length(legs);
		final DriveRouteResult result = new DriveRouteResult(
				new ArrayList<DrivePath>(Collections.singletonList(new DrivePath(0, meters, (long) (meters / 8.3f), steps))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDriveRouteSearched(result, 0);
			}
		});
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
		LatLonPoint corner = new LatLonPoint(from.getLatitude(), to.getLongitude());
		List<BusPath> paths = new ArrayList<BusPath>();
		if (distance(from, corner) + distance(corner, to) >= 1000) {
			LatLonPoint board = between(from, corner, 0.1), alight = between(corner, to, 0.9);
			List<WalkStep> walkTo = walk(from, board, "步行"), walkOn = walk(alight, to, "步行");
			float ride = distance(board, corner) + distance(corner, alight);
			boolean subway = ride > 8000;
			int pick = index(from.getLatitude() + to.getLongitude(), subway ? SUBWAY_LINES.length : BUS_LINES.length);
			String boardStop = NORTH_SOUTH[index(board.getLongitude(), NORTH_SOUTH.length)] + "站";
			RouteBusLineItem line = new RouteBusLineItem(subway ? SUBWAY_LINES[pick] : BUS_LINES[pick],
					subway ? "地铁" : "公交", Math.max(1, Math.round(ride / (subway ? 1500 : 800))), boardStop,
					EAST_WEST[index(alight.getLatitude(), EAST_WEST.length)] + "站",
					Arrays.asList(board, corner, alight));
			float walked = length(walkTo) + length(walkOn);
			long seconds = (long) (walked / 1.2f + ride / (subway ? 10f : 5.5f)) + 300;
			paths.add(new BusPath(subway ? 2 + (int) (ride / 6000) : 2, walked + ride, seconds, new ArrayList<BusStep>(
					Arrays.asList(new BusStep(new RouteBusWalkItem(walkTo), null, null),
							new BusStep(null, line, subway ? boardStop + "A口" : null),
							new BusStep(new RouteBusWalkItem(walkOn), null, null)))));
		}
		final BusRouteResult result = new BusRouteResult(paths);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBusRouteSearched(result, 0);
			}
		});
	}

	/** The stretches from one point to the other: east or west first, then north or south. */
	static List<WalkStep> walk(LatLonPoint from, LatLonPoint to, String verb) {
		List<WalkStep> steps = new ArrayList<WalkStep>();
		LatLonPoint corner = new LatLonPoint(from.getLatitude(), to.getLongitude());
		String last = null;
		for (LatLonPoint[] leg : new LatLonPoint[][] { { from, corner }, { corner, to } }) {
			float meters = distance(leg[0], leg[1]);
			if (meters < 1) {
				continue;
			}
			boolean eastWest = leg[0].getLatitude() == leg[1].getLatitude();
			String road = eastWest ? EAST_WEST[index(leg[0].getLatitude(), EAST_WEST.length)]
					: NORTH_SOUTH[index(leg[0].getLongitude(), NORTH_SOUTH.length)];
			String way = eastWest ? (leg[1].getLongitude() > leg[0].getLongitude() ? "东" : "西")
					: (leg[1].getLatitude() > leg[0].getLatitude() ? "北" : "南");
			// left turns: east to north, north to west, west to south, south to east
			String action = last == null ? "" : Arrays.asList("东北", "北西", "西南", "南东").contains(last + way) ? "左转" : "右转";
			steps.add(new WalkStep(action + "沿" + road + "向" + way + verb + Math.round(meters) + "米", way, road, meters,
					action, Arrays.asList(leg[0], leg[1])));
			last = way;
		}
		return steps;
	}

	static float distance(LatLonPoint a, LatLonPoint b) {
		return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
				new LatLng(b.getLatitude(), b.getLongitude()));
	}

	static float length(List<WalkStep> steps) {
		float meters = 0;
		for (WalkStep step : steps) {
			meters += step.d();
		}
		return meters;
	}

	static LatLonPoint between(LatLonPoint a, LatLonPoint b, double part) {
		return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * part,
				a.getLongitude() + (b.getLongitude() - a.getLongitude()) * part);
	}

	/** The street of the grid (about 550 m apart) that the coordinate falls on. */
	static int index(double degrees, int count) {
		return (int) (Math.abs(Math.floor(degrees * 200)) % count);
	}

	public static class FromAndTo {
		final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}
}
