/*
 * Shows the signed-in member's own posts in a pull-to-refresh, load-more list and lets them open,
 * edit, reload or delete each post. getData checks the network and login, posts a paging request
 * and fills tagList from the JSON reply, and MyCardAdapter draws rows from that same list.
 * starPosition and currentPage are shared paging state: refresh, edit results and deletes reset
 * them to 1 before calling getData, while load-more advances them by size. Each request shows a
 * progress dialog that its callback dismisses, and onLoad then stops the list's refresh and
 * load-more indicators.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.HouseDetailActivity;
import com.fenvonix.activity.HouseDetailNoSetActivity;
import com.fenvonix.activity.readingexhibition.ReadingExhibitionDetailActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.mylistview.XListView;
import com.fenvonix.service.xHttpClientUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener{
	private ImageView iv_back;
	private TextView tv_common_title, tv_common_notice;
	private RelativeLayout rlTitle;
	private View titleView;
	private LayoutInflater inflater;

	/**
	 * Single backing list for the adapter, the item-click routing, the edit and delete buttons and
	 * the delete request, so any index used with it must match the rows currently drawn.
	 */
	private ArrayList<CardInfo> tagList = new ArrayList<CardInfo>();
	
	LayoutInflater layoutInflater = null;
	
	private SharedPreferences mySharedPreferences;

	/**
	 * 1-based paging start sent as currentPage; onLoadMore adds size to it, so successive pages
	 * request 1, 11, 21 and so on.
	 */
	int starPosition = 1;
	XListView xlv_mine_mycard_list;
	ListView mycardList;
	MyCardAdapter myAdapter;
	View footerView;
	ProgressBar progressBar;
	TextView tvFooter;

	/**
	 * Step added to starPosition by onLoadMore and also sent as pageSize.
	 */
	int size = 10;
	
	String member = "";;
	String firstType = "";
	String secondType = "";
	String roleType = "";
	String shiyong = "";
	String province = "";
	String city = "";
	String area = "";
	String village = "";
	String huxing = "";
	String floor = "";
	String houseSource = "";
	String shareType = "";
	String currentPage = "";
	String pageSize = "";
	
	Dialog mycardDialog,deleteDialog;
	
	/**
	 * Set to true by a row's reload button and cleared when a query succeeds.
	 */
	boolean refreshBoo  = false;
	Dialog deleteMycardDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the content being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_mycard_list);
		
		mySharedPreferences = getSharedPreferences("login",
				Activity.MODE_PRIVATE);

		layoutInflater = LayoutInflater.from(this);

		initView();
		
		// Starts on page "1" so the first successful reply clears tagList before filling it.
		starPosition = 1;
		size = 10;
		pageSize = size +"";
		currentPage = String.valueOf(starPosition);
		getData();
	}

	private void initView() {
		
		rlTitle = (RelativeLayout) findViewById(R.id.rl_mune_mycard_title);
		inflater = LayoutInflater.from(this);
		titleView = inflater.inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_common_title = (TextView) titleView
				.findViewById(R.id.tv_common_title);
		tv_common_title.setText("我的帖子");
		Typeface face=Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf");
		tv_common_title.setTypeface(face);
		tv_common_notice = (TextView) titleView
				.findViewById(R.id.tv_common_notice);
		tv_common_notice.setVisibility(View.GONE);
		tv_common_notice.setOnClickListener(this);
		rlTitle.addView(titleView);

		xlv_mine_mycard_list = (XListView) findViewById(R.id.xlv_mine_mycard_list);
		// Enables the footer gesture that calls onLoadMore.
		xlv_mine_mycard_list.setPullLoadEnable(true);
		
		myAdapter = new MyCardAdapter(this);
		xlv_mine_mycard_list.setAdapter(myAdapter);
		xlv_mine_mycard_list.setXListViewListener(this);
		
		mycardList = (ListView) findViewById(R.id.lv_mine_mycard_list);
		footerView = layoutInflater.inflate(R.layout.xlistview_footer, null);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.xlistview_footer_progressbar);
		tvFooter = (TextView) footerView
				.findViewById(R.id.xlistview_footer_hint_textview);
		progressBar.setVisibility(View.GONE);
		tvFooter.setVisibility(View.VISIBLE);

		// The same adapter is set on both lists, so one notifyDataSetChanged call redraws both.
		mycardList.addFooterView(footerView);
		mycardList.setAdapter(myAdapter);
		
		xlv_mine_mycard_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Log.e("11111111111111111",""+position);
				
				Intent intent=new Intent();
				// List position 1 is read as tagList index 0, so every index here is position
				// minus one. Posts whose firstType is "彩虹公寓" open one of two house detail screens,
				// chosen by secondType; all other posts open the reading-exhibition detail screen.
				if(tagList.get(position - 1).firstType.equals("彩虹公寓")){
					if(tagList.get(position - 1).secondType.equals("日常租赁")){
						intent.setClass(MyCardActivity.this, HouseDetailActivity.class);
					}else{
						intent.setClass(MyCardActivity.this, HouseDetailNoSetActivity.class);
					}
				}else{
					intent.setClass(MyCardActivity.this, ReadingExhibitionDetailActivity.class);
				}
				Bundle bundle=new Bundle();
				bundle.putString("id", tagList.get(position - 1).id);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}

	private void getData() {

		
		// Gives up with a toast, without a request or a dialog, when there is no network or the
		// "loginStatus" flag in the "login" preferences is false.
		if(JudgeNet.isNetWorkConnect(MyCardActivity.this)){
			if(mySharedPreferences.getBoolean("loginStatus", false)){
				if(TextUtils.isEmpty(AppVariable.memberID)){
					Log.e("AppVariable.memberID", "AppVariable.memberID为空");
					// Restores the member ID from preferences when the shared static value is
					// empty, and stops if preferences have none either.
					AppVariable.memberID = mySharedPreferences.getString("memberID", null);
					if(TextUtils.isEmpty(AppVariable.memberID)){
						Toast.makeText(MyCardActivity.this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				if(TextUtils.isEmpty(AppVariable.memberID)){
					Toast.makeText(MyCardActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				}else{
					member = AppVariable.memberID;
					
					// The dialog is created only once all checks have passed, so every path that
					// reaches it sends a request whose callback dismisses it.
					View view=MyCardActivity.this.getLayoutInflater().inflate(R.layout.progress_dialog, null,false);
					TextView tv=(TextView) view.findViewById(R.id.tv_dialog);
					tv.setText("正在加载我的帖子...");
					mycardDialog=new Dialog(MyCardActivity.this, R.style.myDialogTheme);
					mycardDialog.setContentView(view);
					mycardDialog.show();
					
				
					String memberId = "";
					String time = System.currentTimeMillis() + "";
					// The token is the MD5 of memberId, a fixed salt and the current millisecond
					// time, and the same time value is sent with it.
					String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
					RequestParams params = new RequestParams();
					params.addBodyParameter("memberId", memberId);
					params.addBodyParameter("time", time);
					params.addBodyParameter("token", token);
					params.addBodyParameter("member", member);
					Log.e("member===", ""+member);
					params.addBodyParameter("currentPage", currentPage);
					params.addBodyParameter("pageSize", pageSize);
					Log.e("currentPage===", ""+currentPage);
					Log.e("pageSize===", ""+pageSize);
					
					// Both member and the paging pair are sent, so the reply is that member's
					// posts for the requested currentPage.
					String url = AppVariable.uriString + "/queryPost?_wadl";
					
					xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException execption,
								String msg) {
							
							String response = "" + execption;
							mycardDialog.dismiss();
							Log.e("onFailure--HttpException=", "");
							Log.e("onFailure--==String", msg);

							// Failures are classified by matching text in the exception's string
							// form, and each match shows a different message.
							if (response.contains("refused")) {
								Toast.makeText(MyCardActivity.this,
										getResources().getString(R.string.hint_failure_1),
										Toast.LENGTH_SHORT).show();
							} else if (response.contains("Timeout")) {
								Toast.makeText(MyCardActivity.this,
										getResources().getString(R.string.hint_failure_2),
										Toast.LENGTH_SHORT).show();
							}else if (response.contains("Not Found")) {
								Toast.makeText(MyCardActivity.this,
										"抱歉，没有符合类型的帖子。",
										Toast.LENGTH_SHORT).show();
								// A "Not Found" reply on the first page empties the list, so a
								// reload after the last post is deleted shows no rows.
								if(currentPage.equals("1")){
									tagList.clear();
								}
								myAdapter.notifyDataSetChanged();
							}else{
								Toast.makeText(MyCardActivity.this,
										getResources().getString(R.string.hint_failure_3),
										Toast.LENGTH_SHORT).show();
							}
							// Stops the list indicators on every failure path before the paging
							// rollback below.
							onLoad();
							// 加载更多失败：退回这一页的第一行，下次加载更多仍取这一页
							if (starPosition > 1) {
								starPosition -= size;
								currentPage = String.valueOf(starPosition);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {	
							
							Log.e("onSuccess", "" + responseInfo.result);
							String response = responseInfo.result;
							try {
								JSONObject contentJson = new JSONObject(response);
								// Only retCode "T" is treated as data. Any other code shows a
								// message and leaves tagList unchanged.
								if(contentJson.getString("retCode").equals("T")){
									if(refreshBoo){
										refreshBoo = false;
									}
									JSONArray rowsJsonArray = contentJson.getJSONArray("data");
									JSONObject rows_0_DataObject;
									// Page 1 replaces the list and later pages append to it. For
									// example, two loads of 10 rows give 20 entries until the next
									// page-1 load.
									if(currentPage.equals("1")){
										tagList.clear();
									}
									for (int i = 0; i < rowsJsonArray.length(); i++) {
										rows_0_DataObject = rowsJsonArray.getJSONObject(i);
										
										CardInfo cardInfo = new CardInfo();
										
										cardInfo.firstType = rows_0_DataObject.getString("firstType");
										cardInfo.secondType = rows_0_DataObject.getString("secondType");
										cardInfo.createTime = rows_0_DataObject.getString("createTime");
										cardInfo.contactName = rows_0_DataObject.getString("contactName");
										cardInfo.contactPhone = rows_0_DataObject.getString("contactPhone");
										cardInfo.contactWenxin = rows_0_DataObject.getString("contactWenxin");
										cardInfo.contactOther = rows_0_DataObject.getString("contactOther");
										cardInfo.contactQq = rows_0_DataObject.getString("contactQq");
										cardInfo.shiyong = rows_0_DataObject.getString("shiyong");
										cardInfo.city = rows_0_DataObject.getString("city");
										cardInfo.id = rows_0_DataObject.getString("id");
										cardInfo.unit = rows_0_DataObject.getString("unit");
										cardInfo.title = rows_0_DataObject.getString("title");
										cardInfo.price = rows_0_DataObject.getString("price");
										cardInfo.area = rows_0_DataObject.getString("area");
										cardInfo.province = rows_0_DataObject.getString("province");
										// modifyTime uses optString, so a missing key gives an
										// empty string and the row falls back to createTime. All
										// the fields above use getString, so one missing key
										// throws and stops the loop.
										cardInfo.modifyTime = rows_0_DataObject.optString("modifyTime");
										
										Log.e(rows_0_DataObject.optString("modifyTime")+"111111111111111", rows_0_DataObject.optString("modifyTime"));
										tagList.add(cardInfo);
									}
									// An empty array on any page leaves the list as it was and
									// shows the no-more-data toast.
									if(rowsJsonArray.length() == 0){
										Toast.makeText(MyCardActivity.this,"没有更多数据了", Toast.LENGTH_SHORT).show();
									}
									myAdapter.notifyDataSetChanged();
								
								}else{						
									Log.e("HousePropertyListActivity", ""+response);
									Toast.makeText(MyCardActivity.this,
											getResources().getString(R.string.hint_sucess_2),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// Runs after the try block, so the dialog is dismissed and the
							// indicators stopped even when the reply is not valid JSON.
							mycardDialog.dismiss();
							onLoad();
						}
					});
				}
			}else{
				Toast.makeText(MyCardActivity.this, "登录后才能查看", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(MyCardActivity.this, "请检查网络是否已连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	

	/**
	 * Caches one row's views in the row's tag, so a recycled view skips findViewById.
	 */
	private class ViewHold {
		RelativeLayout refresh, delete, modify;
		TextView tv_mycard_time, tv_mycard_title;
	}

	/**
	 * Builds each row from tagList by index. Title and time use a font loaded once from assets in
	 * the constructor.
	 */
	private class MyCardAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		Typeface typeface;

		public MyCardAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			typeface=Typeface.createFromAsset(getAssets(), "fonts/HYQiHeiX1-45W.ttf");
		}

		@Override
		public int getCount() {

			// The list count follows tagList directly, so a notifyDataSetChanged call is needed
			// after every change to it.
			return tagList == null ? 0 : tagList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the CardInfo, so callers must look rows up in
			// tagList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHold holder;
			// On a new row the three buttons are first wired to the activity's onClick, which
			// handles only iv_back. The listeners set below replace them on every bind.
			if (null == convertView) {
				holder = new ViewHold();
				convertView = inflater.inflate(R.layout.mine_mycard_list_view, null);
				holder.refresh = (RelativeLayout) convertView.findViewById(R.id.rl_mycard_list_view_refresh);
				holder.delete = (RelativeLayout) convertView.findViewById(R.id.rl_mycard_list_view_delete);
				holder.modify = (RelativeLayout) convertView.findViewById(R.id.rl_mycard_list_view_modify);
				holder.refresh.setOnClickListener(MyCardActivity.this);
				holder.delete.setOnClickListener(MyCardActivity.this);
				holder.modify.setOnClickListener(MyCardActivity.this);

				holder.tv_mycard_time = (TextView) convertView.findViewById(R.id.tv_mycard_time);
				holder.tv_mycard_title = (TextView) convertView.findViewById(R.id.tv_mycard_title);
				holder.tv_mycard_title.getPaint().setFakeBoldText(true);
				holder.tv_mycard_time.setTypeface(typeface);
				holder.tv_mycard_title.setTypeface(typeface);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHold) convertView.getTag();
			}
			// The listeners are rebuilt on every bind, so a recycled view captures the position it
			// now shows rather than an earlier one.
			final int pos = position;
			// Edit opens a different update screen depending on firstType and waits on request
			// code 100, which onActivityResult checks.
			holder.modify.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					
					Intent intent=new Intent();
					if(tagList.get(pos).firstType.equals("彩虹公寓")){
						intent.setClass(MyCardActivity.this, UpdateHouseWholeDetailActivity.class);
					}else{
						intent.setClass(MyCardActivity.this, UpdateReadingExhibitionPublishActivity.class);
					}
					intent.putExtra("id", tagList.get(pos).id);
					startActivityForResult(intent, 100);
				
				}
				
			});
			// Reload resets paging to the first page, so the reply clears and refills the whole
			// list.
			holder.refresh.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				
					 refreshBoo = true;
					 
						starPosition = 1;
						currentPage = String.valueOf(starPosition);
						getData();
				}
				
			});
			// The post is deleted only after the user confirms. Cancel closes the dialog and does
			// nothing else.
			holder.delete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					deleteMycardDialog = new AlertDialog.Builder(MyCardActivity.this)
				       .setTitle("我的帖子")  
				       .setMessage("是否删除该帖子？")  
				       .setPositiveButton("确定",   
				         new DialogInterface.OnClickListener() {   
				          public void onClick(DialogInterface dialog, int which) {             
								// Paging is reset before the delete so that the getData call after
								// a successful delete reloads from page 1 and clears the list.
								starPosition = 1;
								currentPage = String.valueOf(starPosition);
								Log.e("删除的位置pos", ""+pos);
								deleteMyCard(pos);
				          }   
				       })   
				       .setNeutralButton("取消",  
				         new DialogInterface.OnClickListener() {   
				          public void onClick(DialogInterface dialog, int which) {
				          }   
				       })   
				       .create();   
					 deleteMycardDialog.show(); 
				
					
				}
				
			});
			
			
			// Shows modifyTime when it is present and createTime otherwise.
			if(TextUtils.isEmpty(tagList.get(pos).modifyTime)){
				Log.e("createTime", tagList.get(pos).createTime);
				holder.tv_mycard_time.setText(tagList.get(pos).createTime);
			}else{
				Log.e("modifyTime", tagList.get(pos).modifyTime);
				holder.tv_mycard_time.setText(tagList.get(pos).modifyTime);
			}
			holder.tv_mycard_title.setText(tagList.get(pos).title);			
			return convertView;
		}

	}
	
	/**
	 * Sends the delete request for tagList[pos]. pos must still point at the same post when the
	 * user confirms, and a successful reply triggers a full getData reload.
	 */
	private void deleteMyCard(final int pos){
		
		if(JudgeNet.isNetWorkConnect(MyCardActivity.this)){
			
			// Unlike getData, this dialog is shown before the member ID is checked.
			View view=MyCardActivity.this.getLayoutInflater().inflate(R.layout.progress_dialog, null,false);
			TextView tv=(TextView) view.findViewById(R.id.tv_dialog);
			tv.setText("正在删除帖子...");
			deleteDialog=new Dialog(MyCardActivity.this, R.style.myDialogTheme);
			deleteDialog.setContentView(view);
			deleteDialog.show();
			
			if(TextUtils.isEmpty(AppVariable.memberID)){
				Toast.makeText(MyCardActivity.this, "请从新登录", Toast.LENGTH_SHORT).show();
			}else{
				member = AppVariable.memberID;
				String memberId = "";
				String time = System.currentTimeMillis() + "";
				String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId", memberId);
				params.addBodyParameter("time", time);
				params.addBodyParameter("token", token);
				// The server identifies the post by its id taken from tagList. No paging or member
				// field is sent.
				params.addBodyParameter("postId", tagList.get(pos).id);
				
				Log.e("删除的位置的帖子ID", ""+tagList.get(pos).id);
				
				String url = AppVariable.uriString + "/deletePost?_wadl";
				
				xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException execption,
							String msg) {
						
						String response = "" + execption;
						deleteDialog.dismiss();
						Log.e("onFailure--HttpException=", "");
						Log.e("onFailure--==String", msg);

						// Uses the same exception-text matching as getData, but with fixed message
						// strings and no list or paging change.
						if (response.contains("refused")) {
							Toast.makeText(MyCardActivity.this,"服务器未响应",
									Toast.LENGTH_SHORT).show();
						} else if (response.contains("Timeout")) {
							Toast.makeText(MyCardActivity.this,"链接超时",
									Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(MyCardActivity.this,
									"删除失败，请稍候再试",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {	
						
						Log.e("onSuccess", "" + responseInfo.result);
						String response = responseInfo.result;
						try {
							JSONObject contentJson = new JSONObject(response);
							if(contentJson.getString("retCode").equals("T")){
								// The list changes only through this reload. Nothing is removed
								// from tagList locally, so the rows stay as they were until the
								// reply arrives.
								getData();
								
							}else{						
								Toast.makeText(MyCardActivity.this,
										"貌似网络不给力，亲稍后再试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissed after both branches and after a JSON error, so the dialog
						// always closes once a reply arrives.
						deleteDialog.dismiss();
					}
				});
			}
		}else{
			Toast.makeText(MyCardActivity.this, "请检查网络是否已连接",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from page 1 only when the edit screen started with request code 100 returns
		// result code 101. Other results leave the list as it is.
		if(requestCode== 100 && resultCode==101){
			starPosition = 1;
			currentPage = String.valueOf(starPosition);
			getData();
		}
		
	}

	@Override
	public void onRefresh() {
		
		// Pull-to-refresh returns paging to 1, which makes the reply replace rather than append.
		starPosition = 1;
		currentPage = String.valueOf(starPosition);
		getData();
		
	}

	@Override
	public void onLoadMore() {
		
		// Advances by size, so from 1 the next request is currentPage "11". If that request fails,
		// onFailure subtracts size again and the next attempt asks for "11" once more.
		starPosition = starPosition + size;
		currentPage = String.valueOf(starPosition);
		getData();
		
	}
	
	/**
	 * Stops both indicators regardless of which one was running and stamps the refresh time.
	 */
	private void onLoad() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Calendar.HOUR is the 12-hour field (0–11), and the parts are joined without zero
        // padding. For example, 3:05:07 PM becomes "3:5:7".
        int nowHours = c.get(Calendar.HOUR);
        int nowMinutes = c.get(Calendar.MINUTE);
        int nowSeconds = c.get(Calendar.SECOND);

        // Both stop calls run on every path, because onLoad does not know whether a refresh or a
        // load-more started the request.
        xlv_mine_mycard_list.stopRefresh();
        xlv_mine_mycard_list.stopLoadMore();
        xlv_mine_mycard_list.setRefreshTime(nowHours+":"+nowMinutes+":"+nowSeconds);
    }
}
