/*
 * Opens PowerActivity for a tapped module of ModelActivity's list. The module's id goes with the
 * screen's role id as the extras role_id and model_id. A tap that yields no item does nothing.
 */
package com.sydario.view.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Model;
import com.lorviren.view.utils.Utils;

/** A module of ModelActivity's list opens the role's powers in it (PowerActivity). */
class ModelItemClickListener implements AdapterView.OnItemClickListener {
	final ModelActivity owner;

	ModelItemClickListener(ModelActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Model model = (Model) parent.getItemAtPosition(position);
		if (model == null) {
			return;
		}
		// Kept on the screen so the module picked last is still known after PowerActivity opens.
		owner.selectedModel = model;
		Intent intent = new Intent(owner, PowerActivity.class);
		intent.putExtra("role_id", owner.roleId);
		intent.putExtra("model_id", model.getId());
		Utils.startIntent(owner, intent, Utils.ANIM_FORWARD);
	}
}
