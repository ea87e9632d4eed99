/*
 * Connects a ListView to an OperationListener: constructing the adapter installs it as both the
 * list's adapter and its click listener, and each row view and click is passed on together with
 * the entry list, so the listener can index it by position.
 */
package com.lorviren.view.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of an operation menu list: sets itself on the ListView and hands the rows and the clicks
 * to the screen's OperationListener together with the entries.
 */
public class OperationListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final ArrayList<?> entities;
	private final OperationListener listener;

	public OperationListAdapter(Activity activity, ListView listView, List<?> entities, OperationListener listener) {
		// A passed ArrayList is used as the same instance, so later changes to it show after
		// notifyDataSetChanged; any other List is copied once here.
		this.entities = entities instanceof ArrayList ? (ArrayList<?>) entities : new ArrayList<Object>(entities);
		this.listener = listener;
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return listener.getView(position, convertView, parent, entities);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listener.onItemClick(parent, view, position, id, entities);
	}
}
