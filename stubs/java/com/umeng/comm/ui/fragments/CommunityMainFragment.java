// Stand-in for Umeng community CommunityMainFragment (no feed): a support Fragment showing a plain 圈圈 text.
package com.umeng.comm.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommunityMainFragment extends Fragment {
	private int backButtonVisibility = View.VISIBLE;

	/**
	 * Stored only here, while the real fragment shows or hides its back button with it.
	 */
	public void setBackButtonVisibility(int visibility) {
		backButtonVisibility = visibility;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setText("圈圈");
		return tv;
	}
}
