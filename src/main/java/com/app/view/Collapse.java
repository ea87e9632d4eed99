/*
 * Inflates app_collapse_activity and gives its sure button an ExitClickListener bound to this
 * activity.
 */
package com.app.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * 程序出错时显示的页面，按钮退出客户端
 */
public class Collapse extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_collapse_activity);
		findViewById(R.id.sure).setOnClickListener(new ExitClickListener(this));
	}
}
