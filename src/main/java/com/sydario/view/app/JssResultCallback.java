/*
 * Receives the text entered in an input dialog, hides the soft keyboard, and saves the text as the
 * notes of the test passed in as the dialog's tag.
 */
package com.sydario.view.app;

import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.utils.InputDialog;
import com.lorviren.view.utils.Utils;

class JssResultCallback implements InputDialog.ResultCallback
{
	final JSS_Select_CC activity;
	
	JssResultCallback(JSS_Select_CC instance)
	{
		activity = instance;
	}
	
	// implements com.lorviren.view.utils.InputDialog.ResultCallback
	@Override
	public void onResult(final String value, Object tag)
	{
		Utils.hideSoftInput(activity);
		activity.testManager.changeNotes((JSSTest) tag, value);
	}
}
