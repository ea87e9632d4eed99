/*
 * Tapping a row's status area asks the test manager to flip the test's status, sending 1 when the
 * status is 0 and 0 for any other value.
 */
package com.sydario.view.app;

import android.view.View;

import com.lorviren.view.model.table.JSSTest;

class ToggleStatusClick implements View.OnClickListener
{
	final JssItemAdapter owner;
	private final JSSTest test;
	
	ToggleStatusClick(JssItemAdapter outer, JSSTest test)
	{
		owner = outer;
		this.test = test;
	}
	
	// implements android.view.View.OnClickListener
	@Override
	public void onClick(final View view)
	{
		owner.activity.testManager.changeStatus(test, test.getStatus() == 0 ? 1 : 0);
	}
}
