// Stand-in for RongCloud IMKit's conversation-list fragment: lists the conversations that the
// stand-in's RongIMClient holds, newest first, one row with its title each, and follows that list's
// changes; a tap opens that conversation again. Placed with android:tag="group", it lists group
// conversations only.
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

/**
 * Each row shows only the title in black, while RongCloud's fragment also shows a portrait, the
 * latest message, the time and an unread count.
 */
public class ConversationListFragment extends Fragment {
	private ArrayAdapter<Conversation> adapter;
	private final Runnable refresher = this::refresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<Conversation>(getActivity(), android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).getConversationTitle());
				row.setTextColor(Color.BLACK);
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Conversation c = adapter.getItem(position);
				RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
						c.getConversationTitle());
			}
		});
		RongIM.getInstance().getRongIMClient().addConversationListListener(refresher);
		return list;
	}

	@Override
	public void onDestroyView() {
		RongIM.getInstance().getRongIMClient().removeConversationListListener(refresher);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		adapter.clear();
		for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList()) {
			if (!"group".equals(getTag()) || c.getConversationType() == ConversationType.GROUP) adapter.add(c);
		}
	}
}
