/*
 * Shows another member's profile. It reads that member's id from the launching Intent, then
 * fetches the member's photo list and profile details from two signed POST endpoints and fills a
 * photo grid and a column of text rows. onCreate builds every view and the grid adapter first,
 * because both request callbacks write into them. The photo callback refills headList.
 * MyGridAdapter draws up to six entries from that list, and the grid's click handler passes the
 * whole list to SeePictureActivity. The two action labels open a private RongIM chat with the
 * member or post a friend request, and the screen closes when that request succeeds.
 */
package com.fenvonix.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvonix.activity.SeePictureActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.MemberInfo;
import com.fenvonix.entity.photo;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.ReWriteGridView;
import com.fenvonix.other.xUtilsImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen that acts as its own click listener for the chat and add-friend labels. All
 * network results are applied to the views held in the fields below.
 */
public class SeePersonInfoActivity extends Activity implements View.OnClickListener{
	LinearLayout rl_personinfo_makefriends, rl_personinfo_quanquanhao,
			rl_personinfo_nickname, rl_personinfo_signature,
			rl_personinfo_birthday, rl_personinfo_constellation,
			rl_personinfo_weight, rl_personinfo_figure, rl_personinfo_role,
			rl_personinfo_residence, rl_personinfo_hometown,
			rl_personinfo_blood, rl_personinfo_job, rl_personinfo_education,
			rl_personinfo_situation, rl_personinfo_height,
			rl_personinfo_feelings, rl_personinfo_qq, rl_personinfo_weixin,
			rl_personinfo_email;
	/**
	 * setData fills these detail TextViews from the profile response. The two senPersonInfo labels
	 * are the chat and add-friend actions routed to onClick.
	 */
	TextView tv_personinfo_makefriends, tv_personinfo_quanquanhao,
			tv_personinfo_nickname, tv_personinfo_signature,
			tv_personinfo_birthday, tv_personinfo_constellation,
			tv_personinfo_weight, tv_personinfo_figure, tv_personinfo_role,
			tv_personinfo_residence, tv_personinfo_hometown,
			tv_personinfo_blood, tv_personinfo_job, tv_personinfo_education,
			tv_personinfo_situation, tv_personinfo_height,
			tv_personinfo_feelings, tv_personinfo_qq, tv_personinfo_weixin,
			tv_personinfo_email, tv_common_title,tv_personinfo_phone,tv_senPersonInfo_liaotian,tv_senPersonInfo_jiahaoyou;
	ImageView iv_back;
	LinearLayout ll_title;
	View titleView,v_exitsign1;
	Button btn_exitsign;
	ImageView iv_person_head_image;
	RelativeLayout ll_exitsign;
	/**
	 * Shared by the photo callback, which clears and refills it, by MyGridAdapter, which reads it
	 * for every cell, and by the grid click handler, which joins all its paths. It starts empty,
	 * so the grid shows nothing until the photo response arrives.
	 */
	List<photo> headList=new ArrayList<photo>();
    MyGridAdapter myAdapter;
    ReWriteGridView gv_person_head_image;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String imagePath;
	Bitmap bmp;
	xUtilsImageLoader imageLoader=null;
	/**
	 * Id of the member being viewed, taken from the Intent extra "id" in initView. It is the
	 * memberId of both lookups, the friendId of the friend request and the target id of the chat.
	 * If the extra is absent, getStringExtra yields null, and the string concatenations below then
	 * contain "null".
	 */
	String memberIdString="";
	/**
	 * Shared by getData and the friend request. Each of them replaces the reference before showing
	 * a new dialog, so a callback dismisses whichever dialog was created most recently.
	 */
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information);
		sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Views and the adapter must exist before either request starts, since the callbacks touch
		// them. The photo request is sent before the profile request, but either may answer first.
		initView();
		getVIPHeadImage();
		getData();
	}

	private void initView() {
		imageLoader=new xUtilsImageLoader(this);
		// The id must be read before any request is built, because getVIPHeadImage and getData
		// copy it into their parameters.
		memberIdString=getIntent().getStringExtra("id");
		Log.e("SeePersonInfoActivity==id==", ""+memberIdString);
		btn_exitsign=(Button)findViewById(R.id.btn_exitsign);
		ll_exitsign=(RelativeLayout)findViewById(R.id.rl_exitsign1);
		v_exitsign1=findViewById(R.id.v_exitsign1);
		// Hides the exit-sign row and its divider so btn_exitsign never appears on this screen.
		v_exitsign1.setVisibility(View.GONE);
		ll_exitsign.setVisibility(View.GONE );
		ll_title=(LinearLayout)findViewById(R.id.ll_personal_title);
		// Inflated without a parent and attached to ll_title at the end of this block, so the back
		// arrow and title live inside that container.
		titleView = LayoutInflater.from(this).inflate(
				R.layout.common_title, null);
		iv_back=(ImageView)titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_common_title=(TextView)titleView.findViewById(R.id.tv_common_title);
		tv_common_title.setText("个人信息");
		Typeface mFace = Typeface.createFromAsset(getAssets(),
				"fonts/ZHS_TYPEFACE.ttf");
		tv_common_title.setTypeface(mFace);
		ll_title.addView(titleView);
		
		
		
		// Row containers are looked up by id; the nearby TextViews are the ones that setData
		// actually writes.
		rl_personinfo_makefriends = (LinearLayout) findViewById(R.id.ll_personinfo_makefriends);
		rl_personinfo_quanquanhao = (LinearLayout) findViewById(R.id.rl_personinfo_quanquanhao);
		rl_personinfo_nickname = (LinearLayout) findViewById(R.id.rl_personinfo_nickname);
		rl_personinfo_signature = (LinearLayout) findViewById(R.id.rl_personinfo_signature);
		rl_personinfo_birthday = (LinearLayout) findViewById(R.id.rl_personinfo_birthday);
		rl_personinfo_constellation = (LinearLayout) findViewById(R.id.rl_personinfo_constellation);
		rl_personinfo_weight = (LinearLayout) findViewById(R.id.rl_personinfo_weight);
		rl_personinfo_figure = (LinearLayout) findViewById(R.id.rl_personinfo_figure);
		rl_personinfo_role = (LinearLayout) findViewById(R.id.rl_personinfo_role);
		rl_personinfo_residence = (LinearLayout) findViewById(R.id.rl_personinfo_residence);
		rl_personinfo_hometown = (LinearLayout) findViewById(R.id.rl_personinfo_hometown);
		rl_personinfo_blood = (LinearLayout) findViewById(R.id.rl_personinfo_blood);
		rl_personinfo_job = (LinearLayout) findViewById(R.id.rl_personinfo_job);
		rl_personinfo_education = (LinearLayout) findViewById(R.id.rl_personinfo_education);
		rl_personinfo_situation = (LinearLayout) findViewById(R.id.rl_personinfo_situation);
		rl_personinfo_height = (LinearLayout) findViewById(R.id.rl_personinfo_height);
		rl_personinfo_feelings = (LinearLayout) findViewById(R.id.rl_personinfo_feelings);
		rl_personinfo_qq = (LinearLayout) findViewById(R.id.rl_personinfo_qq);
		rl_personinfo_weixin = (LinearLayout) findViewById(R.id.rl_personinfo_weixin);
		rl_personinfo_email = (LinearLayout) findViewById(R.id.rl_personinfo_email);

		tv_personinfo_makefriends = (TextView) findViewById(R.id.tv_personinfo_makefriends);
		tv_personinfo_quanquanhao = (TextView) findViewById(R.id.tv_personinfo_quanquanhao);
		tv_personinfo_nickname = (TextView) findViewById(R.id.tv_personinfo_nickname);
		tv_personinfo_signature = (TextView) findViewById(R.id.tv_personinfo_signature);
		tv_personinfo_birthday = (TextView) findViewById(R.id.tv_personinfo_birthday);
		tv_personinfo_constellation = (TextView) findViewById(R.id.tv_personinfo_constellation);
		tv_personinfo_weight = (TextView) findViewById(R.id.tv_personinfo_weight);
		tv_personinfo_figure = (TextView) findViewById(R.id.tv_personinfo_figure);
		tv_personinfo_role = (TextView) findViewById(R.id.tv_personinfo_role);
		tv_personinfo_residence = (TextView) findViewById(R.id.tv_personinfo_residence);
		tv_personinfo_hometown = (TextView) findViewById(R.id.tv_personinfo_hometown);
		tv_personinfo_blood = (TextView) findViewById(R.id.rv_personinfo_blood);
		tv_personinfo_job = (TextView) findViewById(R.id.tv_personinfo_job);
		tv_personinfo_education = (TextView) findViewById(R.id.tv_personinfo_education);
		tv_personinfo_situation = (TextView) findViewById(R.id.tv_personinfo_situation);
		tv_personinfo_height = (TextView) findViewById(R.id.tv_personinfo_height);
		tv_personinfo_feelings = (TextView) findViewById(R.id.tv_personinfo_feelings);
		tv_personinfo_qq = (TextView) findViewById(R.id.tv_personinfo_qq);
		tv_personinfo_weixin = (TextView) findViewById(R.id.tv_personinfo_weixin);
		tv_personinfo_email = (TextView) findViewById(R.id.tv_personinfo_email);
		//聊天、加好友
		tv_senPersonInfo_liaotian=(TextView)findViewById(R.id.tv_senPersonInfo_liaotian);
		tv_senPersonInfo_liaotian.setOnClickListener(this);
		tv_senPersonInfo_jiahaoyou=(TextView)findViewById(R.id.tv_senPersonInfo_jiahaoyou);
		tv_senPersonInfo_jiahaoyou.setOnClickListener(this);
		gv_person_head_image = (ReWriteGridView) findViewById(R.id.gv_person_head_image);
		// Created while headList is still empty, so getCount returns 0 until the photo response
		// calls notifyDataSetChanged.
		myAdapter=new MyGridAdapter(this);
		gv_person_head_image.setAdapter(myAdapter);
		
		iv_person_head_image=(ImageView)findViewById(R.id.iv_person_head_image);
		
		
		gv_person_head_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long id) {
				// Joins every stored path, not just the six shown, each followed by a comma. For
				// three photos p0, p1 and p2, tapping the second cell sends "p0,p1,p2," with
				// currentpage 1. The trailing comma is always present.
				if(headList!=null&&headList.size()>0){
					String image="";
			    	for(int i=0;i<headList.size();i++){
			    		image+=headList.get(i).uriString + ",";
			    	}
			    	Intent intent = new Intent(SeePersonInfoActivity.this,SeePictureActivity.class);
					intent.putExtra("image", image);
					intent.putExtra("currentpage", position);
					startActivity(intent);

				}
			}
		});
		
	}

	private void getData() {

		// Without a connection only a toast appears, no dialog or request is made, and every
		// profile row keeps its layout default.
		if (JudgeNet.isNetWorkConnect(SeePersonInfoActivity.this)) {
			View layout = getLayoutInflater().inflate(
					R.layout.progress_dialog, null, false);
			TextView tv_info = (TextView) layout.findViewById(R.id.tv_dialog);
			tv_info.setText(R.string.loading);

			dialog = new Dialog(SeePersonInfoActivity.this,
					R.style.myDialogTheme);
			dialog.setContentView(layout);
			dialog.show();

			final String memberId = memberIdString;
			// The millisecond time is sent together with the token. The token is the MD5 of member
			// id, a fixed string and this time, so it differs on every call.
			String time = System.currentTimeMillis() + "";
			String token = MD5Service.GetMD5Code(memberId + "rainbow!@#" + time);

			RequestParams params = new RequestParams();
			
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);

			
			
			final String uriString = AppVariable.uriString + "/findMember";

			// Timeout in milliseconds: 30 s here, against 5 s for the photo and friend requests.
			HttpUtils http = new HttpUtils(30000);

			http.send(HttpRequest.HttpMethod.POST, uriString, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// The dialog is dismissed before anything else. The error's string
							// form is then matched case-sensitively: "refused" and "Timeout" each
							// get their own message, and everything else gets a generic one.
							dialog.dismiss();
							String a = error + "";

							Log.e("onFailure", a);
							if (a.contains("refused")) {
								
								Toast.makeText(SeePersonInfoActivity.this,
										"服务器未响应", Toast.LENGTH_SHORT).show();
							} else if (a.contains("Timeout")) {
								Toast.makeText(SeePersonInfoActivity.this,
										"链接超时", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(SeePersonInfoActivity.this,
										"请求服务失败", Toast.LENGTH_SHORT)
										.show();
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								String response = responseInfo.result;
								JSONObject jsonObject = new JSONObject(response);
								
								// A missing retCode throws JSONException. It is caught below, and
								// the dialog is still closed afterwards.
								String result = jsonObject.getString("retCode");
								
								// "T" fills the rows. "10012" and "E" show fixed messages. Any
								// other code shows retMsg, and the screen also finishes when
								// retMsg contains the member-not-found phrase.
								if (result.equals("T")) {
									Toast.makeText(SeePersonInfoActivity.this,
											"查找成功", Toast.LENGTH_SHORT)
											.show();
									
									setData(jsonObject);
									
								} else if(result.equals("10012")) {
									Toast.makeText(SeePersonInfoActivity.this,
											"找不到会员", Toast.LENGTH_SHORT)
											.show();
									
								}else if (result.equals("E")) {
									Toast.makeText(SeePersonInfoActivity.this,
											"系统异常", Toast.LENGTH_SHORT).show();
								} else if(jsonObject.getString("retMsg").contains("该用户不存在")){
									Toast.makeText(SeePersonInfoActivity.this,
											""+jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
									finish();
								}else{
									Toast.makeText(SeePersonInfoActivity.this,
											""+jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Placed after the try/catch so the dialog closes on both normal and
							// JSON-error paths.
							dialog.dismiss();

						}
					});
		} else {
			Toast.makeText(SeePersonInfoActivity.this, "请检查网络是否已联网",
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Fetches the member's photo list without a progress dialog. Its failure handling only
	 * distinguishes "refused" from everything else.
	 */
	public void getVIPHeadImage() {

		if (JudgeNet.isNetWorkConnect(SeePersonInfoActivity.this)) {
			
			String memberId =memberIdString;
			String time = System.currentTimeMillis() + "";
			// Signed the same way as getData, using the viewed member's id.
			String token = MD5Service.GetMD5Code(memberId + "rainbow!@#" + time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			final String uriString = AppVariable.uriString
					+ "/memberPhotoQuery?_wadl";

			HttpUtils http = new HttpUtils(5000);
			http.send(HttpRequest.HttpMethod.POST, uriString, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							String a = error + "";
							if (a.contains("refused")) {
								Toast.makeText(SeePersonInfoActivity.this,
										"服务器未响应", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(SeePersonInfoActivity.this,
										"请求服务失败", Toast.LENGTH_SHORT).show();

							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								String response = responseInfo.result;
								JSONObject jsonObject = new JSONObject(response);
								String result = jsonObject.getString("retCode");
								Log.e("99999999999", "" + jsonObject);
								if (result.equals("T")) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("data");
									// Cleared first so a repeated response replaces the list
									// instead of appending duplicates. An empty "data" array
									// leaves the grid empty.
									headList.clear();
									for (int i = 0; i < jsonArray.length(); i++) {

										JSONObject objecOne = jsonArray
												.getJSONObject(i);

										photo photo = new photo();
										// Each entry must have "id" and "photoPath". A missing key
										// throws part-way through, leaving headList partly filled
										// and skipping the refresh below.
										photo.postId = objecOne
												.getString("id");
										photo.uriString = objecOne
												.getString("photoPath");
										headList.add(photo);
									}
								// The grid is refreshed only on "T"; the error branches leave it
								// unchanged.
								myAdapter.notifyDataSetChanged();
									
								} else if (result.equals("10012")) {
									Toast.makeText(SeePersonInfoActivity.this,
											"找不到会员", Toast.LENGTH_SHORT)
											.show();

								} else if (result.equals("E")) {
									Toast.makeText(SeePersonInfoActivity.this,
											"系统异常", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SeePersonInfoActivity.this,
											jsonObject.getString("retMsg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			Toast.makeText(SeePersonInfoActivity.this, "请检查网络是否已联网",
					Toast.LENGTH_SHORT).show();
		}

	}
	@SuppressLint("NewApi")
	private void setData(JSONObject jsonObject) {
		JSONObject obj;
		try {
			obj = jsonObject.getJSONObject("data");
			MemberInfo memberInfo=new MemberInfo();
			// 交友类型
			memberInfo.makefriends = obj.getString("makeFriend");
			memberInfo.quanquanhao = obj.getString("circle");
			// 生日
			memberInfo.birthday = obj.getString("birthday");
			// 星座
			memberInfo.constellation = obj.getString("constellation");
			// 故乡
			memberInfo.hometown = obj.getString("hometown");
			// 体重
			memberInfo.weight = obj.getString("weight");
			// 昵称
			
			memberInfo.nickname = obj.getString("nickname");
			memberInfo.status = obj.getString("status");
			// 职业
			memberInfo.profession = obj.getString("profession");
			// 体形
			memberInfo.shape = obj.getString("shape");
			// 学历
			memberInfo.education = obj.getString("education");
			// 头像
			memberInfo.photo = obj.getString("photo");

			memberInfo.password = obj.getString("password");
			// 出柜状态
			memberInfo.chugui = obj.getString("chugui");
			memberInfo.id=obj.getString("id");
			memberInfo.bloodType = obj.getString("bloodType");
			memberInfo.height = obj.getString("height");
			memberInfo.weixin = obj.getString("weixin");
			memberInfo.email = obj.getString("email");
			memberInfo.qq = obj.getString("qq");
			memberInfo.address = obj.getString("address");
			memberInfo.feeling = obj.getString("feeling");
			memberInfo.role = obj.getString("role");
			memberInfo.signature = obj.getString("signature");
			memberInfo.lastLoginTime=obj.getString("lastLoginTime");
			
			
			// Each row follows the same rule: show the value if it is non-empty, otherwise set ""
			// explicitly.
			if (!TextUtils.isEmpty(memberInfo.makefriends)) {
				tv_personinfo_makefriends.setText(memberInfo.makefriends);
			}else{
				tv_personinfo_makefriends.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.quanquanhao)) {
				tv_personinfo_quanquanhao.setText(memberInfo.quanquanhao);
			}else{
				tv_personinfo_quanquanhao.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.nickname)) {
				tv_personinfo_nickname.setText(memberInfo.nickname);
			}else{
				tv_personinfo_nickname.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.signature)) {
				tv_personinfo_signature.setText(memberInfo.signature);
			}else{
				tv_personinfo_signature.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.birthday)) {
				tv_personinfo_birthday.setText(memberInfo.birthday);
			}else{
				tv_personinfo_birthday.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.constellation)) {
				tv_personinfo_constellation.setText(memberInfo.constellation);
			}else{
				tv_personinfo_constellation.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.weight)) {
				tv_personinfo_weight.setText(memberInfo.weight);
			}else{
				tv_personinfo_weight.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.shape)) {
				// The shape value fills the figure row.
				tv_personinfo_figure.setText(memberInfo.shape);
			}else{
				tv_personinfo_figure.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.role)) {
				tv_personinfo_role.setText(memberInfo.role);
			}else{
				tv_personinfo_role.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.address)) {
				// The address value fills the residence row.
				tv_personinfo_residence.setText(memberInfo.address);
			}else{
				tv_personinfo_residence.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.hometown)) {
				tv_personinfo_hometown.setText(memberInfo.hometown);
			}else{
				tv_personinfo_hometown.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.bloodType)) {
				tv_personinfo_blood.setText(memberInfo.bloodType);
			}else{
				tv_personinfo_blood.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.profession)) {
				tv_personinfo_job.setText(memberInfo.profession);
			}else{
				tv_personinfo_job.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.education)) {
				tv_personinfo_education.setText(memberInfo.education);
			}else{
				tv_personinfo_education.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.chugui)) {
				// The chugui value fills the situation row.
				tv_personinfo_situation.setText(memberInfo.chugui);
			}else{
				tv_personinfo_situation.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.height)) {
				tv_personinfo_height.setText(memberInfo.height);
			}else{
				tv_personinfo_height.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.feeling)) {
				tv_personinfo_feelings.setText(memberInfo.feeling);
			}else{
				tv_personinfo_feelings.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.qq)) {
				tv_personinfo_qq.setText(memberInfo.qq);
			}else{
				tv_personinfo_qq.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.weixin)) {
				tv_personinfo_weixin.setText(memberInfo.weixin);
			}else{
				tv_personinfo_weixin.setText("");
			}
			
			if (!TextUtils.isEmpty(memberInfo.email)) {
				tv_personinfo_email.setText(memberInfo.email);
			}else{
				tv_personinfo_email.setText("");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the two action labels are registered with this
		// listener.
		switch (v.getId()) {
		case R.id.tv_senPersonInfo_liaotian:
			// The nickname is read back from its TextView, so it is empty until getData has
			// succeeded. In that case the fixed fallback title is passed to the conversation.
			String Title=tv_personinfo_nickname.getText().toString();
			// Opens a private conversation whose target id is the viewed member's id.
			RongIM.getInstance().startConversation(SeePersonInfoActivity.this, Conversation.ConversationType.PRIVATE, memberIdString, (TextUtils.isEmpty(Title))?"临时聊天":Title);
			break;
		case R.id.tv_senPersonInfo_jiahaoyou:
			// 1.判断网络是否连接
			if (JudgeNet.isNetWorkConnect(SeePersonInfoActivity.this)) {
				// 加载dialog
				View layout = getLayoutInflater().inflate(
						R.layout.progress_dialog, null, false);
				TextView tv_info = (TextView) layout
						.findViewById(R.id.tv_dialog);
				tv_info.setText(R.string.loading);

				dialog = new Dialog(SeePersonInfoActivity.this,
						R.style.myDialogTheme);
				dialog.setContentView(layout);
				dialog.show();
				// 加密
				String memberId=AppVariable.memberID;
				String time = System.currentTimeMillis() + "";
				String token = MD5Service.GetMD5Code(memberId+ "rainbow!@#" + time);
				
					RequestParams params = new RequestParams();
					params.addBodyParameter("memberId",AppVariable.memberID);
					params.addBodyParameter("time", time);
					params.addBodyParameter("token", token);
					params.addBodyParameter("friendId", memberIdString);
				// 访问的服务器路径
				final String searchUrl = AppVariable.uriString + "/friend?_wadl";
				// 工具类
				HttpUtils httpUtils = new HttpUtils(5000);
				httpUtils.send(HttpRequest.HttpMethod.POST, searchUrl, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException Error,
									String objText) {
								String Error1 = Error + "";
								// Dismisses the dialog, then picks a string resource with the same
								// "refused" and "Timeout" matching used in getData.
								dialog.dismiss();
								if (Error1.contains("refused")) {
									Toast.makeText(SeePersonInfoActivity.this,
											R.string.hint_failure_1,
											Toast.LENGTH_SHORT).show();
								} else if (Error1.contains("Timeout")) {
									Toast.makeText(SeePersonInfoActivity.this,
											R.string.hint_failure_2,
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SeePersonInfoActivity.this,
											R.string.hint_failure_3,
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(ResponseInfo<String> objData) {
								String response = objData.result;
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									String retCode = jsonObject
											.getString("retCode");
									// 只有retCode为T才表示添加成功
									if (retCode.equals("T")) {
										Toast.makeText(SeePersonInfoActivity.this, "添加好友成功！", Toast.LENGTH_SHORT).show();
										// finish is called before the dismiss below, so the dialog
										// is closed while the activity is finishing.
										finish();
										
									} 
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								dialog.dismiss();
							}
						});
		}else{
			Toast.makeText(SeePersonInfoActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Reads the enclosing activity's headList directly on every call, so any change to that list
	 * needs notifyDataSetChanged to reach the grid.
	 */
	public class MyGridAdapter extends BaseAdapter{
		/**
		 * A message with what == 1 posted here refreshes the grid through the outer myAdapter.
		 * Other values only pass through to the superclass.
		 */
		Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch(msg.what){
				case 1:
					myAdapter.notifyDataSetChanged();
					break;
				
			}
				super.handleMessage(msg);
			}
		};
		private int selectedPosition=-1;
		private boolean shape;
		private LayoutInflater inflater;

		
		/**
		 * The inflater is built from the enclosing activity, not from the context argument.
		 */
		public MyGridAdapter(Context context) {
			inflater = LayoutInflater.from(SeePersonInfoActivity.this);
		}
		public boolean isShape() {
			return shape;
		}
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		
		/**
		 * update and loading both end in myAdapter.notifyDataSetChanged. initView assigns that
		 * field to this adapter instance.
		 */
		public void update() {
			loading();
		}

		@Override
		public int getCount() {
				// 最多显示6张
				return (headList.size()>6)?6:headList.size() ;

		}

		@Override
		public Object getItem(int arg0) {
			// Both return the position itself, not the photo object.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			
			return arg0;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new cell is inflated only when there is no recycled view. Recycled cells reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Loads the photo path for every bind, including recycled cells. The position is
			// always valid, because getCount never exceeds headList.size().
			imageLoader.display(holder.image,headList.get(position).uriString);
		
			return convertView;
		}
		

		public void loading() {
			myAdapter.notifyDataSetChanged();
	}

		
		/**
		 * Caches the cell's ImageView so getView avoids repeating findViewById on recycled cells.
		 */
		public class ViewHolder {
			
			public ImageView image;
		}
	}
	

}
