/*
 * Fills the login page's user name field from a tapped suggestion.
 */
package com.app.view;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.User;

/**puts the chosen saved user name into the user name field*/
class SuggestionItemClickListener implements AdapterView.OnItemClickListener{
	final AppLoginActivity	activity;
	SuggestionItemClickListener(AppLoginActivity	_loginActivity){
		activity = _loginActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Only User items fill the field; any other item leaves the text as it is.
		if(item instanceof User){
			String name = ((User)item).getUserName();
			activity.userNameView.setText(name);
			// Puts the cursor after the inserted name so typing continues at the end.
			activity.userNameView.setSelection(activity.userNameView.getText().length());
		}
		// The list closes in every case, even when the item was not a User.
		activity.userNameView.dismissDropDown();
	}
}
