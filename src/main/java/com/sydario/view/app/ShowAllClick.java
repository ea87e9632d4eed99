/*
 * Click handler for a row's show-all label; like the notes-area handler, it flips the test's
 * expanded flag and refreshes the list so the rows rebind.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.JSSTest;

class ShowAllClick implements View.OnClickListener
{
	final JssItemAdapter outerAdapter;
	private final JSSTest test;
	
	ShowAllClick(JssItemAdapter adapter,JSSTest test)
	{
		outerAdapter = adapter;
		this.test = test;
	}

	@Override
	public void onClick(View view)
	{
		test.setExpanded(!test.isExpanded());
		outerAdapter.activity.refreshList();
	}
}
