/*
 * BaseAdapter whose count and items come from the held list and whose row views come wholly from
 * the binder. The binder gets only the position, so it reads the rows from its own reference to
 * the data.
 */
package com.lorviren.view.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList whose rows are made by an ItemBinder.
 */
public class GenericAdapter<T> extends BaseAdapter {

	public interface ItemBinder {
		View getView(int position, View convertView, ViewGroup parent);
	}

	private ArrayList<T> data;
	private final ItemBinder binder;

	public GenericAdapter(Context context, ArrayList<T> data, ItemBinder binder) {
		this.data = data;
		this.binder = binder;
	}

	/** Shows the given list. */
	public void setData(ArrayList<T> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		// Expects a non-null list and a position below getCount.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return binder.getView(position, convertView, parent);
	}
}
