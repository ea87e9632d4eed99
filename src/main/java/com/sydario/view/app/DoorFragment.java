/*
 * Lists scene actions for door sensors, one row per ProfilesAction held in the inherited
 * profileActions list. refreshList creates the adapter once the root view exists and only notifies
 * it after that, so setProfileActions can be called before or after onCreateView. Each row shows
 * the action's device name, replaced by the locally stored door's name when there is one, plus its
 * relative time. A long press on a row goes to SceneSetLongClickListener with that action.
 */
package com.sydario.view.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.table.CDoor;
import com.lorviren.view.control.table.DbHelper;
import com.lorviren.view.model.table.Door;
import com.lorviren.view.model.table.ProfilesAction;
import com.lorviren.view.utils.Log;

import java.util.ArrayList;

public class DoorFragment extends SceneBaseFragment {

    ListView listView;
    CDoor doorControl;
    DbHelper doorData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.app_scene_page_view, container, false);

        Log.debug("==onCreateView=mView===" + rootView);
        listView = (ListView) rootView.findViewById(R.id.listview);
        refreshList();
        return rootView;
    }

    @Override
    public void setProfileActions(ArrayList<ProfilesAction> profileActions) {
        this.profileActions = profileActions;
        refreshList();
    }

    @Override
    public void refreshList() {
        // With no adapter and no root view nothing happens; onCreateView calls this again once the
        // ListView exists.
        if (adapter == null) {
            Log.debug("==mView===" + rootView);
            if (rootView != null) {
                adapter = new DoorAdapter();
                listView.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class DoorAdapter extends BaseAdapter {
        int rowOffset = 1;

        class ViewHolder {
            LinearLayout layoutTime;
            ImageView icon;
            TextView nameView, actionView, relativeTimeView;
        }

        @Override
        public int getCount() {
            // A null list shows no rows instead of failing.
            return profileActions != null ? profileActions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return profileActions != null ? profileActions.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // tag only when convertView is null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.app_scene_door_page, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.actionView = (TextView) convertView.findViewById(R.id.action);
                holder.relativeTimeView = (TextView) convertView.findViewById(R.id.relative_time);
                holder.layoutTime = (LinearLayout) convertView.findViewById(R.id.layout_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProfilesAction p = profileActions != null && profileActions.get(position) != null ? profileActions
                    .get(position) : null;

            if (p != null) {
                // The door lookup and the database helper are created on the first non-null row
                // and then reused for every later row.
                if (doorControl == null) {
                    doorControl = new CDoor();
                }
                if (doorData == null) {
                    doorData = new DbHelper(sceneSetActivity);
                }
                Door door = doorControl.findDoor(doorData.getDatabase(),
                        p.getDeviceId());
                // The name the action carries; a door stored on the phone with a name shows that.
                holder.nameView.setText(p.getDeviceName());
                holder.relativeTimeView.setText(p.getRelativeTime() + "");
                if (door != null) {
                    if (door.getName() != null) {
                        holder.nameView.setText(door.getName());
                    }
                }
                // A new listener is set on each bind, so a recycled row acts on the action now
                // shown in it and not on the one it showed before.
                convertView.setOnLongClickListener(new SceneSetLongClickListener(sceneSetActivity, p));
            }

            return convertView;
        }
    }

    @Override
    public void onDestroy() {

        // Drops the cached door lookup before the base teardown. The database helper reference is
        // kept.
        if (doorControl != null) {
            doorControl = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
