/*
 * Base class for the fragments hosted by SceneSetActivity. It casts the attaching activity to
 * SceneSetActivity and clears that reference in onDestroy, keeps the inflater handed to
 * onCreateView, and setProfileActions stores a new action list and then calls the refreshList
 * hook, which subclasses override to redraw their adapter.
 */
package com.sydario.view.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorviren.view.model.table.ProfilesAction;

import java.util.ArrayList;

public class SceneBaseFragment extends Fragment {

	public SceneSetActivity sceneSetActivity;

	public ArrayList<ProfilesAction> profileActions;

	public BaseAdapter adapter;

	public View rootView;

	public LayoutInflater inflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast fails with ClassCastException if attached to any other activity.
		sceneSetActivity = (SceneSetActivity) activity;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		inflater = layoutInflater;
		// Returns the base Fragment's view; subclasses must build and return their own.
		return super.onCreateView(layoutInflater, viewGroup, bundle);
	}

	public void setProfileActions (ArrayList<ProfilesAction> profileActions) {
		this.profileActions = profileActions;
		refreshList();
	}

	/**
	 * Called after every setProfileActions; does nothing here.
	 */
	public void refreshList() {

	}

	@Override
	public void onDestroy() {
		sceneSetActivity = null;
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
