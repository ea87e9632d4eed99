/*
 * Lists the models of one role, each with a checkbox, and sends the checked set back to the
 * server. The role id comes from the launching intent. onReady creates a ModelListController with
 * ModelLoadListener and starts loading, and onExit turns the current models list into the list
 * view. The operation button calls submitModels, which posts the checked ids with the role id
 * through NetClient. onResume applies a checked state that the application saved under
 * PowerActivity's name, and the back key reopens AuthorityActivity.
 */
package com.sydario.view.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.view.R;
import com.lorviren.view.control.ZZGXApplication;
import com.lorviren.view.control.net.NetClient;
import com.lorviren.view.custom.smarthome.OperationPopup;
import com.lorviren.view.model.AppConfig;
import com.lorviren.view.model.table.Model;
import com.lorviren.view.ui.widget.OperationListAdapter;
import com.lorviren.view.utils.Log;
import com.lorviren.view.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ModelActivity extends BaseActivity {
	NetClient netClient;
	ArrayList<Model> models;

	/** 上报 */
	final String requestUrl = AppConfig.baseUrl + "app-json/pc_set_role_modellist"; 

	/** 页面 */
	final int pageSize = 100;
	boolean isLoading;
	boolean isPaused;
	LayoutInflater inflater;
	OperationListAdapter listHelper;
	Handler handler;
	ModelListController modelPresenter;
	/** 刷新 */
	PullToRefreshListView pullList;
	ListView listView;
	OperationPopup loadingDialog3;
	ModelAdapter modelAdapter;
	Model selectedModel;
	int roleId;
	boolean isChecked;
	int modelId;

	/**
	 * Created with the field, so it exists before onReady passes it to the controller.
	 */
	ControllerListener listener = new ModelLoadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so roleId is already set if the base class starts loading
		// from there. A missing extra or intent leaves it at 0.
		readRoleId();
		super.onCreate(savedInstanceState);
	}

	public void readRoleId() {
		Intent intent = getIntent();
		if (intent != null) {
			roleId = intent.getIntExtra("role_id", 0);
			Log.d("=============role_id==" + roleId);
		}
		Log.record(getApplicationContext(), ModelActivity.class.getName(),
				"模块列表界面", "进入模块列表界面", null);
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.app_scene_activity);
		initViews();
	}

	@Override
	public void initViews() {
		super.initViews();
		initPullList();
		titleName.setText(R.string.module_lists);
		operationBtn.setText(R.string.sure2);
		operationBtn.setCompoundDrawables(null, null, null, null);
		bindClicks();
		onReady();
	}

	public void initPullList() {
		pullList = (PullToRefreshListView) findViewById(R.id.listView);
		// Pulling the list down is handled by ModelRefreshListener, and the adapter goes on the
		// inner ListView.
		pullList.setOnRefreshListener(new ModelRefreshListener(this));
		listView = pullList.getRefreshableView();
	}

	@Override
	public void bindClicks() {
		onInitView();
		// The handler is created here, on the path from initViews, and nulled again in onDestroy.
		handler = new ModelListHandler(this);

		backTitle.setOnClickListener(clickListener);
		operationBtn.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		ZZGXApplication application = (ZZGXApplication) getApplication();
		// The application holds an intent stored under PowerActivity's name. Its checked flag is
		// applied to the first model whose id matches. The intent is then removed so the result is
		// applied only once. Until the first load has filled models, the intent is kept.
		Intent intent = application.getSavedIntent(PowerActivity.class.getName());
	
		if(intent!=null && models!=null){
			isChecked = intent.getBooleanExtra("is_checked", false);
			modelId = intent.getIntExtra("model_id", 0);
			Log.d("==========flag==" + isChecked + ",==model_id==" + modelId);
			
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).getId() == modelId) {
					models.get(i).setChecked(isChecked);
					break;
				}
			}
			
			if (modelAdapter != null) {
				modelAdapter.notifyDataSetChanged();
			}
			application.removeSavedIntent(PowerActivity.class.getName());
		}
		
		super.onResume();
	}
	
	@Override
	public void onReady() {
		// A new controller is made on each call, and the first load starts at once.
		modelPresenter = new ModelListController(this, listener);
		onLoginAction();
	}

	@Override
	public void onExit() {
		if (inflater == null) {
			inflater = LayoutInflater.from(this);
		}

		if (models == null) {
			models = new ArrayList<Model>();
		}

		if (models.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			hideStatus();

			if (modelAdapter == null) {
				modelAdapter = new ModelAdapter();
				listView.setDividerHeight(0);
				listView.setAdapter(modelAdapter);
				listView.setOnItemClickListener(new ModelItemClickListener(this));
			} else {
				modelAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLoginAction() {
		showLoadingMessage(getString(R.string.router_loading_label));
		// Shows the loading message first, then asks the controller for the models of roleId.
		modelPresenter.loadModels(roleId, false);
	}

	public void dismissLoading2() {
		if (loadingDialog3 != null) {
			loadingDialog3.dismiss();
		}
	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back_title:
			onBackKey();
			break;
		case R.id.operation_btn:
			submitModels();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the models parameter as a JSON array of the checked ids, each written as a string.
	 * Example: with ids 3 and 7 checked the builder holds [{"id":"3"},{"id":"7"}, then the
	 * trailing comma is cut and ] added, giving [{"id":"3"},{"id":"7"}]. With nothing checked it
	 * sends []. role_id is added as text, and a new NetClient gets the URL, listener and
	 * parameters. Nothing is sent while models is null.
	 */
	public void submitModels() {
		if (models != null) {
			// temps refers to the same list, so the loop sees the checkbox states the adapter has
			// stored on each model.
			final List<Model> temps = models;
			Log.d("=========datas======" + temps.size());
			
			StringBuilder modelsJson = new StringBuilder();
			modelsJson.append("[");
			
			ArrayList<Model> checkList=new ArrayList<Model>();
			int len = 0;
			for(Model model:temps){
				if(model!=null && model.isChecked()){
					len++;
					modelsJson.append("{");
					modelsJson.append("\"id\":\"" + model.getId() + "\"");
					modelsJson.append("},");
					checkList.add(new Model(model.getId(), model.getName()));
				}
			}
			Log.d("===len===" + len);
			String sub = "";
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(
					2);
			if (len > 0) {
				// 去掉末尾的逗号
				if (modelsJson.lastIndexOf(",") == modelsJson.length() - 1) {
					sub = modelsJson.substring(0, modelsJson.length() - 1);
				}
				sub = sub + "]";
				params.add(new BasicNameValuePair("models", sub));
			} else {
				params.add(new BasicNameValuePair("models", "[]"));
			}
			params.add(new BasicNameValuePair("role_id", roleId + ""));
			Log.d("====params===" + params);
			netClient = new NetClient(this, requestUrl, new SubmitModelsListener(this), params);
		}
	}

	@Override
	public void onNetworkRestored(Context context, Intent intent) {
		super.onNetworkRestored(context, intent);
		// Reloads the list after the network comes back unless isPaused is set.
		if (!isPaused) {
			onLoginAction();
		}
	}

	@Override
	public void onBackKey() {
		Log.record(getApplicationContext(), ModelActivity.class.getName(),
				"模块界面", "退出模块界面", null);
		Utils.openActivity(this, AuthorityActivity.class, Utils.ANIM_BACK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the controller, closes the popup and empties the list before the base class
		// tears down.
		if (modelPresenter != null) {
			modelPresenter.release();
		}
		dismissLoading2();
		if (models != null) {
			models.clear();
		}
		handler = null;
		selectedModel = null;
		super.onDestroy();
	}

	class ModelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return models != null ? models.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return models.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView and its tagged holder when given. The checkbox click listener is
			// rebound on every call so that it always refers to the model at this position.
			View view = convertView;
			ModelViewHolder viewHolder = new ModelViewHolder();
			if (view == null) {
				view = inflater.inflate(R.layout.app_model_add_item, null);
				viewHolder.checkBox = (CheckBox) view
						.findViewById(R.id.checkbox);
				viewHolder.nameText = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ModelViewHolder) view.getTag();
			}
			final Model model = models.get(position);
			if (model != null) {
				viewHolder.checkBox.setChecked(model.isChecked());
				viewHolder.nameText.setText(model.getName());
				viewHolder.checkBox.setOnClickListener(new ModelCheckClickListener(this, model));
			}
			return view;
		}

		class ModelViewHolder {
			TextView nameText;
			CheckBox checkBox;
		}
	}
}
