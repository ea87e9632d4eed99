/*
 * Lists the outdoor cameras' snapshots and recordings from the phone's HC/ folder and opens the
 * preview at the tapped row. onCreate first takes a list handed back through the application's
 * data store under HCPicPreview's class name and removes it, so it is used once. It reads the
 * folder again only when nothing was handed back. A tap stores the current list under this class's
 * name and passes the row as currPos. In both directions the activity finishes after starting the
 * next screen.
 */
package com.lorviren.view.app.hic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.DateUtil;
import com.lorviren.view.utils.Utils;
import com.sydario.view.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The outdoor cameras' snapshots (.jpg) and recordings (.mp4) kept on the phone (folder HC/), the
 * newest first; a tap pages through them from there (HCPicPreview, which hands the list back).
 */
public class HCPicList extends BaseActivity {
	ListView listView;
	ArrayList<HCPicItem> items;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hc_pic_list);
		ZZGXApplication app = (ZZGXApplication) getApplication();
		items = (ArrayList<HCPicItem>) app.getData(HCPicPreview.class.getName());
		app.removeData(HCPicPreview.class.getName());
		// Coming from the main screen nothing was stored, so the list is built from the folder.
		if (items == null) {
			items = readItems(this);
		}
		initViews();
	}

	/** The snapshots and recordings in the folder, the newest first. */
	static ArrayList<HCPicItem> readItems(Context context) {
		ArrayList<HCPicItem> items = new ArrayList<HCPicItem>();
		// File.list() returns null when the folder is missing or can't be read; that case yields
		// an empty list.
		String[] names = new File(Utils.getFilePath(context, "HC/")).list();
		if (names != null) {
			// Names written by newPicturePath are fixed-width yyyyMMddHHmmss timestamps, so a
			// later time also compares greater as a string; reverse order therefore puts the
			// newest first.
			Arrays.sort(names, Collections.reverseOrder());
			for (String name : names) {
				// Other files in the folder are skipped; a .mp4 becomes type 1 (recording), and
				// anything else kept here is a .jpg, type 0.
				if (name.endsWith(".jpg") || name.endsWith(".mp4")) {
					items.add(new HCPicItem(name.endsWith(".mp4") ? 1 : 0, Utils.getFilePath(context, "HC/" + name)));
				}
			}
		}
		return items;
	}

	/** Where a new snapshot goes. */
	static String newPicturePath(Context context) {
		// The name is the current time to the second, so two snapshots taken within the same
		// second get the same path.
		return Utils.getFilePath(context, "HC/" + DateUtil.format("yyyyMMddHHmmss") + ".jpg");
	}

	@Override
	public void initViews() {
		super.initViews();
		titleName.setText("图片与录像");
		operationBtn.setVisibility(View.INVISIBLE);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new GenericAdapter<HCPicItem>(this, items, new GenericAdapter.ItemBinder() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				HCPicItem item = items.get(position);
				// The row shows the bare file name and whether it is a recording or a picture.
				return HCListActivity.row(getLayoutInflater(), convertView, parent, R.layout.item_hc_pic_list,
						new File(item.getPath()).getName(), item.getType() == 1 ? "录像" : "图片");
			}
		}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((ZZGXApplication) getApplication()).putData(HCPicList.class.getName(), items);
				Intent intent = new Intent(HCPicList.this, HCPicPreview.class);
				intent.putExtra("currPos", position);
				Utils.startIntent(HCPicList.this, intent, Utils.ANIM_FORWARD);
				finish();
			}
		});
		// An empty folder shows a status message over the empty list.
		if (items.size() == 0) {
			showStatus("没有抓拍记录");
		}
		bindClicks();
	}

	@Override
	public void onBackKey() {
		Utils.openActivity(this, HCMainActivity.class, Utils.ANIM_BACK);
		finish();
	}
}
