/*
 * Shows a fixed grid of nearby-place categories, four per row. initData sets the layout and runs
 * initViews, which sets up the title bar, fills the category list and binds it to the GridView
 * through the inner adapter. Each cell shows a category's label with its icon. Taps on a cell go
 * to PoiListItemClick, and the back key reopens ZZGX2 with the back animation and finishes this
 * activity.
 */
package com.sydario.view.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.app.view.ZZGX2;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;

public class MapAroundActivity extends BaseActivity {
	GridView gridView;
	ArrayList<CategoryItem> categories;
	CategoryAdapter adapter;
	LayoutInflater inflater;
	/**
	 * Number of grid columns, applied once when setupGrid first creates the adapter.
	 */
	final int columnCount = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		// The layout must be set before initViews, since initViews finds the grid and the page box
		// by id inside it.
		setContentView(R.layout.app_smarthome_rc_custom2);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("周边");
		operationBtn.setText("");
		operationBtn.setCompoundDrawables(null, null, null, null);
		gridView = (GridView) findViewById(R.id.gridView);
		findViewById(R.id.page_box).setBackgroundColor(
				getResources().getColor(android.R.color.white));

		inflater = LayoutInflater.from(this);
		bindClicks();
		// loadCategories must come before setupGrid because the adapter's getCount reads
		// categories directly, so the list has to exist when the grid first asks for its size.
		loadCategories();
		setupGrid();
	}

	@Override
	public void bindClicks() {
		super.bindClicks();
	}

	/**
	 * Builds a new list on each call, replacing any earlier list object. The capacity of 23
	 * matches the 23 entries added, and every entry uses the same icon resource.
	 */
	public void loadCategories() {
		categories = new ArrayList<CategoryItem>(23);
		categories.add(new CategoryItem(R.drawable.ic_main_host, "美食", "050000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "购物", "060000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "KTV", "080302"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "电影院", "080600"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "美容美发", "071100"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "娱乐", "090300"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "运动", "080100"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "景点", "110000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "住宿", "100000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "医院", "090000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "学校", "141200"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "洗浴", "071400"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "交通", "150000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "银行", "160100"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "营业厅", "070600"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "驾校", "141500"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "培训", "141400"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "宠物", "090700"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "汽修", "汽车维修"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "搬家", "071700"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "科教", "140000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "政府机构", "130000"));
		categories.add(new CategoryItem(R.drawable.ic_main_host, "更多", "-100000"));
	}

	/**
	 * Only the first call configures the grid. Later calls just notify the adapter, which rereads
	 * the categories field, so a list replaced by loadCategories shows on the next redraw.
	 */
	public void setupGrid() {
		if (adapter == null) {
			adapter = new CategoryAdapter();
			gridView.setNumColumns(columnCount);
			gridView.setClickable(true);
			gridView.setAdapter(adapter);
			gridView.setSelector(getResources().getDrawable(
					R.drawable.app_main_item_bg_selector));
			gridView.setOnItemClickListener(new PoiListItemClick(this));
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, ZZGX2.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Serves cells straight from the outer categories field, and an item's id is its position.
	 */
	class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			if (v == null) {
				v = inflater.inflate(R.layout.app_smarthome_rc_custom2_item,
						null);
				holder = new ViewHolder();
				holder.label = (TextView) v.findViewById(R.id.custom_0);
				holder.container = (LinearLayout) v.findViewById(R.id.layout);
				// Label and container are made non-clickable, and the label non-focusable, so the
				// grid item rather than a child view takes the touch and fires the item click
				// listener.
				holder.label.setFocusable(false);
				holder.label.setClickable(false);
				holder.container.setClickable(false);
				holder.container.setPadding(
						0,
						(int) getResources().getDimension(
								R.dimen.dimen_20_dp),
						0,
						(int) getResources().getDimension(
								R.dimen.dimen_20_dp));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Positions past the end of the list, and null entries, hide the cell instead of
			// binding it.
			if (categories != null && position < categories.size()) {
				CategoryItem item = categories.get(position);
				if (categories.get(position) == null) {
					v.setVisibility(View.GONE);
				} else {
					holder.label.setText(item.getName());
					Drawable d = getResources().getDrawable(item.getIconRes());
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// here to its minimum size; with its bounds still empty the icon would not
					// show.
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					holder.label.setCompoundDrawables(null, d, null, null);
				}
			} else {
				v.setVisibility(View.GONE);
			}

			return v;
		}
	}

	/**
	 * Value holder pairing an icon resource id, a display label and a code string; the constructor
	 * fills all three and each setter changes one.
	 */
	class CategoryItem {
		public CategoryItem() {
		}

		public CategoryItem(int iconRes, String name, String code) {
			super();
			this.iconRes = iconRes;
			this.name = name;
			this.code = code;
		}

		private int iconRes;
		private String name;
		private String code;

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

	}

	/**
	 * Views cached per grid cell so getView does not search the inflated layout again on reuse.
	 */
	class ViewHolder {
		TextView label;
		LinearLayout container;
	}
}
