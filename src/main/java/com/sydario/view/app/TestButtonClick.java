package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.JSSTest;

class TestButtonClick implements View.OnClickListener
{
	final JssItemAdapter outerAdapter;
	private final JSSTest test;
	
	TestButtonClick(JssItemAdapter adapter, JSSTest test)
	{
		outerAdapter = adapter;
		this.test = test;
	}
	
	// implements android.view.View.OnClickListener
	@Override
	public void onClick(final View view)
	{
		// While the checking flag is set, no test starts and the user gets a wait message
		// instead.
		if (outerAdapter.activity.checking) {
			outerAdapter.activity.showMessage("连接中控的任务尚未完成，请稍候...");
		} else {
			outerAdapter.activity.startTest(test.getName());
		}
	}
}
