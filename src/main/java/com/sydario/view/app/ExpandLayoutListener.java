/*
 * One-shot listener that, after a notes view is laid out, stores the view's real line count on the
 * test and clips the view to that count or to one line.
 */
package com.sydario.view.app;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lorviren.view.model.table.JSSTest;

class ExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final JssItemAdapter outerAdapter;
	private final JSSTest test;
	private final TextView view;
	
	ExpandLayoutListener(JssItemAdapter adapter, JSSTest jssTest, TextView notesView)
	{
		outerAdapter = adapter;
		test = jssTest;
		view = notesView;
	}
	
	// implements android.view.ViewTreeObserver.OnGlobalLayoutListener
	@Override
	public void onGlobalLayout()
	{
		test.setLineCount(view.getLineCount());
		if(test.isExpanded()){
			view.setMaxLines(test.getLineCount());
		}else{
			view.setMaxLines(1);
		}
		// Removing itself stops it from running again on later layout passes.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
