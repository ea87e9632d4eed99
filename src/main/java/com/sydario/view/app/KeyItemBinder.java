/*
 * Builds and recycles the rows of SelectKey's key list from its keys field, with a view holder
 * kept in each row's tag.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Key;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

/** A row of SelectKey: the key's action name and whether it is chosen. */
class KeyItemBinder implements ItemBinder {
	final SelectKey selectKey;

	KeyItemBinder(SelectKey selectKey) {
		this.selectKey = selectKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectKey.KeyViewHolder holder;
		// A new row is inflated with its holder as the tag; a recycled row reuses that holder and
		// skips the view lookups.
		if (convertView == null) {
			convertView = selectKey.inflater.inflate(R.layout.app_model_add_item, null);
			holder = selectKey.new KeyViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (SelectKey.KeyViewHolder) convertView.getTag();
		}
		Key key = selectKey.keys.get(position);
		holder.name.setText(selectKey.getActionName(key));
		holder.checkBox.setChecked(key.getChecked() == 1);
		// The box is not clickable, so it only mirrors getChecked() == 1 and a tap goes to the row
		// instead.
		holder.checkBox.setClickable(false);
		return convertView;
	}
}
