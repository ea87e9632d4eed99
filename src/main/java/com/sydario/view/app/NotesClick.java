/*
 * Click handler for a row's notes area: flips the test's expanded flag and refreshes the list so
 * the adapter rebinds with the new notes height.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.JSSTest;

class NotesClick implements View.OnClickListener
{
	final JssItemAdapter outerAdapter;
	private final JSSTest test;
	
	NotesClick(JssItemAdapter adapter,JSSTest test)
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
