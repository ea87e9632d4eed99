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
        // List position i maps to profilesList index i - 1. For example, position 3 is index 2.
        if (Utils.getSize(activity.profilesList) > i - 1) {
            Profiles profiles = activity.profilesList.get(i - 1);
            if (profiles != null) {
                activity.changed = true;
                System.out.println("onItemCLick");
                if(activity.checkMode) {
                    //多选
                    profiles.setSelected(!profiles.isSelected());
                }
                else {
                    // Single-select: toggle the tapped item, then unselect every other item with a
                    // different id. At most one stays selected, and tapping the selected one
                    // leaves none.
                    profiles.setSelected(!profiles.isSelected());
                    for (int index = 0; index < Utils.getSize(activity.profilesList); index++) {
                        Profiles bean = activity.profilesList.get(index);
                        if (bean != null)
                        {
                            if (bean.isSelected() && profiles.getId() != bean.getId()) {
                                bean.setSelected(false);
                            }
                        }
                    }
                }
                // Called after every change, in both modes.
                activity.onExit();
            }
        }
    }
}
