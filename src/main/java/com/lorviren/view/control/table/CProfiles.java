/*
 * Writes scene actions into tb_profiles_action, one replace per action, keyed by the id each
 * action already carries.
 */
package com.lorviren.view.control.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.lorviren.view.model.table.ProfilesAction;

import java.util.List;

/**
 * Stores the actions the pickers add to a scene (tb_profiles_action), under the ids the cloud
 * server gave them.
 */
public class CProfiles {

	public void addActions(SQLiteDatabase db, List<ProfilesAction> actions) {
		// A null database or a null list does nothing.
		if (db == null || actions == null) {
			return;
		}
		for (ProfilesAction a : actions) {
			ContentValues values = new ContentValues();
			// Some fields go to columns with other names: actionType to device_type, state to
			// action, and deviceCode to addition_0.
			values.put("id", a.getId());
			values.put("profiles_id", a.getProfilesId());
			values.put("device_type", a.getActionType());
			values.put("device_id", a.getDeviceId());
			values.put("action", a.getState());
			values.put("addition_0", a.getDeviceCode());
			values.put("addition_1", a.getAddition1());
			values.put("relative_time", a.getRelativeTime());
			values.put("device_name", a.getDeviceName());
			values.put("action_name", a.getActionName());
			values.put("relative_time_1", a.getRelativeTime1());
			values.put("relative_time_2", a.getRelativeTime2());
			values.put("ir_type", a.getIrType());
			// No transaction is used, and replace returns -1 for a row it can't write; that result
			// is ignored and the loop goes on with the next action.
			db.replace("tb_profiles_action", null, values);
		}
	}
}
