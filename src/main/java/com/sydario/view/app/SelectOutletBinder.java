/*
 * Binds one cell of the SelectOutlet list to a Door from outlet.outlets. A new cell inflates the
 * item layout and caches its icon, container and label in a holder stored as the view's tag, while
 * a recycled cell reuses that holder. Every bound door shows the same outlet icon with its own
 * name.
 */
package com.sydario.view.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.ui.adapter.GenericAdapter.ItemBinder;

/**
 * 绑定单元格
 */
class SelectOutletBinder implements ItemBinder {
    final SelectOutlet outlet;

    SelectOutletBinder(SelectOutlet outlet) {
        this.outlet = outlet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectOutlet.OutletViewHolder holder = outlet.new OutletViewHolder();
        if (convertView == null) {
            //没有格子，初始化一个新的
            convertView = outlet.inflater.inflate(R.layout.app_scene_select_appliance_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ico);
            holder.container = (LinearLayout) convertView.findViewById(R.id.bg_ico);
            holder.label = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            //如果已经存在，直接拿出来用
            holder = (SelectOutlet.OutletViewHolder) convertView.getTag();
        }
        // A null door leaves the recycled cell showing its previous content.
        Door door = outlet.outlets.get(position);
        if (door != null) {
            holder.icon.setImageResource(R.drawable.ic_main_outlet);
            holder.label.setText(door.getName());
        }
        return convertView;
    }
}
