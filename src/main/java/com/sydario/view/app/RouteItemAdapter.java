/*
 * Binds rows of the SelectRouteAction list, reusing the outlet action row layout; each row shows a
 * RouteItem's name, a check box and a toggle built into the row's container. RouteCheckListener
 * and RouteToggleListener write user changes back into the same RouteItem. Because of that, a
 * recycled row re-shows the item's current state.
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
class RouteItemAdapter implements ItemBinder {
    final SelectRouteAction action;

    RouteItemAdapter(SelectRouteAction action) {
        this.action = action;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectRouteAction.RouteViewHolder holder = action.new RouteViewHolder();
        if (convertView == null) {
            //加载界面
            convertView = LayoutInflater.from(action).inflate(R.layout.app_select_outlet_action, null);
            //选择框
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            //名称
            holder.textView = (TextView) convertView.findViewById(R.id.name);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.toggleView);
            convertView.setTag(holder);
        } else {
            holder = (SelectRouteAction.RouteViewHolder) convertView.getTag();
        }
        // A null item at this position leaves whatever the recycled row last showed.
        SelectRouteAction.RouteItem item = action.items.get(position);
        if (item != null) {
            //设置数据
            holder.textView.setText(item.getName());
            // setChecked does not trigger the click listener, so binding never changes the item.
            holder.checkBox.setChecked(item.isChecked());
            ToggleView view = new ToggleView(action, holder.layout, item.isAction(), 1,
                    new RouteToggleListener(this, item));
            // The text colors are resolved here, while the two background colors go in as resource
            // ids.
            view.setColors(action.getResources().getColor(R.color.scene_toggle_text_focus),
                    action.getResources().getColor(R.color.scene_toggle_text_blur), R.color.scene_toggle_focus,
                    R.color.scene_toggle_blur);
            holder.checkBox.setOnClickListener(new RouteCheckListener(this, item));
        }
        return convertView;
    }
}
