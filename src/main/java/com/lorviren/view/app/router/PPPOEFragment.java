/*
 * PPPoE form of the WAN settings. show stores the SettingsParcel and, once the view exists, fills
 * the fields from indexes 1 to 7. It then picks the mode by clicking that mode's button.
 * onCreateView replays show for settings that arrived before the view. getValues reads the form
 * back in the order account, password, mode, idle time, keep-alive, clone flag, MAC. Row taps
 * reach openDialog, which builds a dialog callback per row with that row's input filter.
 */
package com.lorviren.view.app.router;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.app.view.R;
import com.lorviren.view.control.router.SettingsParcel;
import com.lorviren.view.utils.Utils;

import java.util.TimerTask;

/**
 * The PPPoE part of the WAN settings: account, password (entered twice in a dialog), connection
 * mode (0 on demand with its idle minutes, 1 always on with its keep-alive seconds, 2 manual) and
 * the MAC address clone.
 */
public class PPPOEFragment extends Fragment {
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	TextView demandText, keepAliveText, passwordText;
	View passwordHintView;
	/**
	 * The password dialog's filter, with the fragment passed to it.
	 */
	InputFilter[] passwordFilters = { new ByteLengthInputFilter(this) };
	TimerTask pendingTask;
	View optionRow;
	TextView optionValueText, optionLabelText;
	/**
	 * The connection mode getValues sends, expected in 0 to 2.
	 */
	int mode;
	TextView modeButton0, modeButton1, modeButton2;
	View modeLayout0, modeLayout1;
	CompoundButton enableCheckBox;
	EditText userNameInput;
	View root;
	SettingsParcel settings;

	/** fills a dialog view for one value; the value lands in the fragment's text when confirmed */
	interface InputDialogListener {
		/**
		 * Receives the inflated dialog view, its title, the hints for its fields and their filters
		 * (null for none).
		 */
		void onClick(View view, String title, String[] hints, InputFilter[] filters);

		void onTextChanged(String text);

		void onTextsChanged(String text, String text2);
	}

	static class NumberDialogListener {
		PPPOEFragment fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.pppoe_view, container, false);
		userNameInput = (EditText) root.findViewById(R.id.pe_userName);
		passwordText = (TextView) root.findViewById(R.id.pe_userPwd);
		passwordHintView = root.findViewById(R.id.input_hint);
		demandText = (TextView) root.findViewById(R.id.pe_demand);
		keepAliveText = (TextView) root.findViewById(R.id.pe_keepalive);
		modeButton0 = (TextView) root.findViewById(R.id.pe__mode_0);
		modeButton1 = (TextView) root.findViewById(R.id.pe__mode_1);
		modeButton2 = (TextView) root.findViewById(R.id.pe__mode_2);
		modeLayout0 = root.findViewById(R.id.pe_layout_0);
		modeLayout1 = root.findViewById(R.id.pe_layout_1);
		optionRow = root.findViewById(R.id.pe_layout_2);
		optionLabelText = (TextView) root.findViewById(R.id.pe_mac_label);
		optionValueText = (TextView) root.findViewById(R.id.pe_mac);
		enableCheckBox = (CompoundButton) root.findViewById(R.id.pe_clone);
		View.OnClickListener modeListener = new PppoeModeClickListener(this);
		modeButton0.setOnClickListener(modeListener);
		modeButton1.setOnClickListener(modeListener);
		modeButton2.setOnClickListener(modeListener);
		View.OnClickListener rowListener = new PppoeRowClickListener(this);
		root.findViewById(R.id.pe_layout_3).setOnClickListener(rowListener);
		modeLayout0.setOnClickListener(rowListener);
		modeLayout1.setOnClickListener(rowListener);
		root.findViewById(R.id.pe_layout_4).setOnClickListener(new PppoeToggleClickListener(this));
		enableCheckBox.setOnCheckedChangeListener(new PppoeCheckedChangeListener(this));
		// Settings stored by an earlier show, when no view existed, are applied now.
		if (settings != null) {
			show(settings);
		}
		return root;
	}

	/** the WAN settings (see RouterWanActivity2) */
	void show(SettingsParcel wan) {
		settings = wan;
		// Without a view only the settings are kept; onCreateView shows them later.
		if (root == null) {
			return;
		}
		userNameInput.setText(wan.get(1));
		passwordText.setText(wan.get(2));
		// The input hint appears only while the password is empty.
		passwordHintView.setVisibility(wan.get(2).length() > 0 ? View.GONE : View.VISIBLE);
		demandText.setText(wan.get(4));
		keepAliveText.setText(wan.get(5));
		// The clone box is checked only for "1".
		enableCheckBox.setChecked("1".equals(wan.get(6)));
		optionValueText.setText(wan.get(7));
		int[] modeIds = { R.id.pe__mode_0, R.id.pe__mode_1, R.id.pe__mode_2 };
		// Prefixing "0" lets an empty mode parse as 0, and "1" becomes "01", which is 1. The % 3
		// keeps the index in 0 to 2; for example, "4" gives 1. performClick runs the mode buttons'
		// click listener as if the user had tapped.
		root.findViewById(modeIds[Integer.parseInt("0" + wan.get(3)) % 3]).performClick();
	}

	/** account, password, mode, idle minutes, keep-alive seconds, clone on, cloned MAC */
	String[] getValues() {
		// The account is trimmed; every other value is sent as displayed, with the clone box sent
		// as "1" or "0".
		return new String[] { userNameInput.getText().toString().trim(), passwordText.getText().toString(),
				String.valueOf(mode), demandText.getText().toString(), keepAliveText.getText().toString(),
				enableCheckBox.isChecked() ? "1" : "0", optionValueText.getText().toString() };
	}

	/** opens the input dialog of a row: password, idle time or keep-alive interval */
	void openDialog(int rowId) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The password row opens a confirm dialog with one hint and no input filter.
		if (rowId == R.id.pe_layout_3) {
			new PppoeNameDialogCallback(this).onClick(inflater.inflate(R.layout.dialog_view_input2, null),
					getString(R.string.router_wan_pwd_confrimpwd), new String[] { getString(R.string.router_wan_pppoe_hint_pwd) }, null);
		} else if (rowId == R.id.pe_layout_0) {
			// The idle-time row's dialog limits input with RangeInputFilter.
			new DemandDialogCallback(this).onClick(inflater.inflate(R.layout.dialog_view_input, null),
					getString(R.string.router_wan_dialog_title_demand), new String[] { getString(R.string.router_wan_dialog_hint_demand) },
					new InputFilter[] { new RangeInputFilter(this) });
		} else if (rowId == R.id.pe_layout_1) {
			// The keep-alive row's dialog limits input with SecondsInputFilter.
			new KeepAliveDialogCallback(this).onClick(inflater.inflate(R.layout.dialog_view_input, null),
					getString(R.string.router_wan_dialog_title_keepAlive), new String[] { getString(R.string.router_wan_dialog_hint_keepAlive) },
					new InputFilter[] { new SecondsInputFilter(this) });
		}
	}

	void dismissDialog() {
		Utils.closeDialog(dialog);
	}
}
