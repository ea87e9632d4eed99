/*
 * Keyword list of the content filter. The host calls show with the router's ContentFilterParcel,
 * and the adapter reads filters[2].items from that object directly. addKey appends to the same
 * list, so added keywords land in the parcel the host holds. The add button's clicks go to the
 * host RouterBaseActivity's clickListener, not to a handler here.
 */
package com.lorviren.view.app.router;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.router.ContentFilterParcel;
import com.lorviren.view.control.router.ContentFilterParcel.FilterItem;
import com.lorviren.view.utils.Utils;

/**
 * The keyword filter (contentFilter.filters[2]): each keyword with its on/off box, and a field to
 * add one. The host activity saves the filters.
 */
public class KeyFragment extends Fragment {
	ContentFilterParcel contentFilter;
	ListView listView;
	EditText keyInput;
	KeyListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.router_content_filter_listview, container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		keyInput = (EditText) view.findViewById(R.id.editText);
		view.findViewById(R.id.add_btn).setOnClickListener(((RouterBaseActivity) getActivity()).clickListener);
		adapter = new KeyListAdapter(getActivity());
		listView.setAdapter(adapter);
		return view;
	}

	/** the content filter the router answered with */
	void show(ContentFilterParcel contentFilter) {
		this.contentFilter = contentFilter;
		// show can arrive before onCreateView has built the adapter; the adapter then reads the
		// stored parcel when the list is first drawn.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** adds the typed keyword, switched on; false (nothing added) when the field is empty */
	boolean addKey() {
		String key = keyInput.getText().toString().trim();
		// The keyword is trimmed, so one made only of spaces counts as empty. The method also
		// returns false before show has delivered a filter.
		if (key.length() == 0 || contentFilter == null) {
			return false;
		}
		// A new keyword starts switched on; a keyword already in the list is added again.
		contentFilter.filters[2].items.add(new FilterItem(key, true));
		keyInput.setText("");
		adapter.notifyDataSetChanged();
		return true;
	}

	class KeyListAdapter extends BaseAdapter {
		final KeyFragment fragment = KeyFragment.this;
		final LayoutInflater inflater;

		KeyListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The list has zero rows until show supplies a filter.
			return contentFilter == null ? 0 : Utils.getSize(contentFilter.filters[2].items);
		}

		@Override
		public Object getItem(int position) {
			return contentFilter.filters[2].items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// The row is inflated without a parent and stored in the ViewHolder for reuse.
				convertView = inflater.inflate(R.layout.listview_content_item, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FilterItem item = contentFilter.filters[2].items.get(position);
			holder.nameView.setText(item.getName());
			// The box is checked only for a byte value of 1.
			holder.checkBox.setChecked(item.getByteVal() == 1);
			// A new listener is set on each bind because a recycled row may now show another
			// position.
			holder.checkBox.setOnClickListener(new KeyItemCheckListener(this, position, holder));
			return convertView;
		}
	}

	static class ViewHolder {
		CheckBox checkBox;
		TextView nameView;
	}
}
