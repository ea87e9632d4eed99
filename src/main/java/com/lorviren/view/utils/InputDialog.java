package com.lorviren.view.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.app.view.R;

/**
 * A dialog with one text field. The confirmed text goes to the ResultCallback with the tag given
 * to showInput; an empty text shows emptyMessage instead.
 */
public class InputDialog implements DialogInterface.OnClickListener {

	public interface ResultCallback {
		void onResult(String value, Object tag);
	}

	private final Context context;
	private final String emptyMessage;
	private final ResultCallback callback;
	private AlertDialog dialog;
	private EditText input;
	private Object tag;

	/**
	 * @param sureText text of the confirm button, null for the usual one
	 */
	public InputDialog(Context context, String title, String hint, String emptyMessage,
			String sureText, int maxLength, ResultCallback callback) {
		this.context = context;
		this.emptyMessage = emptyMessage;
		this.callback = callback;
		input = new EditText(context);
		input.setHint(hint);
		input.setSingleLine(true);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
				.setPositiveButton(sureText == null ? context.getString(R.string.sure) : sureText, this)
				.setNegativeButton(R.string.cancel, null).create();
	}

	public void showInput(String text, Object tag) {
		this.tag = tag;
		input.setText(text == null ? "" : text);
		input.setSelection(input.getText().length());
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		String value = input.getText().toString().trim();
		if (value.length() == 0) {
			Utils.showToast(context, emptyMessage);
		} else if (callback != null) {
			callback.onResult(value, tag);
		}
	}

	public void release() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
