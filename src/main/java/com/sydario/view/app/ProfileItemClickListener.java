/*
 * Toggles the checked state of a tapped profile, marks the selection as changed and refreshes
 * through onExit. Outside checkMode it also unchecks every other checked profile whose id differs.
 */
package com.sydario.view.app;

import android.view.View;
import android.widget.AdapterView;

import com.lorviren.view.model.table.Profiles;
import com.lorviren.view.utils.Utils;

class ProfileItemClickListener implements AdapterView.OnItemClickListener {
    final SceneSwitchLink activity;
    ProfileItemClickListener(SceneSwitchLink activity)
    {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list position is shifted by one before indexing, e.g. i = 1 selects element 0.
        if (Utils.getSize(activity.profilesList) > i - 1) {
            Profiles profiles = activity.profilesList.get(i - 1);
            if (profiles != null) {
                activity.changed = true;
                System.out.println("onItemCLick");
                if(activity.checkMode) {
                    //多选
                    profiles.setChecked(!profiles.isChecked());
                }
                else {
                    profiles.setChecked(!profiles.isChecked());
                    // Others are matched by id, so the tapped profile keeps its new state; tapping
                    // an already checked profile leaves none checked.
                    for (int index = 0; index < Utils.getSize(activity.profilesList); index++) {
                        Profiles bean = activity.profilesList.get(index);
                        if (bean != null)
                        {
                            if (bean.isChecked() && profiles.getId() != bean.getId()) {
                                bean.setChecked(false);
                            }
                        }
                    }
                }
                activity.onExit();
            }
        }
    }
}
