/*
 * Shows and edits the logged-in member's profile. onCreate reads the "login" preferences, builds
 * the views, then starts two independent POST requests: one fills the photo grid and one fills the
 * profile rows. Every request signs memberId with an MD5 of memberId, a fixed salt and the current
 * millisecond time, and shows its own progress dialog that its callback dismisses. Tapping a row
 * opens an editor with request code 109, and onActivityResult reloads from the server when the
 * editor returns. The grid and MyGridAdapter share headList: the trailing add cell picks or
 * captures an image, which is compressed, uploaded, marked default and refetched, while tapping an
 * existing photo deletes it by server id.
 */
package com.fenvonix.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.ChooseArearActivity;
import com.fenvonix.activity.MainActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.MemberInfo;
import com.fenvonix.entity.photo;
import com.fenvonix.other.JudgeLoginStatus;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.ReWriteGridView;
import com.fenvonix.other.getImagePath;
import com.fenvonix.rongyun.PictureUtil;
import com.fenvonix.service.xHttpClientUtils;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.push.Pushable;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.sdkmanager.PushSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.ToastMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformationActivity extends Activity implements View.OnClickListener {
	LinearLayout ll_seePersoninfo_bottom;
	Button btn_exitsign;
	LinearLayout ll_title;
	View titleView;
	ImageView iv_back ;
	TextView tv_common_title;
	/**
	 * Backed by the private "login" preferences file; the code reads the "loginStatus" flag and
	 * the "memberID" string from it, and writes the flag only when the exit button is pressed.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	ReWriteGridView gv_person_head_image;
	/**
	 * Photos from the most recent memberPhotoQuery response, in server order. MyGridAdapter
	 * derives its cell count and images from this list, so every change must be followed by
	 * notifyDataSetChanged for the grid to match.
	 */
	List<photo> headList = new ArrayList<photo>();
	MyGridAdapter myAdapter;
	LinearLayout rl_personinfo_makefriends;
	LinearLayout rl_personinfo_quanquanhao;
	LinearLayout rl_personinfo_nickname;
	LinearLayout rl_personinfo_sex;
	LinearLayout rl_personinfo_signature;
	LinearLayout rl_personinfo_birthday;
	LinearLayout rl_personinfo_constellation;
	LinearLayout rl_personinfo_weight;
	LinearLayout rl_personinfo_figure;
	LinearLayout rl_personinfo_role;
	LinearLayout rl_personinfo_residence;
	LinearLayout rl_personinfo_hometown;
	LinearLayout rl_personinfo_blood;
	LinearLayout rl_personinfo_job;
	LinearLayout rl_personinfo_education;
	LinearLayout rl_personinfo_situation;
	LinearLayout rl_personinfo_height;
	LinearLayout rl_personinfo_feelings;
	LinearLayout rl_personinfo_qq;
	LinearLayout rl_personinfo_weixin;
	LinearLayout rl_personinfo_email;
	TextView tv_personinfo_makefriends;
	TextView tv_personinfo_quanquanhao;
	TextView tv_personinfo_nickname;
	TextView tv_personinfo_sex;
	TextView tv_personinfo_signature;
	TextView tv_personinfo_birthday;
	TextView tv_personinfo_constellation;
	TextView tv_personinfo_weight;
	TextView tv_personinfo_figure;
	TextView tv_personinfo_role;
	TextView tv_personinfo_residence;
	TextView tv_personinfo_hometown;
	TextView tv_personinfo_blood;
	
	TextView tv_personinfo_job;
	TextView tv_personinfo_education;
	TextView tv_personinfo_situation;
	TextView tv_personinfo_height;
	TextView tv_personinfo_feelings;
	TextView tv_personinfo_qq;
	TextView tv_personinfo_weixin;
	TextView tv_personinfo_email;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView; Android throws if a feature
		// is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information);
		sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		initView();
		getVIPHeadImage();
		getData();
	}
	/**
	 * Progress dialog for getData. It is reassigned on every call, so the callbacks dismiss
	 * whichever dialog the most recent getData call created.
	 */
	Dialog dialogInfo;
	
	private void initView() {
				ll_seePersoninfo_bottom = (LinearLayout) findViewById(R.id.ll_seePersonInfo_bottom);
				ll_seePersoninfo_bottom.setVisibility(View.GONE);
				btn_exitsign = (Button) findViewById(R.id.btn_exitsign);
				btn_exitsign.setOnClickListener(this);

				ll_title = (LinearLayout) findViewById(R.id.ll_personal_title);
				// The shared title bar is inflated without a parent and then appended to ll_title.
				// Because there is no parent at inflate time, layout params on the XML root are
				// not applied.
				titleView = LayoutInflater.from(this).inflate(R.layout.common_title, null);
				iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
				iv_back.setOnClickListener(this);
				tv_common_title = (TextView) titleView.findViewById(R.id.tv_common_title);
				tv_common_title.setText("个人信息");
				// The font is loaded from assets on every onCreate and applied only to the title
				// text.
				Typeface face =Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");
				tv_common_title.setTypeface(face);
				ll_title.addView(titleView);
				rl_personinfo_makefriends = (LinearLayout) findViewById(R.id.ll_personinfo_makefriends);
				rl_personinfo_makefriends.setOnClickListener(this);
				rl_personinfo_quanquanhao = (LinearLayout) findViewById(R.id.rl_personinfo_quanquanhao);
				rl_personinfo_quanquanhao.setOnClickListener(this);
				rl_personinfo_nickname = (LinearLayout) findViewById(R.id.rl_personinfo_nickname);
				rl_personinfo_nickname.setOnClickListener(this);
				rl_personinfo_sex = (LinearLayout) findViewById(R.id.rl_personinfo_sex);
				// The sex row is display-only here: it gets no click listener and is explicitly
				// marked non-clickable.
				rl_personinfo_sex.setClickable(false);
				rl_personinfo_signature = (LinearLayout) findViewById(R.id.rl_personinfo_signature);
				rl_personinfo_signature.setOnClickListener(this);
				rl_personinfo_birthday = (LinearLayout) findViewById(R.id.rl_personinfo_birthday);
				rl_personinfo_birthday.setOnClickListener(this);
				rl_personinfo_constellation = (LinearLayout) findViewById(R.id.rl_personinfo_constellation);
				rl_personinfo_constellation.setOnClickListener(this);
				rl_personinfo_weight = (LinearLayout) findViewById(R.id.rl_personinfo_weight);
				rl_personinfo_weight.setOnClickListener(this);
				rl_personinfo_figure = (LinearLayout) findViewById(R.id.rl_personinfo_figure);
				rl_personinfo_figure.setOnClickListener(this);
				rl_personinfo_role = (LinearLayout) findViewById(R.id.rl_personinfo_role);
				rl_personinfo_role.setOnClickListener(this);
				rl_personinfo_residence = (LinearLayout) findViewById(R.id.rl_personinfo_residence);
				rl_personinfo_residence.setOnClickListener(this);
				rl_personinfo_hometown = (LinearLayout) findViewById(R.id.rl_personinfo_hometown);
				rl_personinfo_hometown.setOnClickListener(this);
				rl_personinfo_blood = (LinearLayout) findViewById(R.id.rl_personinfo_blood);
				rl_personinfo_blood.setOnClickListener(this);
				rl_personinfo_job = (LinearLayout) findViewById(R.id.rl_personinfo_job);
				rl_personinfo_job.setOnClickListener(this);
				rl_personinfo_education = (LinearLayout) findViewById(R.id.rl_personinfo_education);
				rl_personinfo_education.setOnClickListener(this);
				rl_personinfo_situation = (LinearLayout) findViewById(R.id.rl_personinfo_situation);
				rl_personinfo_situation.setOnClickListener(this);
				rl_personinfo_height = (LinearLayout) findViewById(R.id.rl_personinfo_height);
				rl_personinfo_height.setOnClickListener(this);
				rl_personinfo_feelings = (LinearLayout) findViewById(R.id.rl_personinfo_feelings);
				rl_personinfo_feelings.setOnClickListener(this);
				rl_personinfo_qq = (LinearLayout) findViewById(R.id.rl_personinfo_qq);
				rl_personinfo_qq.setOnClickListener(this);
				rl_personinfo_weixin = (LinearLayout) findViewById(R.id.rl_personinfo_weixin);
				rl_personinfo_weixin.setOnClickListener(this);
				rl_personinfo_email = (LinearLayout) findViewById(R.id.rl_personinfo_email);
				rl_personinfo_email.setOnClickListener(this);
				tv_personinfo_makefriends = (TextView) findViewById(R.id.tv_personinfo_makefriends);
				tv_personinfo_quanquanhao = (TextView) findViewById(R.id.tv_personinfo_quanquanhao);
				tv_personinfo_nickname = (TextView) findViewById(R.id.tv_personinfo_nickname);
				tv_personinfo_sex = (TextView) findViewById(R.id.tv_personinfo_sex);
				tv_personinfo_signature = (TextView) findViewById(R.id.tv_personinfo_signature);
				tv_personinfo_birthday = (TextView) findViewById(R.id.tv_personinfo_birthday);
				tv_personinfo_constellation = (TextView) findViewById(R.id.tv_personinfo_constellation);
				tv_personinfo_weight = (TextView) findViewById(R.id.tv_personinfo_weight);
				tv_personinfo_figure = (TextView) findViewById(R.id.tv_personinfo_figure);
				tv_personinfo_role = (TextView) findViewById(R.id.tv_personinfo_role);
				tv_personinfo_residence = (TextView) findViewById(R.id.tv_personinfo_residence);
				tv_personinfo_hometown = (TextView) findViewById(R.id.tv_personinfo_hometown);
				tv_personinfo_blood = (TextView) findViewById(R.id.rv_personinfo_blood);
				
				tv_personinfo_job= (TextView) findViewById(R.id.tv_personinfo_job);
				tv_personinfo_education= (TextView) findViewById(R.id.tv_personinfo_education);
				tv_personinfo_situation= (TextView) findViewById(R.id.tv_personinfo_situation);
				tv_personinfo_height= (TextView) findViewById(R.id.tv_personinfo_height);
				tv_personinfo_feelings= (TextView) findViewById(R.id.tv_personinfo_feelings);
				tv_personinfo_qq= (TextView) findViewById(R.id.tv_personinfo_qq);
				tv_personinfo_weixin= (TextView) findViewById(R.id.tv_personinfo_weixin);
				tv_personinfo_email= (TextView) findViewById(R.id.tv_personinfo_email);
				
				gv_person_head_image = (ReWriteGridView) findViewById(R.id.gv_person_head_image);
				myAdapter=new MyGridAdapter(this);
				gv_person_head_image.setAdapter(myAdapter);
				// One listener serves both kinds of cell, distinguished by position against
				// headList.size(), the same test getView uses to draw the add cell.
				gv_person_head_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						// the cell after the last photo is the "add" button
						if (position == headList.size()) {
							modifyImageHead();
						} else {
							// A photo is deleted as soon as it is tapped, with no confirmation
							// step, using the server id stored in postId.
							deleteHeadImage(headList.get(position).postId);
						}
					}
				});
	}
	/**
	 * Checks run in a fixed order: network, then the loginStatus flag, then a member id. Each
	 * failed check shows a toast and returns before any dialog is created, so no dialog is left
	 * open on those paths. On success the JSON goes to setData.
	 */
	private void getData() {
		if (JudgeNet.isNetWorkConnect(this)){
			if(sharedPreferences.getBoolean("loginStatus",false)){
			String memberId;
			// AppVariable.memberID is global state that can be empty, for example after the
			// process restarts. It is refilled from preferences, and if the stored id is also
			// missing the user is asked to log in again.
			if (TextUtils.isEmpty(AppVariable.memberID)) {
				Log.e("AppVariable.memberID","AppVariable.memberID为空");
				AppVariable.memberID=sharedPreferences.getString("memberID", null);
				if (TextUtils.isEmpty(AppVariable.memberID)) {
					Toast.makeText(this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Log.e("getData", "333333333333333");
			View	view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
			TextView	tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
			tv_dialog.setText("正在获取个人信息...");
			dialogInfo=new Dialog(this, R.style.myDialogTheme);
			dialogInfo.setContentView(view);
			dialogInfo.show();
			memberId = AppVariable.memberID;
			// The same time string is both hashed and sent as a field. For memberId "42" and time
			// "1700000000000", the token is the MD5 of "42", the salt and "1700000000000" joined
			// in that order.
			String time = System.currentTimeMillis() + "";
			String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			String url = AppVariable.uriString + "/findMember";
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					dialogInfo.dismiss();
					// Failures are classified by substring of the exception's string form. Text
					// containing "refused" shows hint_failure_1, text containing "Timeout"
					// (case-sensitive) shows hint_failure_2, and anything else shows
					// hint_failure_3.
					String er = error + "";
					if (er.contains("refused")) {
						Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_1),Toast.LENGTH_SHORT).show();;
					} else if (er.contains("Timeout")) {
						Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						String json = arg0.result;
						JSONObject jsonObject =new JSONObject(json);
						// getString throws if retCode is absent. The catch below only logs it, and
						// the dialog is still dismissed because dismiss comes after the try/catch.
						String code = jsonObject.getString("retCode");
						// "T" is the only success code. "10012" gets its own toast, and every
						// other code shows hint_sucess_2.
						if (code.equals("T")) {
							setData(jsonObject);
						} else if (code.equals("10012")) {
							Toast.makeText(PersonalInformationActivity.this,"找不到会员", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialogInfo.dismiss();
				}
			});
			}else{
				Toast.makeText(this, "登录后才能查看", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Uses the same guards and signing as getData, but its own dialogImage. On success it rebuilds
	 * headList from the response, so the grid always mirrors the server's full list rather than
	 * applying local edits. It is called from onCreate, after an upload or delete succeeds, and
	 * when an editor returns result 110.
	 */
	public void getVIPHeadImage() {
		if (JudgeNet.isNetWorkConnect(this)){
			if(sharedPreferences.getBoolean("loginStatus",false)){
				String memberId;
				if(TextUtils.isEmpty(AppVariable.memberID)){
					AppVariable.memberID=sharedPreferences.getString("memberID", null);
					if(TextUtils.isEmpty(AppVariable.memberID)){
						Toast.makeText(this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				View	view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
				TextView	tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
				tv_dialog.setText("正在获取头像...");
				dialogImage = new Dialog(this, R.style.myDialogTheme);
				dialogImage.setContentView(view);
				dialogImage.show();
				memberId = AppVariable.memberID;
				String time = System.currentTimeMillis() + "";
				String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);

				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", time);
				params.addBodyParameter("token", token);
				// The photo endpoints carry a "?_wadl" query suffix; the profile endpoint
				// findMember does not.
				String url = AppVariable.uriString + "/memberPhotoQuery?_wadl";
				xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String msg) {
								dialogImage.dismiss();
								String er = error + "";
							if (er.contains("refused")) {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_1),Toast.LENGTH_SHORT).show();;
							} else if (er.contains("Timeout")) {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
							} else {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
							}
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									String json = arg0.result;
									JSONObject jsonObject = new JSONObject(json);
									String code = jsonObject.getString("retCode");
									if (code.equals("T")) {
										JSONArray array = jsonObject
												.getJSONArray("data");
										// The list is cleared before parsing. If an entry lacks
										// "id" or "photoPath", the loop stops with a partly filled
										// list and notifyDataSetChanged is skipped, so the grid
										// can briefly disagree with headList until it next
										// redraws.
										headList.clear();
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj = array.getJSONObject(i);
									photo	photo = new photo();
											// Each entry maps "id" to postId, which later calls
											// send as photoId, and "photoPath" to the URL the
											// adapter displays. For example, two entries give
											// headList size 2 and three grid cells.
											photo.postId = obj.getString("id");
											photo.uriString = obj.getString("photoPath");
											headList.add(photo);
										}
										myAdapter.notifyDataSetChanged();
									} else if (code.equals("10012")) {
										Toast.makeText(PersonalInformationActivity.this,"找不到会员", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialogImage.dismiss();
							}
						});
			}else{
				Toast.makeText(this, "登录后才能查看", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Has no network or login check and shows no dialog of its own. It queries the photo list
	 * again, replaces headList, and then sends a second request naming the last listed photo as
	 * the default. Its onFailure dismisses dialogImage, the field owned by getVIPHeadImage.
	 */
	public void setDefaultPhoto() {	
		String memberId;
		memberId = AppVariable.memberID;
		String time = System.currentTimeMillis() + "";
		String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);

		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("time", time);
		params.addBodyParameter("token", token);
		String url = AppVariable.uriString + "/memberPhotoQuery?_wadl";
		xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						dialogImage.dismiss();
						String er = error + "";
					if (er.contains("refused")) {
					Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_1),Toast.LENGTH_SHORT).show();
					} else if (er.contains("Timeout")) {
					Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
					} else {
					Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
					}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							String json = arg0.result;
							JSONObject jsonObject = new JSONObject(json);
							String code = jsonObject.getString("retCode");
							if (code.equals("T")) {
								JSONArray array = jsonObject.getJSONArray("data");
									// Declared outside the loop so that after the loop it still
									// refers to the last parsed entry. For data [a, b, c], photo
									// ends as c, and c's id is sent as photoId.
									photo photo = null;
								headList.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.getJSONObject(i);
								 photo = new photo();
									photo.postId = obj.getString("id");
									photo.uriString = obj.getString("photoPath");
									headList.add(photo);
								}
								myAdapter.notifyDataSetChanged();
								// the last photo in the list becomes the default one
								String memberId;
								// The default-photo request is signed again with a fresh time, not
								// with the outer request's time.
								memberId = AppVariable.memberID;
								String time = System.currentTimeMillis() + "";
								String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
								RequestParams params = new RequestParams();
								params.addBodyParameter("memberId", memberId);
								params.addBodyParameter("time", time);
								params.addBodyParameter("token", token);
								params.addBodyParameter("photoId", photo.postId);
								String url = AppVariable.uriString + "/memberPhotoDefault?_wadl";
								// Both callbacks are empty, so the result of setting the default
								// is neither shown nor retried. The grid is refreshed by the
								// separate getVIPHeadImage call that submitHeadImage makes.
								xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException error, String msg) {}
											@Override
											public void onSuccess(ResponseInfo<String> arg0) {}
										});
						} else if (code.equals("10012")) {
							Toast.makeText(PersonalInformationActivity.this,"找不到会员", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
	}

	@SuppressLint("NewApi")
	private void setData(JSONObject jsonObject) {
		MemberInfo info;
		try {
			jsonObject = jsonObject.getJSONObject("data");
			info = new MemberInfo();
			info.makefriends = jsonObject.getString("makeFriend");
			info.quanquanhao = jsonObject.getString("circle");
			info.birthday = jsonObject.getString("birthday");
			info.constellation = jsonObject.getString("constellation");
			info.phone = jsonObject.getString("phone");
			info.hometown = jsonObject.getString("hometown");
			info.weight = jsonObject.getString("weight");
			info.nickname = jsonObject.getString("nickname");
			info.sex = jsonObject.getString("sex");
			info.status = jsonObject.getString("status");
			info.profession = jsonObject.getString("profession");
			info.shape = jsonObject.getString("shape");
			info.education = jsonObject.getString("education");
			info.photo = jsonObject.getString("photo");
			info.password = jsonObject.getString("password");
			info.chugui = jsonObject.getString("chugui");
			info.id = jsonObject.getString("id");
			info.bloodType = jsonObject.getString("bloodType");
			info.height = jsonObject.getString("height");
			info.weixin = jsonObject.getString("weixin");
			info.email = jsonObject.getString("email");

			info.qq = jsonObject.getString("qq");
			info.address = jsonObject.getString("address");
			info.feeling = jsonObject.getString("feeling");
			info.role = jsonObject.getString("role");
			info.signature = jsonObject.getString("signature");
			info.lastLoginTime = jsonObject.getString("lastLoginTime");
			// An empty value sets "" rather than skipping the row, which clears text left over
			// from an earlier load when getData runs again after an edit.
			if (!TextUtils.isEmpty(info.makefriends)) {
				tv_personinfo_makefriends.setText(info.makefriends);
			} else {
				tv_personinfo_makefriends.setText("");
			}
			if (!TextUtils.isEmpty(info.quanquanhao)) {
				tv_personinfo_quanquanhao.setText(info.quanquanhao);
				// Once a value exists, the row is made non-clickable so it cannot be edited again.
				// Nothing here turns it back on, even if a later load returns an empty value.
				rl_personinfo_quanquanhao.setClickable(false);
			} else {
				tv_personinfo_quanquanhao.setText("");
			}
			if (!TextUtils.isEmpty(info.nickname)) {
				tv_personinfo_nickname.setText(info.nickname);
			} else {
				tv_personinfo_nickname.setText("");
			}
			if (!TextUtils.isEmpty(info.sex)) {
				tv_personinfo_sex.setText(info.sex);
			} else {
				tv_personinfo_sex.setText("");
			}
			if (!TextUtils.isEmpty(info.signature)) {
				tv_personinfo_signature.setText(info.signature);
			} else {
				tv_personinfo_signature.setText("");
			}
			if (!TextUtils.isEmpty(info.birthday)) {
				tv_personinfo_birthday.setText(info.birthday);
			} else {
				tv_personinfo_birthday.setText("");
			}
			if (!TextUtils.isEmpty(info.constellation)) {
				tv_personinfo_constellation.setText(info.constellation);
			} else {
				tv_personinfo_constellation.setText("");
			}
			if (!TextUtils.isEmpty(info.weight)) {
				// The unit is appended only for display. For example, "60" shows as "60kg" and
				// height "170" shows as "170cm", while empty values show nothing at all, not a
				// bare unit.
				tv_personinfo_weight.setText(info.weight+"kg");
			} else {
				tv_personinfo_weight.setText("");
			}
			if (!TextUtils.isEmpty(info.shape)) {
				tv_personinfo_figure.setText(info.shape);
			} else {
				tv_personinfo_figure.setText("");
			}
			if (!TextUtils.isEmpty(info.role)) {
				tv_personinfo_role.setText(info.role);
			} else {
				tv_personinfo_role.setText("");
			}
			if (!TextUtils.isEmpty(info.address)) {
				// The residence row shows the server's "address" field, and the situation row
				// further down shows "chugui". Row names and JSON keys do not match one to one, so
				// check this mapping when adding a field.
				tv_personinfo_residence.setText(info.address);
			} else {
				tv_personinfo_residence.setText("");
			}
			if (!TextUtils.isEmpty(info.hometown)) {
				tv_personinfo_hometown.setText(info.hometown);
			} else {
				tv_personinfo_hometown.setText("");
			}
			if (!TextUtils.isEmpty(info.bloodType)) {
				tv_personinfo_blood.setText(info.bloodType);
			} else {
				tv_personinfo_blood.setText("");
			}
			if (!TextUtils.isEmpty(info.profession)) {
				tv_personinfo_job.setText(info.profession);
			} else {
				tv_personinfo_job.setText("");
			}
			if (!TextUtils.isEmpty(info.education)) {
				tv_personinfo_education.setText(info.education);
			} else {
				tv_personinfo_education.setText("");
			}
			if (!TextUtils.isEmpty(info.chugui)) {
				tv_personinfo_situation.setText(info.chugui);
			} else {
				tv_personinfo_situation.setText("");
			}
			if (!TextUtils.isEmpty(info.height)) {
				tv_personinfo_height.setText(info.height+"cm");
			} else {
				tv_personinfo_height.setText("");
			}
			if (!TextUtils.isEmpty(info.feeling)) {
				tv_personinfo_feelings.setText(info.feeling);
			} else {
				tv_personinfo_feelings.setText("");
			}
			if (!TextUtils.isEmpty(info.qq)) {
				tv_personinfo_qq.setText(info.qq);
			} else {
				tv_personinfo_qq.setText("");
			}
			if (!TextUtils.isEmpty(info.weixin)) {
				tv_personinfo_weixin.setText(info.weixin);
			} else {
				tv_personinfo_weixin.setText("");
			}
			if (!TextUtils.isEmpty(info.email)) {
				tv_personinfo_email.setText(info.email);
			} else {
				tv_personinfo_email.setText("");
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	private void logout() {
		if (CommonUtils.isActivityAlive(this)
				&& !DeviceUtils
				.isNetworkAvailable(this)) { 
			ToastMsg.showShortMsgByResName("umeng_comm_not_network");
			return;
		}

		LoginSDKManager.getInstance().getCurrentSDK().logout(this, new LoginListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(int stCode, CommUser userInfo) {
				if (stCode != 200) {
					ToastMsg.showShortMsgByResName("umeng_comm_logout_failed");
				} else {
					String uid = CommConfig.getConfig().loginedUser.id;

					Log.e("", "### uid = " + uid);

					Pushable pushable = PushSDKManager.getInstance().getCurrentSDK();
					pushable.disable();

					CommConfig.getConfig().mMessageCount.clear();

					CommonUtils.logout();

					CommConfig.getConfig().loginedUser = new CommUser();

				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) 
		{
		case R.id.btn_exitsign:
			// Logging out clears the flag with commit, which writes synchronously, before
			// finishing. Any activity that reads "loginStatus" right after this one closes
			// therefore sees false.
			editor.putBoolean("loginStatus", false);
			editor.commit();
			JudgeLoginStatus.delete(this);
			AppVariable.memberID = "";
			Intent intent2 = new Intent(this, MainActivity.class);
			// setResult only hands result code 103 and this intent to whichever activity started
			// this one for a result; it does not start MainActivity.
			setResult(103, intent2);
			finish();
			break;
		case R.id.iv_back:
		finish();
		break;
		case R.id.ll_personinfo_makefriends:
		intent.setClass(this, AlerPersonInfoActivity.class);
			// "makefirend" is sent with that spelling; any change must be matched wherever the
			// type extra is compared.
			intent.putExtra("type", "makefirend");
			startActivityForResult(intent, 109);
		break;

			case R.id.rl_personinfo_signature:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "signature");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_quanquanhao:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "quanquanhao");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_nickname:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "nickname");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_sex:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "sex");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_birthday:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "birthday");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_height:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "height");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_weight:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "weight");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_figure:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "figure");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_role:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "role");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_feelings:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "feeling");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_residence:
				// Residence and hometown use the area picker instead of the generic editor. They
				// also pass this activity's name in the "activity" extra, alongside the type.
				intent.setClass(this, ChooseArearActivity.class);
				intent.putExtra("activity", "PersonalInformationActivity");
				intent.putExtra("type", "residence");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_hometown:
				intent.setClass(this, ChooseArearActivity.class);
				intent.putExtra("activity", "PersonalInformationActivity");
				intent.putExtra("type", "hometown");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_blood:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "blood");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_job:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "job");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_education:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "education");
				startActivityForResult(intent, 109);
				break;

			case R.id.rl_personinfo_situation:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "situation");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_qq:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "qq");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_weixin:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "weixin");
				startActivityForResult(intent, 109);
				break;
			case R.id.rl_personinfo_email:
				intent.setClass(this, AlerPersonInfoActivity.class);
				intent.putExtra("type", "email");
				startActivityForResult(intent, 109);
				break;
			default:
		break;

		}
	}
	/**
	 * Requires mounted external storage because onActivityResult writes the compressed JPEG to the
	 * storage root. Choice 0 opens the gallery with request 108, and any other choice opens the
	 * camera with request 107. The camera intent has no output file, so the camera returns only a
	 * small thumbnail in the "data" extra.
	 */
	private void modifyImageHead() {
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final CharSequence[] SEX_ITEM = { "相册", "相机" };
			new AlertDialog.Builder(this).setTitle("选择图片来源").setItems(SEX_ITEM, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_PICK);
						i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(i, 108);
					} else {
						Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent1, 107);
					}
				}
			}).create().show();

		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Last chosen or captured image path. It is a field, so it keeps its value across results; the
	 * camera branch relies on this when no thumbnail arrives.
	 */
	String imagePath =null;
	Bitmap bmp;
	Bitmap smallbmp;
	String finalStr =null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String pathname = null;
		Log.e("requestCode", requestCode + "");
		Log.e("resultCode", resultCode + "");
		if (data == null) {
			Toast.makeText(this, "返回数据为空", Toast.LENGTH_SHORT).show();
			
		}else if (requestCode == 109 && resultCode == 110) {
			Log.e("区域", "22222222222222222222");
			getData();
			getVIPHeadImage();
		}else if (requestCode == 109 && resultCode == 300) {
			getData();
		} else if (requestCode == 108 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			if (uri != null) {
				Log.e("uri==", uri + "");
				ContentResolver cr = this.getContentResolver();
				try {
					// The gallery image is resolved to a file path. The bitmap
					// PictureUtil.getSmallBitmap builds from that path is what gets compressed and
					// uploaded, not the full bitmap read from the content resolver.
					bmp =MediaStore.Images.Media.getBitmap(cr, uri);
					imagePath = getImagePath.getPath(PersonalInformationActivity.this, uri);
					smallbmp = PictureUtil.getSmallBitmap(imagePath);
					File savePortraitDir = new File(Environment.getExternalStorageDirectory().getPath());
					if (!savePortraitDir.exists()) {
						savePortraitDir.mkdir();
					}
					// Naming the file after the current millisecond time gives each pick a new
					// file in the storage root. Nothing here deletes these files after upload.
					File file = new File(savePortraitDir, System.currentTimeMillis() + 
							".jpg");
					FileOutputStream outputStream = new FileOutputStream(file);
					// Gallery picks are compressed at JPEG quality 50, and camera thumbnails at
					// 30.
					smallbmp.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
					outputStream.flush();
					outputStream.close();
					pathname = file.getAbsolutePath();
				
					
				} catch (Exception e) {
					// Any exception, including an unreadable path or a failed write, leaves
					// pathname null. The check below then shows a failure toast instead of
					// uploading.
					e.printStackTrace();
					Toast.makeText(PersonalInformationActivity.this, "选择图片错误，图片只能为jpg、png、jpeg等格式，不能是gif格式", Toast.LENGTH_SHORT).show();
				}
				Log.e("imagePath22", imagePath + "");
				Log.e("imagePath_finalStr", (smallbmp != null ? smallbmp.getByteCount() : 0) + "|||"+pathname);
				
				Toast.makeText(PersonalInformationActivity.this, pathname, Toast.LENGTH_SHORT).show();
				if (!TextUtils.isEmpty(pathname)) {
					submitHeadImage(pathname);
				} else {
					Toast.makeText(this, "选择图片失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.e("uri", "相册URI为空");
			}
		} else if (requestCode == 107 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			// A camera result without a URI is read from the "data" extra. A result that does
			// carry a URI is only logged, and nothing is uploaded.
			if (uri == null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// If the extras bundle is null, this block is skipped, and imagePath keeps
					// whatever an earlier pick or capture left in it. That path is what gets
					// submitted below.
					bmp =(Bitmap) bundle.get("data");
					File savePortraitDir = new File(Environment.getExternalStorageDirectory().getPath());
					if (!savePortraitDir.exists()) {
						savePortraitDir.mkdir();
					}
					String str3 = String.valueOf(System.currentTimeMillis());
					imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + str3
							+ ".jpg";
					try {
						FileOutputStream outputStream = new FileOutputStream(imagePath);
						bmp.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
						outputStream.flush();
						outputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				

				if (!TextUtils.isEmpty(imagePath)) {
					submitHeadImage(imagePath);
				}
			} else {
				Log.e("uri", "拍照URI不为空");
			}
		}
	}

	/**
	 * Each network operation has its own dialog field so overlapping operations dismiss only their
	 * own dialog. dialogImage is shared by getVIPHeadImage and the failure path of
	 * setDefaultPhoto.
	 */
	Dialog dialogImage;
	Dialog dialogImageUpload;
	Dialog dialogImageDelete;
	/**
	 * Has no login check and uses AppVariable.memberID as it stands. On success it starts
	 * setDefaultPhoto and getVIPHeadImage together; both clear and refill headList, so the grid
	 * ends with whichever response arrives last.
	 */
	public void submitHeadImage(String filePath) {
		if (JudgeNet.isNetWorkConnect(this)){
			String	memberId;
			View	view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
			TextView	tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
			tv_dialog.setText("正在上传头像...");
			dialogImageUpload = new Dialog(this, R.style.myDialogTheme);
			dialogImageUpload.setContentView(view);
			dialogImageUpload.show();
			memberId = AppVariable.memberID;
			String time = System.currentTimeMillis() + "";
			String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);

			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			// Adding a File as a body parameter makes the request carry the file contents along
			// with the signed fields.
			params.addBodyParameter("photo", new File(filePath));
			String url = AppVariable.uriString + "/memberPhoto?_wadl";
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							dialogImageUpload.dismiss();
							String er = error + "";
							if (er.contains("refused")) {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_1),Toast.LENGTH_SHORT).show();;
							} else if (er.contains("Timeout")) {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
						    } else {
							Toast.makeText(PersonalInformationActivity.this,"上传头像失败,"+getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								String json = arg0.result;
								Log.e("PersonalInformationActivity", json);
								Log.e("arg0.result", arg0.result + "");
								JSONObject jsonObject = new JSONObject(json);
								String code = jsonObject.getString("retCode");
								if (code.equals("T")) {
									Toast.makeText(PersonalInformationActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
								setDefaultPhoto();
								getVIPHeadImage();
							} else if (code.equals("10012")) {
								Toast.makeText(PersonalInformationActivity.this,"找不到会员", Toast.LENGTH_SHORT).show();
							} else {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
						}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialogImageUpload.dismiss();
					}
				});
		} else {
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}
	
	
	/**
	 * Sends the tapped photo's server id. On success it refetches the whole list rather than
	 * removing the entry locally, so headList positions always come from the server.
	 */
	public void deleteHeadImage(String postId) {
		if (JudgeNet.isNetWorkConnect(this)){
			String memberId;
			View	view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
			TextView	tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
			tv_dialog.setText("正在删除头像...");
			dialogImageDelete = new Dialog(this, R.style.myDialogTheme);
			dialogImageDelete.setContentView(view);
			dialogImageDelete.show();
			memberId = AppVariable.memberID;
			String time = System.currentTimeMillis() + "";
			String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);

			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("photoId", postId);
			String url = AppVariable.uriString + "/memberPhotoDelete?_wadl";
			// The failure and non-success branches leave headList unchanged, so the tapped photo
			// stays in the grid.
			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					dialogImageDelete.dismiss();
					String er = error + "";
					if (er.contains("refused")) {
					Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_1),Toast.LENGTH_SHORT).show();;
				    } else if (er.contains("Timeout")) {
					Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
				    } else {
					Toast.makeText(PersonalInformationActivity.this,"删除头像失败,"+getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						String json = arg0.result;
						Log.e("arg0.result", arg0.result + "");
						JSONObject jsonObject = new JSONObject(json);
						String code = jsonObject.getString("retCode");
						if (code.equals("T")) {
							Toast.makeText(PersonalInformationActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
							getVIPHeadImage();
						} else if (code.equals("10012")) {
							Toast.makeText(PersonalInformationActivity.this,"找不到会员", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(PersonalInformationActivity.this,getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialogImageDelete.dismiss();
				}
			});
		} else {
			Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * An inner class, so it reads the activity's headList and myAdapter directly. It holds no copy
	 * of the data, and its counts change as soon as headList changes.
	 */
	public class MyGridAdapter extends BaseAdapter {
		private int selectedPosition = -1;
		private LayoutInflater inflater;
		private boolean shape;
		BitmapUtils bitmapUtils = null;
		public boolean isShape() {
			return shape;
		}
		public void setShape(boolean shape) {
			this.shape = shape;
		}
		public MyGridAdapter(Context context) {
			inflater = LayoutInflater.from(PersonalInformationActivity.this);
			// The xUtils BitmapUtils loads the remote images for the cells asynchronously and
			// caches them.
			bitmapUtils = new BitmapUtils(context);
		}
		/**
		 * Only refreshes the grid from the current headList; it does not refetch anything.
		 */
		public void update() {
			loading();
		}
		// at most 6 photos; below that an extra "add" cell is shown
		@Override
		public int getCount() {
			// Examples: 3 photos give 4 cells with the add cell last, 0 photos give just the add
			// cell, and exactly 6 photos give 6 cells with no add cell. The cap applies only at
			// exactly 6, so 7 photos would give 8 cells.
			return headList.size() != 6 ? (headList.size() + 1) : 6;
		}
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
			// Recycled cells reuse the ViewHolder stored in the tag. Anything one branch sets on
			// holder.image therefore stays on that view until another branch overwrites it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			 // The add cell is the one at index headList.size(), matching the click listener's
			 // test. Its icon is decoded from resources each time the cell is bound.
			 if (position == headList.size()) 
			 {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused));
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				// GIF paths and empty paths show the logo instead of loading the URL. The logo is
				// set as the background, not the image source.
				if (headList.get(position).uriString.endsWith(".gif")
						|| TextUtils.isEmpty(headList.get(position).uriString)) {
					holder.image.setBackground(getResources().getDrawable(R.drawable.rainbow_logo));
				} else {
					// Loading is asynchronous, so a recycled cell may briefly show its previous
					// image until the new one arrives.
					bitmapUtils.display(holder.image,headList.get(position).uriString);
				}
			}
			return convertView;
		}
		 Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					myAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			};
		};
		public void loading() 
		{
			myAdapter.notifyDataSetChanged();
		}
		/**
		 * Caches the cell's ImageView in the view tag so recycled cells skip findViewById.
		 */
		public class ViewHolder {
			public ImageView image;
		}
	}

}
