/*
 * Lets the user pick a place near a stored position and hands its name and address back to the
 * calling activity. On start it runs a Tencent location search for a category keyword chosen from
 * the launching intent's "firstType" extra; pressing Enter in the text field switches to a search
 * for the typed text. Both searches append their pages to the shared mapList and show it in
 * mListView and xListView, and pulling up on xListView loads the next page of whichever search is
 * active. Tapping a row sets result code 20160121 with "address" and "business" extras and
 * finishes.
 */
package com.fenvonix.rongyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.fenvonix.activity.publish.ReadingExhibitionPublishActivity;
import com.fenvonix.adapter.MapAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.Map;
import com.fenvonix.other.mylistview.XListView;
import com.fenvonix.other.mylistview.XListView.IXListViewListener;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SearchParam.Nearby;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MapSerchActivity extends Activity implements OnClickListener,IXListViewListener {
	LinearLayout ll_title;
	View titleView;
	ImageView iv_back;
	Intent intent;
	TextView tv_map_title,tv_common_notice;
	EditText et_map_serch;
	ListView mListView;
	XListView xListView;
	Map mMap;
	/**
	 * Shared by both searches and by every adapter; rows are appended in arrival order, so a list
	 * position maps straight to an entry.
	 */
	List<Map> mapList=new ArrayList<Map>();
	/**
	 * Replaced after each successful page with a new adapter over the same mapList.
	 */
	MapAdapter mapAdapter;
	/**
	 * starPosition starts at 1 for the category search; startPositionForKeyword is set to 1 by
	 * each Enter.
	 */
	int starPosition=1,startPositionForKeyword;
	String keyword;//商家名字
	/**
	 * Never set back to false, so after the first Enter every load-more pages the typed text
	 * rather than the category.
	 */
	boolean isserchforkeyword;//是否须为 按商家名字查找
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mysosomap);
		ll_title=(LinearLayout)findViewById(R.id.ll_maptop);
		titleView=LayoutInflater.from(this).inflate(R.layout.map_title, null);
		iv_back=(ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_back.setVisibility(View.VISIBLE);
		tv_map_title=(TextView) titleView.findViewById(R.id.tv_mapserch_title);
		tv_common_notice=(TextView) titleView.findViewById(R.id.tv_common_notice);
		tv_common_notice.setOnClickListener(this);
		ll_title.addView(titleView);
		
		et_map_serch=(EditText) findViewById(R.id.et_map_serch);
		et_map_serch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//键盘右下角显示搜索键
		//在edittext中设置输入的键盘监听事件
		et_map_serch.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_ENTER) {
					// 按下、抬起各来一次，只在按下时搜索
					if (event.getAction()!=KeyEvent.ACTION_DOWN) {
						return true;
					}
					// An empty field is not rejected; the empty text is sent as the keyword.
					keyword=et_map_serch.getText().toString().trim();
					isserchforkeyword=true;//标志 是按照 商家名字 搜索
					startPositionForKeyword=1;//新的搜索从第一页起
					// Because the page is 1, the two-argument overload empties mapList first, so
					// any category results are replaced.
					searchPoi(startPositionForKeyword, keyword);
					return true;
				}
				// Other keys return false so the EditText still handles normal typing.
				return false;
			}
		});
		
		mListView=(ListView) findViewById(R.id.map_listview);
		xListView=(XListView) findViewById(R.id.map_mlistview);
		xListView.setPullLoadEnable(true);//允许上锚
		xListView.setXListViewListener(this);//上锚的监听事件  ，在接口回调的函数中进行重新更新数据
		// Loads the first page of the category search, since starPosition starts at 1.
		searchPoi(starPosition);
	}
	
	/**
	 * The parameter hides the starPosition field; onLoadMore increments the field and passes it
	 * in. Unlike the keyword overload, this method never clears mapList, so each page is appended.
	 */
	protected void searchPoi(int starPosition) {
		intent=getIntent();
		String firstType=intent.getStringExtra("firstType");
		// Example: firstType "酒吧娱乐" gives "酒吧". A missing or unlisted firstType keeps this
		// default, which is also what "唱歌聚餐" maps to.
		String keyWord="唱歌";
		if ("唱歌聚餐".equals(firstType)) {
			keyWord="唱歌".trim();
		}else if ("酒吧娱乐".equals(firstType)) {
			keyWord="酒吧".trim();
		}else if ("SPA养生".equals(firstType)) {
			keyWord="美容".trim();
		}else if("演出电影".equals(firstType)){
			keyWord="影院";
		}else if ("旅游采风".equals(firstType)) {
			keyWord="景点".trim();
		}else if ("健身舞蹈".equals(firstType)) {
			keyWord="健身".trim();
		}else if ("购物萌宠".equals(firstType)) {
			keyWord="购物".trim();
		}else if ("学海无边".equals(firstType)) {
			keyWord="大学".trim();
		}
		
		TencentSearch tencentSearch = new TencentSearch(this);
		new SearchParam.Region().poi(AppVariable.mapCity).autoExtend(false);
		Location location1=new Location().lat(AppVariable.mapLat).lng(AppVariable.mapLng);
		// Results are limited to a circle of radius 20000 around AppVariable.mapLat and mapLng.
		Nearby nearBy=new SearchParam.Nearby().point(location1).r(20000);
		
		// Pages hold 20 results. The first call asks for page 1, and each load-more asks for the
		// next number, so the second request is page 2.
		SearchParam mSearchParam = new SearchParam().keyword(keyWord).boundary(nearBy).page_index(starPosition).page_size(20);
		
		// Results come back through this listener rather than as a return value, so the lists stay
		// empty until it runs.
		tencentSearch.search(mSearchParam, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
				// A null response or null data returns early, leaving mapList and both views as
				// they were.
				if (null == response) {
					return;
				}
				
				// The cast assumes the search always answers with a SearchResultObject.
				SearchResultObject obj = (SearchResultObject)response;
				
				if (null == obj.data) {
					return;
				}
				for(SearchResultObject.SearchResultData data : obj.data){
					Log.v("SearchDemo","title:"+data.title+";"+data.address);
					mMap=new Map(data.title, data.address);
					mapList.add(mMap);
				}
				
				// Both list views are given the whole accumulated mapList on every page, so rows
				// from earlier pages remain in the list.
				mapAdapter=new MapAdapter(MapSerchActivity.this, mapList);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(mapAdapter);
				mListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(MapSerchActivity.this, ReadingExhibitionPublishActivity.class);
						intent.putExtra("address", mapList.get(position).getMapAddress());
						intent.putExtra("business", mapList.get(position).getMapTitle());
						// 20160121 is the result code the caller receives along with the address
						// and business extras.
						setResult(20160121, intent);
						MapSerchActivity.this.finish();
					}
				});
				
				// Also puts the same adapter on xListView, which is the view that triggers
				// load-more.
				showOnXListView();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure only a toast is shown; the rows already loaded stay.
				Toast.makeText(getApplicationContext(), "位置加载失败！", Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	// 结果显示在 XListView 上（行号含头部，故减 1），点一行带回其地址与名称
	private void showOnXListView() {
		xListView.setVisibility(View.VISIBLE);
		xListView.setAdapter(mapAdapter);
		xListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MapSerchActivity.this, ReadingExhibitionPublishActivity.class);
				intent.putExtra("address", mapList.get(position - 1).getMapAddress());
				intent.putExtra("business", mapList.get(position - 1).getMapTitle());
				setResult(20160121, intent);
				MapSerchActivity.this.finish();
			}
		});
	}
	
	/**
	 * Runs the same 20000-radius, 20-per-page search as the category overload, but for the
	 * caller's text. It shares mapList, mapAdapter and both list views with that overload.
	 */
	protected void searchPoi(int starPositionForKeyword,String keyword) {
		TencentSearch tencentSearch = new TencentSearch(this);
		// Only the first page empties mapList, so a new keyword search replaces the list and
		// load-more pages are appended.
		if (starPositionForKeyword<=1) {//每次查询按商家名字生成数据时，先清空容器，保证每次放进容器得到都是新的list
			mapList.clear();
		}
	
		new SearchParam.Region().poi(AppVariable.mapCity).autoExtend(false);
		Location location1=new Location().lat(AppVariable.mapLat).lng(AppVariable.mapLng);
		Nearby nearBy=new SearchParam.Nearby().point(location1).r(20000);
		
		SearchParam mSearchParam = new SearchParam().keyword(keyword).boundary(nearBy).page_index(starPositionForKeyword).page_size(20);
		
		tencentSearch.search(mSearchParam, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
				if (null == response) {
					return;
				}
				
				SearchResultObject obj = (SearchResultObject)response;
				
				if (null == obj.data) {
					return;
				}
				for(SearchResultObject.SearchResultData data : obj.data){
					Log.v("SearchDemo","title:"+data.title+";"+data.address);
					mMap=new Map(data.title, data.address);
					mapList.add(mMap);
				}
				
				mapAdapter=new MapAdapter(MapSerchActivity.this, mapList);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(mapAdapter);
				mListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(MapSerchActivity.this, ReadingExhibitionPublishActivity.class);
						intent.putExtra("address", mapList.get(position).getMapAddress());
						intent.putExtra("business", mapList.get(position).getMapTitle());
						setResult(20160121, intent);
						MapSerchActivity.this.finish();
					}
				});
				
				showOnXListView();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Unlike the category search, a failure here is only logged and the user sees no
				// message.
				Log.e("map_poi", responseString);
			}
		});
		
	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回键
			// Finishing without setResult leaves the caller with no address or business extras.
			MapSerchActivity.this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onRefresh() {//下锚操作时调用
		
	}
   
	@Override
	public void onLoadMore() {//上拉加载数据时调用

		// The active mode picks the overload and its page counter, which keeps category and
		// keyword paging separate.
		if (isserchforkeyword) {//在onLoadMore时进行判断，调用哪个poi查询函数方法
			startPositionForKeyword++;//如果是按商家名字进行搜索功能，重写查询数据
			searchPoi(startPositionForKeyword, keyword);
			
		}else {
			starPosition++;//加载更多，每次增加index值；
			searchPoi(starPosition);
		}
	
	}
}
