package com.sydario.view.app;

import android.view.View;
import android.widget.CheckBox;

import com.lorviren.view.model.table.Model;

/** A module's checkbox in ModelActivity's list: the role holds the module while it is checked. */
class ModelCheckClickListener implements View.OnClickListener {
	final ModelActivity.ModelAdapter adapter;
	final Model model;

	ModelCheckClickListener(ModelActivity.ModelAdapter adapter, Model model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		model.setChecked(((CheckBox) v).isChecked());
	}
}
