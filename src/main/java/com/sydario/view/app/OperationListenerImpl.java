/*
 * Acts on DistributionFragment's operation menu for the long-pressed user and draws the menu rows.
 * Position 0 opens an InputDialog with the user's current name, and the value entered comes back
 * through onResult. That value goes to userController.renameUser while a loading indicator is
 * shown. Any other position asks showDeleteConfirm, passing the fragment's role.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.app.view.R;
import com.lorviren.view.model.table.User;
import com.lorviren.view.ui.widget.OperationListener;
import com.lorviren.view.utils.InputDialog;

import java.util.ArrayList;

/**
 * DistributionFragment's operation menu for the long-pressed user: position 0 renames the user
 * (the name given goes to the server), the others delete the user after a confirmation.
 */
class OperationListenerImpl implements OperationListener, InputDialog.ResultCallback {
	final DistributionFragment owner;

	OperationListenerImpl(DistributionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id, ArrayList<?> entities) {
		owner.dismissOperationPopup();
		// With no user held, the popup still closes but no action starts.
		if (owner.user == null) {
			return;
		}
		if (position == 0) {
			// The user is passed as the dialog's tag and comes back unchanged in onResult, so the
			// rename targets the user chosen when the dialog opened.
			new InputDialog(owner.getActivity(), owner.getString(R.string.change_name),
					"请输入名称", "名称不能为空", null, 20, this)
					.showInput(owner.user.getName(), owner.user);
		} else {
			owner.showDeleteConfirm(owner.role);
		}
	}

	@Override
	public void onResult(String value, Object tag) {
		// The loading indicator goes up before the request starts. It is not dismissed here, so
		// the rename's reply has to dismiss it.
		owner.showLoading(owner.getString(R.string.request_loading_datas), false);
		owner.userController.renameUser((User) tag, value);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ArrayList<?> entities) {
		// A holder per row keeps the button, so a recycled row does not need findViewById again.
		DistributionFragment.ButtonHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.smart_home_operation_list_item, null);
			// ButtonHolder is an inner class of DistributionFragment, so it is created through the
			// fragment instance.
			holder = owner.new ButtonHolder();
			holder.button = (Button) convertView.findViewById(R.id.btn);
			convertView.setTag(holder);
		} else {
			holder = (DistributionFragment.ButtonHolder) convertView.getTag();
		}
		// The entries must be Strings; the cast fails for any other type.
		holder.button.setText((String) entities.get(position));
		return convertView;
	}
}
