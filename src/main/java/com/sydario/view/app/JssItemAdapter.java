/*
 * Binds each test in the activity's tests list to a reusable row view. The first bind of a view
 * inflates it and caches its children in a view holder set as the tag, and later binds reuse that
 * holder. Each bind fills the texts, colours the pass state, sets the notes height from the test's
 * expanded flag and line count, and attaches fresh click listeners that carry the row's test or
 * position. Only the row matching the activity's selectedIndex shows its operation bar.
 */
package com.sydario.view.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.model.table.JSSTest;
import com.lorviren.view.ui.adapter.GenericAdapter;
import com.lorviren.view.utils.Log;

class JssItemAdapter implements GenericAdapter.ItemBinder
{
	final JSS_Select_CC activity;
	
	JssItemAdapter(JSS_Select_CC selectActivity)
	{
		activity = selectActivity;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but when convertView is reused the tagged holder
		// replaces it, so only the inflate path keeps it.
		JSS_Select_CC.JssItemViewHolder viewHolder = activity.new JssItemViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.app_jss_select_cc_item, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.snView = (TextView) convertView.findViewById(R.id.status);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.time);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.notes);
			viewHolder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.layout_notes);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_status);
			viewHolder.countView = (TextView)convertView.findViewById(R.id.chg_btn);
			viewHolder.numberView = (TextView)convertView.findViewById(R.id.show_all);
			viewHolder.remarkView = (TextView)convertView.findViewById(R.id.test_btn);
			viewHolder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.layout_operation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (JSS_Select_CC.JssItemViewHolder) convertView.getTag();
		}
		final JSSTest test = activity.tests.get(position);
		Log.debug("===position=="+position+"====name==="+test.getName());
		if (test != null) {
			viewHolder.nameView.setText(test.getName());
			viewHolder.dateView.setText(test.getTime());
			viewHolder.statusView.setText(test.getNotes());
			
			// Status 0 means not passed and is shown in red; any other value counts as passed.
			if (test.getStatus() == 0) {
				viewHolder.snView.setText(R.string.unpass);
				viewHolder.snView.setTextColor(activity.getResources().getColor(R.color.red));
			}else {
				viewHolder.snView.setText(R.string.passed);
				viewHolder.snView.setTextColor(activity.getResources().getColor(R.color.main_text_color));
			}
			final TextView notesView = viewHolder.statusView;
			final TextView allView = viewHolder.numberView;
			
			// measure the real line count once the notes are laid out
			if (test.getLineCount() == 1) {
				// A count of 1 is taken as not yet measured, so a listener is queued to store the
				// real count after layout; a note that really is one line is measured again on
				// each bind.
				viewHolder.statusView.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandLayoutListener(this, test, notesView));			
			}	
				
			// When expanded, the notes show as many lines as were measured; otherwise they are
			// clipped to one line, and the toggle label changes to match.
			if(test.isExpanded()){
				viewHolder.statusView.setMaxLines(test.getLineCount());
				viewHolder.numberView.setText("收起");
			}else{
				viewHolder.statusView.setMaxLines(1);
				viewHolder.numberView.setText("展开");
			}
			
		
			// Listeners are recreated on each bind so a recycled view always acts on the test and
			// position it now shows.
			viewHolder.contentLayout.setOnClickListener(new ToggleStatusClick(this, test));
			
			viewHolder.countView.setOnClickListener(new ChgButtonClick(this, position));
			
			viewHolder.leftLayout.setOnClickListener(new NotesClick(this, test));
			
			viewHolder.numberView.setOnClickListener(new ShowAllClick(this, test));
			
			viewHolder.remarkView.setOnClickListener(new TestButtonClick(this, test) );
			
			// Only the row whose position equals selectedIndex shows its operation layout; a
			// selectedIndex of -1 hides it on every row.
			if (activity.selectedIndex == position) {
				viewHolder.rightLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rightLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
