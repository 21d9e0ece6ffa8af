/*
 * Shows the current member's avatar and nickname, or a login button, and routes taps on its rows
 * to the matching screens. Login state is read from the "login" preferences on creation and again
 * on every click, so the guard reflects the latest stored value. The login and profile screens are
 * started for a result. resultCode 101 with extras switches the view to logged-in, and 103
 * switches it back.
 */
package com.fenvonix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.fenvonix.activity.mine.CreateResumActivity;
import com.fenvonix.activity.mine.ForgetPasswordActivity1;
import com.fenvonix.activity.mine.LoginActivity;
import com.fenvonix.activity.mine.MyCardActivity;
import com.fenvonix.activity.mine.MyCollectionActivity;
import com.fenvonix.activity.mine.PersonalInformationActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.rongyun.ConversationListActivity;
import com.squareup.picasso.Picasso;

/**
 * 我的：未登录时是登录入口，登录后显示头像和昵称；各行进入我的帖子、收藏、消息、简历、修改密码
 */
public class MineFragment extends Fragment implements OnClickListener {
	ImageView iv_header_image;
	TextView tv_nickname;
	Button btn_back_login;
	SharedPreferences mySharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine, container, false);
		mySharedPreferences = getActivity().getSharedPreferences("login", Activity.MODE_PRIVATE);
		iv_header_image = (ImageView) view.findViewById(R.id.iv_header_image);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		btn_back_login = (Button) view.findViewById(R.id.btn_back_login);
		iv_header_image.setOnClickListener(this);
		btn_back_login.setOnClickListener(this);
		// 各行在 R 中没有 id，按 tag 找
		for (String tag : new String[] { "myinfo", "mycard", "mycollection", "mymessage", "myresum", "password" }) {
			// Every tagged row shares this fragment's onClick, which tells them apart by tag.
			view.findViewWithTag(tag).setOnClickListener(this);
		}
		if (mySharedPreferences.getBoolean("loginStatus", false)) {
			// 自动登录时只存了手机号
			showLogin(TextUtils.isEmpty(AppVariable.nickname) ? mySharedPreferences.getString("username", "") : AppVariable.nickname, AppVariable.photo);
		} else {
			showLogout();
		}
		return view;
	}

	private void showLogin(String nickname, String photo) {
		btn_back_login.setVisibility(View.GONE);
		tv_nickname.setVisibility(View.VISIBLE);
		tv_nickname.setText(nickname);
		// photo 可能是逗号分隔的多张，取第一张
		String url = TextUtils.isEmpty(photo) ? "" : photo.split(",")[0].trim();
		if (TextUtils.isEmpty(url)) {
			iv_header_image.setImageResource(R.drawable.bg_mine);
		} else {
			// The default drawable doubles as placeholder and error image, so a failed load looks
			// the same as having no photo.
			Picasso.with(getActivity()).load(url).placeholder(R.drawable.bg_mine).error(R.drawable.bg_mine).into(iv_header_image);
		}
	}

	private void showLogout() {
		// Cancelling first keeps a still-running avatar load from replacing the default image
		// afterwards.
		Picasso.with(getActivity()).cancelRequest(iv_header_image);
		iv_header_image.setImageResource(R.drawable.bg_mine);
		tv_nickname.setText("");
		tv_nickname.setVisibility(View.GONE);
		btn_back_login.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		boolean login = mySharedPreferences.getBoolean("loginStatus", false);
		String tag = v.getTag() == null ? "" : v.getTag().toString();
		// Branch order matters. The login button, and the avatar while logged out, open login;
		// resume and password need no login; every other row needs it.
		if (v.getId() == R.id.btn_back_login || (v.getId() == R.id.iv_header_image && !login)) {
			// Started from the activity, so the result reaches the activity's onActivityResult,
			// and this fragment sees it only if the activity passes it on.
			getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
		} else if (tag.equals("myresum")) {
			startActivity(new Intent(getActivity(), CreateResumActivity.class));
		} else if (tag.equals("password")) {
			startActivity(new Intent(getActivity(), ForgetPasswordActivity1.class));
		} else if (!login) {
			Toast.makeText(getActivity(), "请先登录!", Toast.LENGTH_SHORT).show();
		} else if (v.getId() == R.id.iv_header_image || tag.equals("myinfo")) {
			getActivity().startActivityForResult(new Intent(getActivity(), PersonalInformationActivity.class), 102);
		} else if (tag.equals("mycard")) {
			startActivity(new Intent(getActivity(), MyCardActivity.class));
		} else if (tag.equals("mycollection")) {
			startActivity(new Intent(getActivity(), MyCollectionActivity.class));
		} else if (tag.equals("mymessage")) {
			startActivity(new Intent(getActivity(), ConversationListActivity.class));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode, so any screen returning 101 or 103 updates
		// this view.
		if (resultCode == 101 && data != null) {
			// 登录成功
			showLogin(data.getStringExtra("nickname"), data.getStringExtra("photo"));
		} else if (resultCode == 103) {
			// 退出登录
			showLogout();
		}
	}
}
