/*
 * Orders profiles so that checked ones come before unchecked ones.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.Profiles;

import java.util.Comparator;

class ProfilesComparator implements Comparator<Profiles> {
    final SceneSwitchLink link;
    ProfilesComparator(SceneSwitchLink link) {
        this.link = link;
    }
    @Override
    public int compare(Profiles lhs, Profiles rhs) {
        return compareProfiles(lhs, rhs);
    }

    public int compareProfiles(Profiles lhs, Profiles rhs)
    {
        // Gives -1 when only lhs is checked, 1 when only rhs is, and 0 otherwise.
        return (rhs.isChecked()?1:0)-(lhs.isChecked()?1:0);
    }
}
