/*
 * Shows the group list screen from the subconversationlist layout with the window title bar turned
 * off. A title bar inflated from the shared common_title layout is added to a LinearLayout in that
 * layout, with its back image made visible and a fixed heading. onClick finishes the activity only
 * for the back image and ignores other views.
 */
package com.fenvonix.rongyun;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.rainbow.R;

public class SubConversationListActivtiy extends FragmentActivity implements OnClickListener{
	View titleView;
	LinearLayout ll_title;
	ImageView iv_back;
	TextView tv_common_title,tv_see_qunZilioa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android refuses window feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subconversationlist);
		
		ll_title=(LinearLayout)findViewById(R.id.ll_ConversationListFragment_title);
		// Inflated without a parent, so the bar's root layout attributes are dropped and it is
		// shown only after being added to ll_title.
		titleView=LayoutInflater.from(this).inflate(R.layout.common_title, null);
		iv_back=(ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_back.setVisibility(View.VISIBLE);
		tv_common_title=(TextView) titleView.findViewById(R.id.tv_common_title);
		tv_common_title.setText("我的群组");
		tv_common_title.setTextSize(14);
		
		// The back listener is set before this call, so the bar responds to taps as soon as it is
		// shown.
		ll_title.addView(titleView);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回键
			SubConversationListActivtiy.this.finish();
			break;

		default:
			break;
		}
		
	}

}
