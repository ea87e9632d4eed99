package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Stand-in for the AMap POI search (old build, not served; its servers can't be reached). It holds
 * a small set of places in Shenzhen's Nanshan district and answers a search from them: the places
 * of the asked type (an AMap type code, whose trailing 00 pairs widen it to the group, or a type
 * name) whose name holds the keyword, within the bound's radius, nearest first, one page at a
 * time. The result arrives on the main thread, error code 0.
 */
public class PoiSearch {
	/** name | type code | type name | address | latitude | longitude */
	static final String[] PLACES = { "海岸茶餐厅|050000|餐饮服务|海德三道12号|22.5412|113.9331",
			"粤味小馆|050100|中餐厅|科苑南路3号|22.5398|113.9302", "椰林西餐厅|050200|外国餐厅|后海大道88号|22.5421|113.9356",
			"湘里人家|050100|中餐厅|创业路19号|22.5376|113.9288", "南山烧腊店|050100|中餐厅|南山大道1011号|22.5365|113.9260",
			"面馆一号|050100|中餐厅|南新路34号|22.5435|113.9270", "海鲜大排档|050100|中餐厅|蛇口渔港2号|22.5352|113.9345",
			"咖啡时光|050500|咖啡厅|海德一道6号|22.5440|113.9318", "潮汕牛肉火锅|050100|中餐厅|登良路15号|22.5329|113.9301",
			"甜品小站|050900|甜品店|桂庙路21号|22.5458|113.9335", "快餐之家|050300|快餐厅|学府路40号|22.5462|113.9282",
			"早茶楼|050100|中餐厅|工业八路5号|22.5310|113.9275", "海岸城购物中心|060100|购物中心|文心五路33号|22.5175|113.9368",
			"南山百货|060100|购物中心|南山大道2002号|22.5390|113.9240", "南山医院|090100|综合医院|桃园路89号|22.5431|113.9247",
			"招商银行南山支行|160105|银行|南海大道1050号|22.5380|113.9360", "蛇口汽修厂|030000|汽车维修|工业七路12号|22.5301|113.9290",
			"南山实验学校|141202|中学|南头街7号|22.5445|113.9225" };

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (String place : PLACES) {
			String[] f = place.split("\\|");
			LatLonPoint point = new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
			int distance = bound == null ? 0 : Math.round(AMapUtils.calculateLineDistance(
					new LatLng(bound.center.getLatitude(), bound.center.getLongitude()),
					new LatLng(point.getLatitude(), point.getLongitude())));
			if (ofType(f[1], f[2]) && f[0].contains(query.keyword) && (bound == null || distance <= bound.radius)) {
				found.add(new PoiItem(f[0], f[3], point, distance));
			}
		}
		Collections.sort(found, new Comparator<PoiItem>() {
			@Override
			public int compare(PoiItem a, PoiItem b) {
				return a.getDistance() - b.getDistance();
			}
		});
		int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
		final ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(
				Math.min(found.size(), query.pageNum * query.pageSize),
				Math.min(found.size(), (query.pageNum + 1) * query.pageSize)));
		final PoiResult result = new PoiResult(page, pageCount);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(result, 0);
			}
		});
	}

	private boolean ofType(String code, String typeName) {
		String type = query.type;
		if (!type.matches("\\d{6}")) {
			return typeName.contains(type);
		}
		int digits = type.endsWith("0000") ? 2 : type.endsWith("00") ? 4 : 6;
		return code.startsWith(type.substring(0, digits));
	}

	public static class Query {
		final String keyword, type, city;
		int pageSize = 20, pageNum;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.type = type == null ? "" : type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int errorCode);
	}
}
