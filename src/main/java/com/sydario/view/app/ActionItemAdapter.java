/*
 * Binds rows of the SelectOutletAction list, where each row shows an item's name, a check box and
 * a toggle built into a container layout. ActionCheckListener and ActionToggleListener write the
 * user's changes back into the same OutletItem. Because of that, re-binding a recycled row shows
 * the item's current state rather than stale view state.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.custom.ToggleView;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

/**
 * 数据绑定
 */
class ActionItemAdapter implements ItemBinder {
    final SelectOutletAction action;

    ActionItemAdapter(SelectOutletAction action) {
        this.action = action;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectOutletAction.OutletViewHolder holder = action.new OutletViewHolder();
        if (convertView == null) {
            //加载界面
            convertView = LayoutInflater.from(action).inflate(R.layout.app_select_outlet_action, null);
            //选择框
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            //插座名称
            holder.textView = (TextView) convertView.findViewById(R.id.name);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.toggleView);
            convertView.setTag(holder);
        } else {
            holder = (SelectOutletAction.OutletViewHolder) convertView.getTag();
        }
        // Items are read from action.items by position; a null item leaves the row's views as they
        // were from the row's previous use.
        SelectOutletAction.OutletItem item = action.items.get(position);
        if (item != null) {
            //设置数据
            holder.textView.setText(item.getName());
            // setChecked does not fire the click listener, so binding never writes back into the
            // item; only a user click does.
            holder.checkBox.setChecked(item.isChecked());
            ToggleView view = new ToggleView(action, holder.layout, item.isAction(), 1,
                    new ActionToggleListener(this, item));
            // The first two arguments are resolved color values, while the last two are passed as
            // raw resource ids.
            view.setColors(action.getResources().getColor(R.color.scene_toggle_text_focus),
                    action.getResources().getColor(R.color.scene_toggle_text_blur), R.color.scene_toggle_focus,
                    R.color.scene_toggle_blur);
            holder.checkBox.setOnClickListener(new ActionCheckListener(this, item));
        }
        return convertView;
    }
}
