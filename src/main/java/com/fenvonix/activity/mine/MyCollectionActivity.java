/*
 * Shows the signed-in member's saved items in a list. Each row opens a detail screen, and in edit
 * mode rows can be ticked and removed on the server. onCreate builds the title bar and list and
 * wires row clicks, then getData posts a queryCollection request and refills tagList, which the
 * inner adapter reads for every row. Each entry's checked flag ("0" or "1") is shared by the
 * select-all toggle, the row checkboxes and the cancel button. Removal sends one deleteCollection
 * request per ticked entry, and each success calls getData again, so the list is reloaded from the
 * server.
 */
package com.fenvonix.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.HouseDetailActivity;
import com.fenvonix.activity.readingexhibition.ReadingExhibitionDetailActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.CardInfo;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.xHttpClientUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends Activity implements View.OnClickListener{

	private TextView tv_common_title;// 大标题
	private ImageView iv_back;// 返回键
	private RelativeLayout rlTitle;// 标题布局
	private View titleView;// 引用标题布局
	private LayoutInflater inflater;// 转换器
	/**
	 * True only while the edit bar is shown; the adapter reads it to decide whether each row's
	 * checkbox is visible.
	 */
	private boolean booEdit = false;//是否处于编辑状态

	ListView mycardList;// 我的收藏列表
	/**
	 * Filled only by getData's success callback and cleared before each refill, so list positions,
	 * adapter rows and item-click positions all index the same entries.
	 */
	private ArrayList<CardInfo> tagList=new ArrayList<CardInfo>();

	private TextView noResponse;
	private TextView tv_common_notice;//头部布局的编辑
	private TextView tv_selectall;//全选
	Button btn_cancel_collection;//取消收藏

	RelativeLayout rl_edit;
	MyCollectionAdapter myAdapter; 
	Dialog dialog;

	Dialog dialogCollection;
	Dialog dialogCancelCollection;

	private SharedPreferences mySharedPreferences;//登陆状态

	String member="";//用户信息
	String firstType="";//大类标记
	String secondType="";//小类标记
	String roleType="";//角色标记
	String shiyong="";
	String province="";
	String city="";
	String area="";
	String village="";
	String huxing="";
	String floor="";
	String houseSource="";
	String shareType="";

	/**
	 * Text of the loading dialog; after the first successful delete it becomes the refreshing text
	 * for every later reload in this activity.
	 */
	String hint="正在拼命加载。。。";
	float ux = 0;
	float x = 0;
	/**
	 * Reassigned on every getView call, so it refers to the holder of the row bound most recently.
	 */
	ViewHold hold=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mine_mycard_list);
		// The private "login" store supplies loginStatus and memberID to both getData and
		// cancelMyCollection.
		mySharedPreferences = this.getSharedPreferences("login", this.MODE_PRIVATE);
		// initView must run first because the listener setup and getData use the list, adapter and
		// empty-state views it looks up.
		initView();
		initClicklistener();
		getData();
	}


	/**
	 *初始化控件
	 *
	 **/
	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.rl_mune_mycard_title);
		inflater = LayoutInflater.from(this);
		// Inflated without a parent and only attached to rlTitle at the end of the title setup.
		titleView = inflater.inflate(R.layout.common_title, null);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_common_title = (TextView) titleView.findViewById(R.id.tv_common_title);
		tv_common_title.setText("我的收藏");
		Typeface face=Typeface.createFromAsset(getAssets(), "fonts/ZHS_TYPEFACE.ttf"); 
		tv_common_title.setTypeface(face);
		tv_common_notice = (TextView) titleView.findViewById(R.id.tv_common_notice);
		// The title's right-hand text works as the edit/done toggle; onClick decides the mode by
		// comparing this text.
		tv_common_notice.setVisibility(View.VISIBLE);
		tv_common_notice.setText("编辑");
		tv_common_notice.setOnClickListener(this);

		rlTitle.addView(titleView);	

		mycardList=(ListView) findViewById(R.id.lv_mine_mycard_list);//资源列表
		myAdapter=new MyCollectionAdapter(this);
		mycardList.setAdapter(myAdapter);

		rl_edit=(RelativeLayout)findViewById(R.id.rl_edit);
		// The edit bar with select-all and cancel stays hidden until edit mode is entered.
		rl_edit.setVisibility(View.GONE);
		//全选
		tv_selectall=(TextView)findViewById(R.id.tv_selectall);
		tv_selectall.setOnClickListener(this);
		// This label also stores the select-all state: onClick and the adapter both compare it
		// with "选择全部" and "取消选择".
		tv_selectall.setText("选择全部");
		//取消收藏
		btn_cancel_collection=(Button)findViewById(R.id.btn_cancel_collection);
		btn_cancel_collection.setOnClickListener(this);

				/* 无收藏时的提示 */
		noResponse = (TextView) findViewById(R.id.tv_mine_mycard_list_nocontext);
	}


	/**
	 *单击事件
	 *
	 **/
	private void initClicklistener(){

		//跳转到详情界面
		mycardList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent();
				//分类为彩虹公寓的跳转到公寓详情界面，其余跳转到展示详情界面
				if(tagList.get(arg2).firstType.equals("彩虹公寓")){
					intent.setClass(MyCollectionActivity.this,HouseDetailActivity.class);	
				}else{
					intent.setClass(MyCollectionActivity.this,ReadingExhibitionDetailActivity.class);
				}
				Bundle bun=new Bundle();
				//传递资源id
				bun.putString("id",tagList.get(arg2).id);
				intent.putExtras(bun);
				//设置跳转意图
				startActivity(intent);
			}

		});	
	}

	/**
	 *网络请求
	 *
	 **/
	private void getData(){
		// No network, a false loginStatus, or a memberID that cannot be recovered each end with a
		// toast and no request.
		if(JudgeNet.isNetWorkConnect(MyCollectionActivity.this)){
			boolean loginStatus=mySharedPreferences.getBoolean("loginStatus", false);
			if(loginStatus){
				if(TextUtils.isEmpty(AppVariable.memberID)){
					Log.e("AppVariable.memberID", "AppVariable.memberID为空");
					// An empty static memberID is restored from the saved preferences before the
					// request is built.
					AppVariable.memberID=mySharedPreferences.getString("memberID",null);
					if(TextUtils.isEmpty(AppVariable.memberID)){
						Toast.makeText(MyCollectionActivity.this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if(TextUtils.isEmpty(AppVariable.memberID)){
					Toast.makeText(MyCollectionActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				}else{
					member=AppVariable.memberID;
					//加载中提示框
					View view=getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
					TextView tv_dialog=(TextView)view.findViewById(R.id.tv_dialog);
					tv_dialog.setText(hint);
					if(dialog!=null) dialog.dismiss();//批量取消收藏时每取消一条都刷新一次，先关掉上一次的提示框
					dialog=new Dialog(MyCollectionActivity.this, R.style.myDialogTheme);
					dialog.setContentView(view);
					dialog.show();
					String memberId=AppVariable.memberID;
					String time=""+System.currentTimeMillis();
					// The token is the MD5 of memberId, a fixed string and the same millisecond
					// time sent as "time"; for memberId "42" and time "1000" it hashes "42" +
					// fixed string + "1000", so all three parameters must come from these same
					// values.
					String token=MD5Service.GetMD5Code(memberId+"TOKEN_SALT_PLACEHOLDER"+time);
					RequestParams params = new RequestParams();
					params.addBodyParameter("memberId",memberId);		
					params.addBodyParameter("time",time);	
					params.addBodyParameter("token",token);	

					String url=AppVariable.uriString+"/queryCollection?_wadl";
					// The callbacks below update views, toasts and tagList directly.
					xHttpClientUtils.post(url, params, new RequestCallBack<String>(){
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							dialog.dismiss();

							// The exception's text chooses the message: text containing "refused"
							// gives hint_failure_1, "Timeout" gives hint_failure_2, and anything
							// else gives hint_failure_3.
							String confirm=""+arg0;
							if(confirm.contains("refused")){
								Toast.makeText(MyCollectionActivity.this, getResources().getString(R.string.hint_failure_1), Toast.LENGTH_SHORT).show();
							}else if(confirm.contains("Timeout")){
								Toast.makeText(MyCollectionActivity.this, getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(MyCollectionActivity.this, getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
							}					
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String response = arg0.result;
							try {
								JSONObject jsonObject=new JSONObject(response);
								String code=jsonObject.getString("retCode");
								// Only retCode "T" replaces the list; any other code shows
								// hint_sucess_2 and leaves the current entries as they were.
								if(code.equals("T")){
									JSONArray jsonArray=jsonObject.getJSONArray("data");
									// Clearing first stops repeated refreshes after deletes from
									// stacking duplicate entries.
									tagList.clear();
									for(int i=0;i<jsonArray.length();i++){
										JSONObject json =jsonArray.getJSONObject(i);
										CardInfo entity=new CardInfo();
										// getString throws when a key is missing, which ends the
										// loop with only the earlier entries added and no adapter
										// refresh; modifyTime uses optString, so a missing value
										// becomes an empty string.
										entity.firstType=json.getString("firstType");//所属分类
										entity.secondType=json.getString("secondType");
										entity.createTime=json.getString("createTime");//时间
										entity.contactName=json.getString("contactName");//联系人
										entity.contactQq=json.getString("contactQq");//联系QQ
										entity.shiyong=json.getString("shiyong");//使用者
										entity.city=json.getString("city");//市
										entity.id=json.getString("id");//资源id
										entity.title=json.getString("title");//标题
										entity.area=json.getString("area");//县区
										entity.province=json.getString("province");//省
										entity.modifyTime=json.optString("modifyTime");
										// Every reload starts entries unticked, so selections made
										// before a refresh are dropped.
										entity.checked="0";
										tagList.add(entity);
									}
									// An empty result hides the list and shows the no-collection
									// text instead.
									if(tagList!=null
											&& tagList.size()>0){
										noResponse.setVisibility(View.GONE);
										mycardList.setVisibility(View.VISIBLE);
									}else{
										noResponse.setVisibility(View.VISIBLE);
										mycardList.setVisibility(View.GONE);
									}
									myAdapter.notifyDataSetChanged();
								}else{
									Toast.makeText(MyCollectionActivity.this, getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached after both a parsed response and a JSON error, because the
							// catch does not return.
							dialog.dismiss();
						}
					});
				}
			}else{
				Toast.makeText(MyCollectionActivity.this, "登录后才能查看", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(MyCollectionActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}



	/**
	 *事件监听
	 *
	 **/
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_common_notice:
			//编辑
			if(tv_common_notice.getText().toString().equals("编辑")){
				if(tagList!=null
						&& tagList.size()>0){
					rl_edit.setVisibility(View.VISIBLE);
					booEdit = true;
					tv_common_notice.setText("完成");
				}else{
					rl_edit.setVisibility(View.GONE);
				}

			}else{
				rl_edit.setVisibility(View.GONE);
				booEdit=false;
				tv_common_notice.setText("编辑");
			}
			// Rebinds every row so checkboxes appear or disappear to match booEdit.
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_selectall:
			// Select-all sets every flag to "1" and switches the label; pressing again resets
			// every flag to "0".
			if(tv_selectall.getText().equals("选择全部")){
				tv_selectall.setText("取消选择");
				//全部选中
				for(int i=0;i<tagList.size();i++){
					tagList.get(i).checked="1";
				}
			}else{
				//全部取消选中
				for(int i=0;i<tagList.size();i++){
					tagList.get(i).checked="0";
				}
				tv_selectall.setText("选择全部");
			}
			myAdapter.notifyDataSetChanged();
			break;
		case R.id.btn_cancel_collection:
			//取消收藏
			int lastINdex=tagList.size()-1;
			for(int i=lastINdex;i>-1;i--){
				if(tagList.get(i).checked.equals("1")){
					cancelMyCollection(i,tagList.get(i).id);
				}
			}
			break;
		}

	}

	/***
	 * 取消收藏
	 */
	private void cancelMyCollection(final int i,String id) {
		// Runs the same network, login and memberID checks as getData but shows no loading dialog.
		if(JudgeNet.isNetWorkConnect(MyCollectionActivity.this)){
			boolean loginStatus=mySharedPreferences.getBoolean("loginStatus", false);
			if(loginStatus){
				if(TextUtils.isEmpty(AppVariable.memberID)){
					Log.e("AppVariable.memberID", "AppVariable.memberID为空");
					AppVariable.memberID=mySharedPreferences.getString("memberID",null);
					if(TextUtils.isEmpty(AppVariable.memberID)){
						Toast.makeText(MyCollectionActivity.this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				String memberId=AppVariable.memberID;
				String time=""+System.currentTimeMillis();
				String token=MD5Service.GetMD5Code(memberId+"TOKEN_SALT_PLACEHOLDER"+time);
				RequestParams params = new RequestParams();
				params.addBodyParameter("memberId",memberId);		
				params.addBodyParameter("time",time);	
				params.addBodyParameter("token",token);
				// postId carries the entry id chosen by the cancel button, naming the collection
				// entry to delete.
				params.addBodyParameter("postId",id);

				String url=AppVariable.uriString+"/deleteCollection?_wadl";
				xHttpClientUtils.post(url, params, new RequestCallBack<String>(){
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						String confirm=""+arg0;
						if(confirm.contains("refused")){
							Toast.makeText(MyCollectionActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(MyCollectionActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();
						}					
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String response = arg0.result;
						try {
							JSONObject jsonObject=new JSONObject(response);
							String code=jsonObject.getString("retCode");
							if(code.equals("T")){
								//删除后重新刷新
								hint="正在刷新。。。";
								getData();
							}else if(code.equals("E")){
								Toast.makeText(MyCollectionActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(MyCollectionActivity.this, ""+jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}		
					}
				});
			}else{
				Toast.makeText(MyCollectionActivity.this, "登录后才能查看", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(MyCollectionActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 *填充列表
	 *
	 **/
	public class MyCollectionAdapter extends BaseAdapter{
		String edit;
		LayoutInflater inflater; 
		Context context;

		public MyCollectionAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count always follows tagList, so notifyDataSetChanged after changing tagList
			// is enough to redraw.
			return MyCollectionActivity.this.tagList == null ? 0 : MyCollectionActivity.this.tagList.size();
		}

		@Override
		public Object getItem(int arg0) {		
			// Returns the position rather than the CardInfo; rows read tagList by position
			// instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int tagPosition, View convertView, ViewGroup arg2) {
			View view=null;
			// New rows are inflated once and their child views cached in a ViewHold tag; recycled
			// rows reuse that holder instead of searching again.
			if(convertView==null){
				view=inflater.inflate(R.layout.mine_mycollection_list_view, null);
				hold=new ViewHold();
				hold.cb_mycollection=(CheckBox)view.findViewById(R.id.cb_mycollection);//选择框
				hold.tv_mycollection_title=(TextView)view.findViewById(R.id.tv_mycollection_title);//标题
				hold.tv_mycollection_firsttype=(TextView)view.findViewById(R.id.tv_mycollection_firsttype);//主要类型
				hold.tv_mycollection_secondtype=(TextView)view.findViewById(R.id.tv_mycollection_secondtype);//次要类型
				hold.tv_mycollection_createtime=(TextView)view.findViewById(R.id.tv_mycollection_createtime);//创建时间			
				hold.iv_mycollection_delete=(ImageView)view.findViewById(R.id.iv_mycollection_delete);//删除按键
				hold.rl_mycollection_delete=(RelativeLayout)view.findViewById(R.id.rl_mycollection_delete);//删除按键背景
				hold.ll_parent = (LinearLayout)view.findViewById(R.id.ll_parent);
				hold.ll_mycollection = (LinearLayout)view.findViewById(R.id.ll_mycollection);
				view.setTag(hold);
			}else{
				view=convertView;
				hold=(ViewHold)view.getTag();
			}
			//标题
			hold.tv_mycollection_title.setText(tagList.get(tagPosition).title);		
			//类型
			hold.tv_mycollection_firsttype.setText(tagList.get(tagPosition).firstType);
			
			// An empty secondType hides its label, so recycled rows do not keep the previous
			// entry's text.
			if(!TextUtils.isEmpty(tagList.get(tagPosition).secondType)){
				hold.tv_mycollection_secondtype.setVisibility(View.VISIBLE);
				hold.tv_mycollection_secondtype.setText(tagList.get(tagPosition).secondType);
			}else{
				hold.tv_mycollection_secondtype.setVisibility(View.GONE);
			}
			//时间
			if(TextUtils.isEmpty(tagList.get(tagPosition).modifyTime)){
				// Reached only when modifyTime is empty; otherwise the modify time is shown in
				// place of the creation time.
				hold.tv_mycollection_createtime.setText(tagList.get(tagPosition).createTime);
			}else{
				hold.tv_mycollection_createtime.setText(tagList.get(tagPosition).modifyTime);
			}
			//编辑状态
			if(booEdit){
				hold.cb_mycollection.setVisibility(View.VISIBLE);
			}else{
				hold.cb_mycollection.setVisibility(View.GONE);
			}
			// While select-all is active every row shows as checked whatever its flag; otherwise
			// the entry's own flag decides.
			if(tv_selectall.getText().equals("取消选择")){
				hold.cb_mycollection.setChecked(true);
			}else{
				if(tagList.get(tagPosition).checked.equals("1")){
					hold.cb_mycollection.setChecked(true);
				}else{
					hold.cb_mycollection.setChecked(false);
				}	
			}

			// The listener is set again on each bind so it acts on this row's current position; a
			// tap turns off the select-all label and flips only this entry's flag, without
			// redrawing the list.
			hold.cb_mycollection.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(tv_selectall.getText().equals("取消选择")){
						tv_selectall.setText("选择全部");
					}
					if(tagList.get(tagPosition).checked.equals("0")){
						//选中
						tagList.get(tagPosition).checked="1";			
					}else{
						//取消选中
						tagList.get(tagPosition).checked="0";			
					}			
				}
			});

			return view;
		}

	}
	/**
	 * Holds the child views of one inflated row, looked up once and stored as that row's tag.
	 */
	private class ViewHold{
		CheckBox cb_mycollection;
		TextView tv_mycollection_title;
		TextView tv_mycollection_firsttype;
		TextView tv_mycollection_secondtype;
		TextView tv_mycollection_createtime;
		RelativeLayout rl_mycollection_delete;
		ImageView iv_mycollection_delete;
		LinearLayout ll_parent;
		LinearLayout ll_mycollection;
	}
}
