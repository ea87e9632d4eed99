package com.lorviren.view.app.router;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.view.R;

import java.util.TimerTask;

/** The DHCP part of the WAN settings: the router takes its address from the provider; nothing to fill in. */
public class DHCPFragment extends Fragment {
	TimerTask pendingTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dhcp_view, container, false);
	}
}
