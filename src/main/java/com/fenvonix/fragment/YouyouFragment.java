/*
 * Shows the signed-in member's friends and friend groups in two lists that take turns on screen,
 * and starts chat sessions through RongIM when a row is tapped. onCreate starts both downloads
 * before any view exists. Each response appends parsed entries to friendlList or groupList, and
 * the adapters hold those same lists, so a notifyDataSetChanged call is enough to refresh them.
 * Creating, deleting and joining groups each send a POST to the same server, signed with an MD5
 * token, and share one progress dialog field. The three title views switch lists or open the
 * create-group prompt.
 */
package com.fenvonix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.fenvonix.adapter.FriendAdapter;
import com.fenvonix.adapter.GroupAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.Friend;
import com.fenvonix.entity.Group;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.model.Conversation.ConversationType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouyouFragment extends Fragment implements OnClickListener {
	TextView tv_youyou_friends, tv_youyou_group, tv_youyou_creatGroup;
	ListView lv_youyou_f, lv_youyou_g;
	/**
	 * Holds whichever progress dialog was shown most recently; each request method replaces it,
	 * and every callback dismisses the one the field points to at that moment.
	 */
	Dialog dialog;
	/**
	 * Shared by reference with mFriendAdapter, so entries added in the network callback show up
	 * after notifyDataSetChanged without rebuilding the adapter.
	 */
	List<Friend> friendlList = new ArrayList<Friend>();
	/**
	 * Shared with groupAdapter in the same way; rows are appended by getGroupsDate and removed in
	 * place by the long-press handler.
	 */
	List<Group> groupList = new ArrayList<Group>();
	FriendAdapter mFriendAdapter;
	GroupAdapter groupAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_youyou, container, false);
		tv_youyou_friends = (TextView) view
				.findViewById(R.id.tv_youyoutitle_frinds);
		tv_youyou_friends.setOnClickListener(this);
		tv_youyou_group = (TextView) view.findViewById(R.id.tv_youyoutitle_group);
		tv_youyou_group.setOnClickListener(this);
		tv_youyou_creatGroup = (TextView) view
				.findViewById(R.id.tv_youyoutitle_createGroup);
		tv_youyou_creatGroup.setOnClickListener(this);
		
		lv_youyou_f = (ListView) view.findViewById(R.id.lv_yy_1);
		lv_youyou_g = (ListView) view.findViewById(R.id.lv_yy_2);
		// The adapters are built over the field lists, which onCreate may already be filling, so a
		// response that arrives before or after this point ends up in the same list.
		mFriendAdapter = new FriendAdapter(getActivity(), friendlList);
		lv_youyou_f.setAdapter(mFriendAdapter);
		lv_youyou_f.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps while no friends are loaded; otherwise the row position indexes
				// straight into friendlList to get the peer id and title.
				if(friendlList.size() > 0 ){
					// 打开好友会话界面
					RongIM.getInstance().startConversation(getActivity(), ConversationType.PRIVATE, friendlList.get(position).getId(), friendlList.get(position).getNickname());
				}
			}
		});
		
		groupAdapter = new GroupAdapter(getActivity(), groupList);
		lv_youyou_g.setAdapter(groupAdapter);
		lv_youyou_g.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 启动群聊天会话界面
				RongIM.getInstance().startGroupChat(getActivity(), groupList.get(position).getId(), groupList.get(position).getRemark());
			}
		});
		lv_youyou_g.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 长按好友组，删除好友组
				deleteGroup(groupList.get(position).getRemark());
				// The id is read from groupList before the remove at the next step, because
				// afterwards position would point to the following group.
				RongIM.getInstance().getRongIMClient().removeConversation(ConversationType.GROUP, groupList.get(position).getId());
				RongIM.getInstance().getRongIMClient().clearMessages(ConversationType.GROUP, groupList.get(position).getId());
				// Removing from the shared list and then notifying is what takes the row off
				// screen.
				groupList.remove(position);
				groupAdapter.notifyDataSetChanged();
				// Returning true consumes the long press, so the ordinary click listener does not
				// also open the chat.
				return true;
			}
		});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so these requests can finish before the adapters
		// exist; that is why the success callbacks check the adapter for null.
		getFriendsDate();
		getGroupsDate();
	}

	// 获取好友列表
	public void getFriendsDate() {
		// When offline, nothing is sent and only a toast is shown; the dialog field is left
		// unchanged.
		if (JudgeNet.isNetWorkConnect(getActivity())) {
			// 自定义对话框
			View layout = getActivity()
					.getLayoutInflater().inflate(R.layout.progress_dialog, null,
							false);
			TextView tv_dialog = (TextView) layout.findViewById(R.id.tv_dialog);
			tv_dialog.setText(R.string.loading);
			dialog = new Dialog(getActivity(), R.style.myDialogTheme);
			dialog.setContentView(layout);
			dialog.show();

			String id = AppVariable.memberID;
			// The same millisecond timestamp goes into the token and into the "time" body
			// parameter, so both always describe one moment.
			String time = "" + System.currentTimeMillis();
			// The token is the MD5 of the member id, a fixed string and the timestamp,
			// concatenated in that order.
			String token = MD5Service.GetMD5Code(id + "TOKEN_SALT_PLACEHOLDER" + time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", AppVariable.memberID);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);

			String url = AppVariable.uriString + "/queryFriend?_wadl";
			// The 5000 passed to HttpUtils is the request timeout in milliseconds.
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// The callback can arrive after the fragment has left its activity;
							// without this check getResources and the toast would have no context.
							if (getActivity() == null) return; // 已离开界面
							// The failure is sorted by the error's text. For example, text
							// containing "refused" gives hint_failure_1 and text containing
							// "Timeout" gives hint_failure_2. The first match wins, and anything
							// else gives hint_failure_3.
							String m = "" + error;
							dialog.dismiss();
							if (m.contains("refused")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_1), Toast.LENGTH_SHORT)
										.show();
							} else if (m.contains("Timeout")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_2), Toast.LENGTH_SHORT)
										.show();

							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_3), Toast.LENGTH_SHORT)
										.show();
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.e("fff", result);
							if (getActivity() == null) return; // 已离开界面
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Only retCode "T" adds rows. Other codes leave the list unchanged
								// with no message. A missing retCode throws a JSONException, which
								// is caught below, so the dialog is still dismissed.
								if (jsonObject.getString("retCode").equals("T")) {
									JSONArray jarr = jsonObject
											.getJSONArray("data");
									// Entries are appended, not replaced, so callers that reload
									// must clear the list first; onClick only fetches when the
									// list is empty.
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject jo = jarr.getJSONObject(i);
										// optString returns an empty string for a missing key, so
										// an incomplete entry still becomes a Friend.
										Friend friend = new Friend(jo
												.optString("id"), jo
												.optString("nickname"), jo
												.optString("photoPath"));
										friendlList.add(friend);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Null when the response beats onCreateView; the list is still filled
							// and the adapter shows it once it is created.
							if (mFriendAdapter != null) {
								mFriendAdapter.notifyDataSetChanged();
							}
							dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(getActivity(), "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	// 获取好友组列表
	public void getGroupsDate() {
		// Unlike the other requests this one shows no progress dialog, so it never replaces or
		// dismisses the dialog field.
		if (JudgeNet.isNetWorkConnect(getActivity())) {
			String id = AppVariable.memberID;
			String time = "" + System.currentTimeMillis();
			String token = MD5Service.GetMD5Code(id + "TOKEN_SALT_PLACEHOLDER" + time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", AppVariable.memberID);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			String url = AppVariable.uriString + "/queryFriendGroup?_wadl";
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							if (getActivity() == null) return; // 已离开界面
							String m = "" + error;
							if (m.contains("refused")) {
								Toast.makeText(getActivity(),
										getResources().getString(
												R.string.hint_failure_1), Toast.LENGTH_SHORT).show();
							} else if (m.contains("Timeout")) {
								Toast.makeText(getActivity(),
										getResources().getString(
												R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(),
										getResources().getString(
												R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.e("ggg", result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getString("retCode").equals("T")) {
									JSONArray jarr = jsonObject
											.getJSONArray("data");
									for (int i = 0; i < jarr.length(); i++) {
										JSONObject jo = jarr.getJSONObject(i);
										Group group = new Group(jo
												.optString("id"), jo
												.optString("remark"));
										// Each group keeps only its id and remark; the remark is
										// later the key used for deletion and the chat title.
										groupList.add(group);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (groupAdapter != null) {
								groupAdapter.notifyDataSetChanged();
							}
						}
					});
		} else {
			Toast.makeText(getActivity(), "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	// 创建好友组
	public void CreateGroup(String groupName) {
		if (JudgeNet.isNetWorkConnect(getActivity())) {
			// 自定义对话框
			View layout = getActivity()
					.getLayoutInflater().inflate(R.layout.progress_dialog, null,
							false);
			TextView tv_dialog = (TextView) layout.findViewById(R.id.tv_dialog);
			tv_dialog.setText(R.string.loading);
			dialog = new Dialog(getActivity(), R.style.myDialogTheme);
			dialog.setContentView(layout);
			dialog.show();

			String id = AppVariable.memberID;
			String time = "" + System.currentTimeMillis();
			String token = MD5Service.GetMD5Code(id + "TOKEN_SALT_PLACEHOLDER" + time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", id);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("remark", groupName);
			String url = AppVariable.uriString + "/friendGroup?_wadl";
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							if (getActivity() == null) return; // 已离开界面
							String m = "" + error;
							dialog.dismiss();
							if (m.contains("refused")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_1), Toast.LENGTH_SHORT)
										.show();
							} else if (m.contains("Timeout")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_2), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_3), Toast.LENGTH_SHORT)
										.show();
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.e("createGroup", result);
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getString("retCode").equals("T")) {
									final JSONObject jdata = jsonObject
											.getJSONObject("data");
									// 用返回的群组id和名称加入融云群组
									RongIM.getInstance().getRongIMClient().joinGroup(jdata.optString("id"), jdata.optString("remark"), new OperationCallback(){
										@Override
										public void onSuccess() {
											
										}
										@Override
										public void onError(ErrorCode errorCode) {
											
										}
									});
									if (getActivity() == null) return; // 已离开界面
									Toast.makeText(getActivity(),
											"创建好友组成功！", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This runs whether or not retCode was "T" or parsing failed, so the
							// group list is always reloaded after a create attempt.
							if (getActivity() == null) return; // 已离开界面
							dialog.dismiss();
							groupList.clear();
							// getGroupsDate is asynchronous, so the notify on the next line shows
							// the cleared list; the rows come back when that request's callback
							// notifies again.
							getGroupsDate();
							groupAdapter.notifyDataSetChanged();
						}
					});
		} else {
			Toast.makeText(getActivity(), "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	// 删除好友组
	public void deleteGroup(String groupRemark) {
		if (JudgeNet.isNetWorkConnect(getActivity())) {
			// 自定义对话框
			View layout = getActivity()
					.getLayoutInflater().inflate(R.layout.progress_dialog, null,
							false);
			TextView tv_dialog = (TextView) layout.findViewById(R.id.tv_dialog);
			tv_dialog.setText(R.string.loading);
			dialog = new Dialog(getActivity(), R.style.myDialogTheme);
			dialog.setContentView(layout);
			dialog.show();

			String id = AppVariable.memberID;
			String time = "" + System.currentTimeMillis();
			String token = MD5Service.GetMD5Code(id + "TOKEN_SALT_PLACEHOLDER" + time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", AppVariable.memberID);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("remark", groupRemark);
			String url = AppVariable.uriString + "/deleteFriendGroup?_wadl";
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							if (getActivity() == null) return; // 已离开界面
							String m = "" + error;
							dialog.dismiss();
							if (m.contains("refused")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_1), Toast.LENGTH_SHORT)
										.show();
							} else if (m.contains("Timeout")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_2), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_3), Toast.LENGTH_SHORT)
										.show();
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.e("delete group----", result);
							if (getActivity() == null) return; // 已离开界面
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Only a success toast is shown; the local row was already removed
								// by the caller whatever this response says.
								if (jsonObject.getString("retCode").equals("T")) {
									Toast.makeText(getActivity(), "删除群成功！",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(getActivity(), "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	// 拉好友进入群
	public void JoinGroup(String friendID, String GroupID) {
		if (JudgeNet.isNetWorkConnect(getActivity())) {
			// 自定义对话框
			View layout = getActivity()
					.getLayoutInflater().inflate(R.layout.progress_dialog, null,
							false);
			TextView tv_dialog = (TextView) layout.findViewById(R.id.tv_dialog);
			tv_dialog.setText(R.string.loading);
			dialog = new Dialog(getActivity(), R.style.myDialogTheme);
			dialog.setContentView(layout);
			dialog.show();

			String id = AppVariable.memberID;
			String time = "" + System.currentTimeMillis();
			String token = MD5Service.GetMD5Code(id + "TOKEN_SALT_PLACEHOLDER" + time);
			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", AppVariable.memberID);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("groupFriendId", GroupID);
			params.addBodyParameter("friendId", friendID);
			String url = AppVariable.uriString + "/friendGroupDetail?_wadl";
			HttpUtils httpUtils = new HttpUtils(5000);
			httpUtils.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							if (getActivity() == null) return; // 已离开界面
							String m = "" + error;
							dialog.dismiss();
							if (m.contains("refused")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_1), Toast.LENGTH_SHORT)
										.show();
							} else if (m.contains("Timeout")) {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_2), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.hint_failure_3), Toast.LENGTH_SHORT)
										.show();
							}

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							Log.e("join----", result);
							if (getActivity() == null) return; // 已离开界面
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getString("retCode").equals("T")) {
									// The success toast includes the raw response text after the
									// prefix.
									Toast.makeText(getActivity(), "拉好友" + result,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(getActivity(), "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_youyoutitle_frinds:
			// The two lists share the same space; showing one always hides the other.
			lv_youyou_f.setVisibility(View.VISIBLE);
			lv_youyou_g.setVisibility(View.GONE);
			// Fetches only when the list is empty, so switching back and forth does not append
			// duplicate rows; otherwise it just redraws.
			if (friendlList.size() <= 0) {
				getFriendsDate();
				// The adapter is normally already set by onCreateView; this branch covers a null
				// adapter.
				if (mFriendAdapter == null) {
					mFriendAdapter = new FriendAdapter(getActivity(), friendlList);
					lv_youyou_f.setAdapter(mFriendAdapter);
				}

			} else {
				mFriendAdapter.notifyDataSetChanged();
			}

			break;

		case R.id.tv_youyoutitle_group:
			lv_youyou_f.setVisibility(View.GONE);
			lv_youyou_g.setVisibility(View.VISIBLE);
			if (groupList.size() <= 0) {
				getGroupsDate();
				if (groupAdapter == null) {
					groupAdapter = new GroupAdapter(getActivity(), groupList);
					lv_youyou_g.setAdapter(groupAdapter);
				}
			} else {
				groupAdapter.notifyDataSetChanged();
			}

			break;

		case R.id.tv_youyoutitle_createGroup:
			// The field for the group name, placed inside the alert dialog.
			final EditText inputServer = new EditText(getActivity());
			inputServer.setBackground(getResources().getDrawable(R.drawable.biankuang_blue_beijing_white));
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("请输入群组名称").setIcon(R.drawable.rainbow_logo_2).setView(inputServer)
					.setNegativeButton("取消", null);
			builder.setPositiveButton("创建", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An empty name is ignored without a message; the dialog still closes, because
					// the positive button always dismisses it.
					if (!TextUtils.isEmpty(inputServer.getText().toString())) {
						CreateGroup(inputServer.getText().toString());
					}
				}
			});
			builder.show();

			break;
		default:
			break;
		}
	}

}
