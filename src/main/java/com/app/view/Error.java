package com.app.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The error page (layout app_error_activity): says that the program met an error; a tap on the
 * text closes it (FinishClickListener). Nothing in the app opens it.
 */
public class Error extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_error_activity);
		findViewById(R.id.err_info).setOnClickListener(new FinishClickListener(this));
	}
}
