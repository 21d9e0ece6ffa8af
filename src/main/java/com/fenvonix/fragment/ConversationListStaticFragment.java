/*
 * Inflates the conversationlist layout without attaching it to the container, leaving the
 * framework to add it. It holds no state or logic.
 */
package com.fenvonix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.rainbow.R;

/**
 * 消息：会话列表的位置（R.id.conversationlist）
 */
public class ConversationListStaticFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.conversationlist, container, false);
	}
}
