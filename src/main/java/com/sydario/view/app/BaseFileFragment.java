package com.sydario.view.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorviren.view.model.FileEntry;
import com.lorviren.view.utils.LoadingDialog;

import java.util.TreeMap;

/**
 * Base for the file pages. Loading helpers run only while active, which starts true.
 */
public class BaseFileFragment extends Fragment{
	
	LoadingDialog loadingDialog; //加载窗口
	boolean active = true;
	
	public void showLoading(String title,boolean cancleable){
		if(active){
			// Built lazily from the host activity on first use, then reused.
			if(loadingDialog==null){
				loadingDialog = new LoadingDialog(getActivity());
			}
			loadingDialog.showMessage(title);
			loadingDialog.setCancelable(cancleable);
		}
	
	}

	public void hideLoading(){
		if(active){
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public View getView() {
		return super.getView();
	}
	
	/**
	 * Casts the host to FileSharingActivity3, so this fragment must be attached to that activity
	 * when called.
	 */
	public void showMessage(String msg,int status){
		
		((FileSharingActivity3)getActivity()).setPath(msg, status);
	}
	
	public void showMessageAction(String msg,int status){
		((FileSharingActivity3)getActivity()).updatePath(msg,status);
	}
	/**
	 * 选中的数量: none here; subclasses return their own.
	 */
	public int getSelectedCount(){
		return 0;
	}

	/**
	 * The base returns null, meaning no file table, so callers must handle null.
	 */
	public TreeMap<String,FileEntry> getFileTable(){
		return null;
	}
	@Override
	public void onDestroy() {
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
