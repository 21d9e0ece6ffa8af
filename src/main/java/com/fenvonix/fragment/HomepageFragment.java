/*
 * Builds the home screen: a title bar with a city label and a message icon, an auto-scrolling
 * banner pager filled by a POST to queryBanner, and a grid of category tiles that each open a
 * listing screen with type and filter extras. onCreateView loads the layout, wires the tiles,
 * fetches the banner only while urls is empty, and registers for bus events. onDestroyView removes
 * that registration and resets urls, so a rebuilt view fetches again. While the fragment is
 * started, a single-thread scheduler advances position every five seconds and posts to handler,
 * which moves the pager on the main thread. The page listener writes the same position back and
 * recolors the indicator dots.
 */
package com.fenvonix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.ChooseArearActivity;
import com.fenvonix.activity.PublishActivity;
import com.fenvonix.activity.RainbowApartmentsActivity;
import com.fenvonix.activity.marriage.ChanggejucanActivity;
import com.fenvonix.activity.marriage.RainbowMarriageActivity;
import com.fenvonix.activity.readingexhibition.LvyoucaifengsActivity;
import com.fenvonix.activity.readingexhibition.RainbowReadingExhibitionActivity;
import com.fenvonix.adapter.MyViewpagerAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.HomePagePicture;
import com.fenvonix.other.FirstEvent;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.xHttpClientUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{

	View view;
	ViewPager vp_advertisement;//显示广告viewpager
	/**
	 * Created along with the fragment, so it is bound to the looper of the thread that constructs
	 * the fragment, normally the main thread. ScrollTask posts an empty message here because the
	 * pager may only be changed on that thread; the target page is read from position.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			vp_advertisement.setCurrentItem(position);
		};
	};							//handler

	LinearLayout llTitle;				//顶部标题类
	LinearLayout ll_fore;
	LinearLayout ll_one,ll_three;
	RelativeLayout rl_rainbow_recruitment,rl_rainbow_test,rl_rainbow_apartments,rl_rainbow_marriage,rl_readingexhibition,rl_rainbow_travel,
							rl_rainbow_sing,rl_rainbow_bar,rl_rainbow_bath,rl_rainbow_film,rl_rainbow_pet,rl_rainbow_sports;
	LinearLayout ll_point;

	TextView tv_rainbow_recruitment,tv_rainbow_test,tv_rainbow_apartments,tv_rainbow_marriage,tv_readingexhibition,tv_rainbow_travel,
					  tv_rainbow_sing,tv_rainbow_bar,tv_rainbow_bath,tv_rainbow_film,tv_rainbow_pet,tv_rainbow_sports;
	View iv1,iv2,iv3,iv4,iv5;

	View titltView;
	EditText et_home_title_sousuo;
	TextView tv_home_title_sousuo;
	TextView tv_home_title_city;
	ImageView iv_home_title_city,ivBack,iv_mymsg;

	/**
	 * One inflated page view per non-empty banner address, appended by each successful response.
	 */
	List<View> imageList=new ArrayList<View>();
	/**
	 * Every banner record from each successful response, including records whose address is empty.
	 */
	List<HomePagePicture> urlList=new ArrayList<HomePagePicture>();

	/**
	 * Banner addresses packed from index 0. While this is null or empty the banner counts as not
	 * loaded for the current view, and onCreateView checks exactly that before fetching.
	 */
	String[] urls=null;

	private int screenWidth;//手机屏幕宽度
	private int screenHeight;//手机屏幕高度
	private int heightSize;//总共除去3个块,剩余的空间高度

	/**
	 * Indicator dots, one per urls slot. This stays null until a banner response arrives, which is
	 * why the page listener checks it for null.
	 */
	ImageView[] bottomDex;

	MyViewpagerAdapter myAdapter;
	//活动按钮
	Button btn_serch_publish;

	Dialog dialogProgress;

	/**
	 * Index of the banner page to show. ScrollTask advances it on the scheduler thread and the
	 * handler applies it. onPageSelected overwrites it after a manual swipe, so the next
	 * auto-scroll continues from the page the user chose.
	 */
	int position=0;

	/**
	 * Rebuilt in every onStart and shut down in every onStop, so the banner auto-scrolls only
	 * while the fragment is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private SharedPreferences.Editor editor;
	private SharedPreferences mySharedPreferences;

	//获取位置
	TencentLocationRequest request;
	TencentLocationManager mLocationManager;		//腾讯地图API类
	TencentLocation mLocation;
	UserInfo userInfo;

	/**
	 * Filled by addMemberInfo with one UserInfo per successful lookup; looking up the same id
	 * twice adds it twice.
	 */
	List<UserInfo> frendsList=new ArrayList<UserInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout parameters are not resolved against
		// container.
		view=inflater.inflate(R.layout.homepage, null);

		// The "login" preferences hold loginStatus, which onClick reads before it opens the
		// message screen.
		mySharedPreferences=getActivity().getSharedPreferences("login", Activity.MODE_PRIVATE);
		editor=mySharedPreferences.edit();
		// Must run before getBanner and initListener, because both use vp_advertisement and the
		// banner callback also adds views to ll_point.
		initView(view,inflater);

		// Skips the request when urls already holds addresses. After onDestroyView sets urls to
		// null, a rebuilt view fetches again.
		if(urls==null||(urls!=null&&urls.length<=0)){
			getBanner(inflater);
		}

		initListener();

		// Paired with the unregister in onDestroyView, so each created view holds exactly one
		// registration.
		EventBus.getDefault().register(this);

		return view;
	}

	/**
	 * The bus delivers this on the main thread because of the MainThread suffix, so the title view
	 * can be written directly. Messages other than "located" are only logged.
	 */
	public void onEventMainThread(FirstEvent event) {

		String msg = "onEventMainThread收到了消息：" + event.getMsg();
		Log.d("EventTag", msg);
		if(event.getMsg().equals("located")){
			tv_home_title_city.setText(AppVariable.mapCity);
		}
	}

	/**
	 * 初始化屏幕宽高
	 */
	private void initScreenSize() {

		WindowManager m= getActivity().getWindowManager();
		screenWidth=m.getDefaultDisplay().getWidth();
		screenHeight=m.getDefaultDisplay().getHeight();

		// Subtracts fixed heights of 50, 150 and 75 from the display height: a 1280-high screen
		// gives 1280 - 275 = 1005.
		heightSize=screenHeight-50-150-75;

		Log.e("HomepageFragment---screenHeight", screenHeight+"");
		Log.e("HomepageFragment---heightSize", heightSize+"");
		
		// Reads ll_one, so initView must have run first or getLayoutParams throws a
		// NullPointerException.
		LinearLayout.LayoutParams paramsOne=(LinearLayout.LayoutParams) ll_one.getLayoutParams();
		Log.e("HomepageFragment--ll_one", paramsOne.height+"");
	}



	/**
	 * Shows a progress dialog and posts the banner query. On success it fills urls, urlList and
	 * imageList, builds the pager adapter and creates the dots. Without a network it only shows a
	 * toast and leaves urls null, so the next view creation tries again.
	 */
	private void getBanner(final LayoutInflater inflater){
		String uriString=AppVariable.uriString;

		if(JudgeNet.isNetWorkConnect(getActivity())){
			View view=getActivity().getLayoutInflater().inflate(R.layout.progress_dialog, null,false);
			TextView tv_dialog=(TextView) view.findViewById(R.id.tv_dialog);
			tv_dialog.setText("正在拼命 加载...");
			dialogProgress=new Dialog(getActivity(), R.style.myDialogTheme);
			dialogProgress.setContentView(view);
			dialogProgress.show();

			// The banner query carries no member: the token is the MD5 of an empty member id, a
			// fixed string and the current time in milliseconds, and the same time string is also
			// sent as its own parameter.
			String memberId = "";
			String time = System.currentTimeMillis() + "";
			String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
			// 产生RequestParams对象实例
			RequestParams params = new RequestParams();
			// 附加Post参数
			params.addBodyParameter("memberId", memberId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			params.addBodyParameter("type", "banner");

			String url=uriString+"/queryBanner";

			xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The response can arrive after the fragment has left its activity. Returning
					// here leaves the dialog and the views untouched once getActivity is null.
					if(getActivity()==null) return;		//已离开界面
					dialogProgress.dismiss();

					String response=responseInfo.result;
					try {
						JSONObject jsonObject=new JSONObject(response);
						// retCode "T" means success, "E" a system error, and anything else a
						// failed request. A missing retCode throws JSONException, which is only
						// printed; the dialog is already dismissed by then.
						String code=jsonObject.getString("retCode");
						if(code.equals("T")){

							JSONArray jsonArray=jsonObject.getJSONArray("data");
							// Sized to the whole array but filled through j, so only records with
							// an address take the front slots. For example, four records where the
							// second has no address leave slots 0 to 2 filled, with j = 3.
							urls=new String[jsonArray.length()];
							int j=0;
							for(int i=0;i<jsonArray.length();i++){
								JSONObject object=jsonArray.getJSONObject(i);

								HomePagePicture picture=new HomePagePicture();
								picture.id=object.optString("id");
								picture.createTime=object.optString("createTime");
								picture.sort=object.optString("sort");
								picture.address=object.optString("address");
								picture.name=object.optString("name");
								picture.type=object.optString("type");

								urlList.add(picture);

								if(!(TextUtils.isEmpty(object.optString("address")))){
									Log.e("url==="+i, object.optString("address")+"");
									urls[j]=object.optString("address").toString();
									j++;
								}
							}

							// j, not urls.length, sets the page count, so in that example three
							// pages are inflated.
							for(int i=0;i<j;i++){
								iv1=inflater.inflate(R.layout.viewpage_imageview_1, null);
								imageList.add(iv1);
							}
							myAdapter=new MyViewpagerAdapter(getActivity(), imageList, urls);
							vp_advertisement.setAdapter(myAdapter);

							// The dot array is sized from urls.length, the full record count, and
							// not from j.
							bottomDex=new ImageView[urls.length];
							initIndicator();

						}else if(code.equals("E")){
							Toast.makeText(getActivity(), "系统异常", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("home---onFailure", "banner  地址");
					// Guarded the same way as onSuccess. urls stays null, so only a new view
					// creation retries the request.
					if(getActivity()==null) return;		//已离开界面
					dialogProgress.dismiss();
					Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			Toast.makeText(getActivity(), "请检查网络是否已联网", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Looks up every view the fragment later touches and wires the click listeners. It must run
	 * before getBanner, initListener or initScreenSize read those fields.
	 */
	@SuppressLint({ "NewApi", "CutPasteId" })
	private void initView(View v,LayoutInflater inflater) {
		//创建广告类
		ll_point=(LinearLayout) v.findViewById(R.id.ll_point);
		vp_advertisement=(ViewPager) v.findViewById(R.id.vp_advertisement);

		//首页顶部
		llTitle=(LinearLayout) v.findViewById(R.id.ll_homepage_title);
		// The title bar is a separate layout inflated here and appended to llTitle, so its views
		// are found through titltView rather than v.
		titltView=LayoutInflater.from(getActivity()).inflate(R.layout.common_homepage_title, null);
		et_home_title_sousuo=(EditText) titltView.findViewById(R.id.et_home_title_sousuo);
		// TYPE_NULL keeps the soft keyboard from opening on the search field.
		et_home_title_sousuo.setInputType(InputType.TYPE_NULL);

		tv_home_title_sousuo=(TextView) titltView.findViewById(R.id.tv_home_title_sousuo);
		tv_home_title_city=(TextView) titltView.findViewById(R.id.tv_home_title_city);
		iv_home_title_city=(ImageView) titltView.findViewById(R.id.iv_home_title_city);
		iv_mymsg=(ImageView) titltView.findViewById(R.id.iv_mymessage);
		iv_mymsg.setOnClickListener(this);

		iv_home_title_city.setVisibility(View.VISIBLE);
		tv_home_title_city.setVisibility(View.VISIBLE);
		// Starts with whatever city AppVariable.mapCity holds at creation; onEventMainThread and
		// onActivityResult replace it later.
		tv_home_title_city.setText(AppVariable.mapCity);

		// createFromAsset throws if the font asset is missing, so a missing font fails view
		// creation here.
		Typeface typeface   =Typeface.createFromAsset(getActivity().getAssets(), "fonts/ZHS_TYPEFACE.ttf");
		tv_home_title_sousuo.setTypeface(typeface);
		tv_home_title_city.setTypeface(typeface);

		tv_home_title_city.setOnClickListener(this);

		//将布局加到layout中
		llTitle.addView(titltView);														//添加进入顶部布局显示
		
		
		//首页第二部分
		ll_one=(LinearLayout) v.findViewById(R.id.ll_one);
		ll_three=(LinearLayout) v.findViewById(R.id.ll_three);
		ll_fore=(LinearLayout) v.findViewById(R.id.ll_fore);
		// A second font, shared by every tile label below.
		Typeface typeface1   =Typeface.createFromAsset(getActivity().getAssets(), "fonts/HYQiHeiX1-45W.ttf");

		//租房
		tv_rainbow_apartments=(TextView) v.findViewById(R.id.tv_rainbow_apartments);
		rl_rainbow_apartments=(RelativeLayout) v.findViewById(R.id.rl_rainbow_apartments);
		rl_rainbow_apartments.setOnClickListener(this);
		tv_rainbow_apartments.setTypeface(typeface1);

		//交友
		tv_rainbow_marriage=(TextView) v.findViewById(R.id.tv_rainbow_marriage);
		rl_rainbow_marriage=(RelativeLayout) v.findViewById(R.id.rl_rainbow_marriage);
		rl_rainbow_marriage.setOnClickListener(this);
		tv_rainbow_marriage.setTypeface(typeface1);

		//学海无边
		tv_readingexhibition=(TextView) v.findViewById(R.id.tv_readingexhibition);
		rl_readingexhibition=(RelativeLayout) v.findViewById(R.id.rl_readingexhibition);
		rl_readingexhibition.setOnClickListener(this);
		tv_readingexhibition.setTypeface(typeface1);

		//旅游采风
		tv_rainbow_travel=(TextView) v.findViewById(R.id.tv_rainbow_travel);
		rl_rainbow_travel=(RelativeLayout) v.findViewById(R.id.rl_rainbow_travel);
		rl_rainbow_travel.setOnClickListener(this);
		tv_rainbow_travel.setTypeface(typeface1);

		//唱歌聚餐
		tv_rainbow_sing=(TextView) v.findViewById(R.id.tv_rainbow_sing);
		rl_rainbow_sing=(RelativeLayout) v.findViewById(R.id.rl_rainbow_sing);
		rl_rainbow_sing.setOnClickListener(this);
		tv_rainbow_sing.setTypeface(typeface1);

		//酒吧娱乐
		tv_rainbow_bar=(TextView) v.findViewById(R.id.tv_rainbow_bar);
		rl_rainbow_bar=(RelativeLayout) v.findViewById(R.id.rl_rainbow_bar);
		rl_rainbow_bar.setOnClickListener(this);
		tv_rainbow_bar.setTypeface(typeface1);

		//SPA养生
		tv_rainbow_bath=(TextView) v.findViewById(R.id.tv_rainbow_bath);
		rl_rainbow_bath=(RelativeLayout) v.findViewById(R.id.rl_rainbow_bath);
		rl_rainbow_bath.setOnClickListener(this);
		tv_rainbow_bath.setTypeface(typeface1);

		//健身舞蹈
		tv_rainbow_sports=(TextView) v.findViewById(R.id.tv_rainbow_sports);
		rl_rainbow_sports=(RelativeLayout) v.findViewById(R.id.rl_rainbow_sports);
		rl_rainbow_sports.setOnClickListener(this);
		tv_rainbow_sports.setTypeface(typeface1);

		//演出电影
		tv_rainbow_film=(TextView) v.findViewById(R.id.tv_rainbow_film);
		rl_rainbow_film=(RelativeLayout) v.findViewById(R.id.rl_rainbow_film);
		rl_rainbow_film.setOnClickListener(this);
		tv_rainbow_film.setTypeface(typeface1);

		//宠物
		tv_rainbow_pet=(TextView) v.findViewById(R.id.tv_rainbow_pet);
		rl_rainbow_pet=(RelativeLayout) v.findViewById(R.id.rl_rainbow_pet);
		rl_rainbow_pet.setOnClickListener(this);
		tv_rainbow_pet.setTypeface(typeface1);
		
		//求职招聘
		tv_rainbow_recruitment=(TextView) v.findViewById(R.id.tv_rainbow_recruitment);
		rl_rainbow_recruitment=(RelativeLayout) v.findViewById(R.id.rl_rainbow_recruitment);
		rl_rainbow_recruitment.setOnClickListener(this);
		tv_rainbow_recruitment.setTypeface(typeface1);

		//公益检测
		tv_rainbow_test=(TextView) v.findViewById(R.id.tv_rainbow_test);
		rl_rainbow_test=(RelativeLayout) v.findViewById(R.id.rl_rainbow_test);
		rl_rainbow_test.setOnClickListener(this);
		tv_rainbow_test.setTypeface(typeface1);
	}

	@Override
	public void onStart() {
		// A fresh executor is needed on each start, because one that onStop has shut down accepts
		// no new tasks.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每5秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5,
				TimeUnit.SECONDS);

		super.onStart();
	}

	@Override
	public void onStop() {
		// Shutting down also stops the repeating ScrollTask, because a scheduled executor by
		// default drops periodic tasks on shutdown.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Adds one 20 by 20 dot per urls slot to ll_point and marks the first one focused. ll_point
	 * belongs to the freshly inflated view, so dots from an earlier view are not carried over.
	 */
	private void initIndicator() {
		for(int i=0;i<urls.length;i++){
			ImageView imageView=new ImageView(getActivity());
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(20, 0, 20, 0);
			if(i==0)
				imageView.setBackgroundResource(R.drawable.page_indicator_focused);
			else
				imageView.setBackgroundResource(R.drawable.page_indicator);

			bottomDex[i]=imageView;

			ll_point.addView(bottomDex[i]);
		}
	}

	private void initListener() {
		vp_advertisement.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// Keeps manual swipes and auto-scroll in step: the next ScrollTask tick starts
				// from the page just selected.
				position=page;

				if(bottomDex!=null){
					for(int i=0;i<bottomDex.length;i++){
						// The focused dot is the page number modulo the dot count; with three
						// dots, page 4 lights dot 1.
						if(i==(page%bottomDex.length))
							bottomDex[i].setBackgroundResource(R.drawable.page_indicator_focused);
						else
							bottomDex[i].setBackgroundResource(R.drawable.page_indicator);
					}

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

	}

	/**
	 * Looks up one member by id and, on success, appends a UserInfo with that member's nickname
	 * and first non-gif photo to frendsList. It touches no views, and failures are ignored.
	 */
	public void addMemberInfo(final String memberid) {

		String time = System.currentTimeMillis() + "";
		// Same token scheme as the banner query, here with the real member id.
		String token = MD5Service.GetMD5Code(memberid + "YOUR_TOKEN_SALT" + time);
		// 产生RequestParams对象实例
		RequestParams params = new RequestParams();
		// 附加Post参数
		params.addBodyParameter("memberId", memberid);
		params.addBodyParameter("time", time);
		params.addBodyParameter("token", token);

		String uri = AppVariable.uriString + "/findMember?_wadl";

		xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String response = responseInfo.result;
				Uri uri = null;

				try {
					JSONObject jsonObject = new JSONObject(
							response);
					String code = jsonObject.getString("retCode");
					if (code.equals("T")) {
						JSONObject data = jsonObject.getJSONObject("data");

						String photourl = data.optString("photo");

						// photo is a comma-separated list, so "a.gif,b.jpg" yields b.jpg. A list
						// of only gifs leaves uri null, while an empty photo parses to an empty
						// Uri.
						String[] photos = photourl.split(",");

						// 取第一张非gif的头像
						for (int i = 0; i < photos.length; i++) {
							if (!photos[i].endsWith(".gif")) {
								uri = Uri.parse(photos[i]);
								break;
							}
						}

						// getString throws when nickname is missing, so such a member is skipped
						// instead of added.
						userInfo = new UserInfo(memberid, data.getString("nickname"), uri);
						frendsList.add(userInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}


	@Override
	public void onClick(View v) {
		// Shared by every branch except the city picker, which builds its own intent.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.tv_home_title_city:										//点击城市切换
			Intent intent2=new Intent(getActivity(),ChooseArearActivity.class);
			intent2.putExtra("activity", "mainActivity");
			// Launched from the activity with request code 301; onActivityResult below acts only
			// on 301 paired with result code 300.
			getActivity().startActivityForResult(intent2, 301);						//跳转切换城市界面
			break;

		case R.id.iv_mymessage:
			// loginStatus defaults to false, so a device that has never logged in gets the toast.
			if(!mySharedPreferences.getBoolean("loginStatus", false)){
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			}else{
				intent.setClass(getActivity(), PublishActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		//租房
		case R.id.rl_rainbow_apartments:
			intent.setClass(getActivity(), RainbowApartmentsActivity.class);

			getActivity().startActivity(intent);
			break;

		//交友
		case R.id.rl_rainbow_marriage:
			// Tiles differ only in target class and extras: type and firstType name the category,
			// and filter1 to filter3 are passed only by the tiles that set them.
			intent.setClass(getActivity(), RainbowMarriageActivity.class);

			intent.putExtra("filter1", "L");
			intent.putExtra("filter2", "G");
			intent.putExtra("filter3", "其它");
			intent.putExtra("type", "marriage");
			intent.putExtra("firstType", "交友互动");

			getActivity().startActivity(intent);
			break;

		//唱歌聚餐
		case R.id.rl_rainbow_sing:
			// Sing, bar, bath, film and sports all open ChanggejucanActivity and are told apart
			// only by type and firstType.
			intent.setClass(getActivity(), ChanggejucanActivity.class);

			intent.putExtra("type", "sing");
			intent.putExtra("firstType", "唱歌聚餐");

			getActivity().startActivity(intent);
			break;

		//酒吧娱乐
		case R.id.rl_rainbow_bar:
			intent.setClass(getActivity(), ChanggejucanActivity.class);

			intent.putExtra("type", "bar");
			intent.putExtra("firstType", "酒吧娱乐");

			getActivity().startActivity(intent);
			break;

		//SPA养生
		case R.id.rl_rainbow_bath:
			intent.setClass(getActivity(), ChanggejucanActivity.class);

			intent.putExtra("type", "bath");
			intent.putExtra("firstType", "SPA养生");

			getActivity().startActivity(intent);
			break;

		//演出电影
		case R.id.rl_rainbow_film:
			intent.setClass(getActivity(), ChanggejucanActivity.class);

			intent.putExtra("type", "film");
			intent.putExtra("firstType", "演出电影");

			getActivity().startActivity(intent);
			break;

		//旅游采风
		case R.id.rl_rainbow_travel:
			// Travel, pet and reading all open LvyoucaifengsActivity; only pet also passes
			// filters.
			intent.setClass(getActivity(), LvyoucaifengsActivity.class);

			intent.putExtra("type", "travel");
			intent.putExtra("firstType", "旅游采风");
			getActivity().startActivity(intent);
			break;

		//健身舞蹈
		case R.id.rl_rainbow_sports:
			intent.setClass(getActivity(), ChanggejucanActivity.class);

			intent.putExtra("type", "sports");
			intent.putExtra("firstType", "健身舞蹈");

			getActivity().startActivity(intent);
			break;

		//购物萌宠
		case R.id.rl_rainbow_pet:
			intent.setClass(getActivity(), LvyoucaifengsActivity.class);

			intent.putExtra("filter1", "全新");
			intent.putExtra("filter2", "二手");
			intent.putExtra("filter3", "萌宠");
			intent.putExtra("type", "pet");
			intent.putExtra("firstType", "购物萌宠");

			getActivity().startActivity(intent);
			break;
			
		//求职招聘
		case R.id.rl_rainbow_recruitment:
			intent.setClass(getActivity(), RainbowMarriageActivity.class);
			
			intent.putExtra("type", "qiuzhi");
			intent.putExtra("firstType", "求职招聘");

			getActivity().startActivity(intent);
			break;

		//学海无边
		case R.id.rl_readingexhibition:
			intent.setClass(getActivity(), LvyoucaifengsActivity.class);
			
			intent.putExtra("type", "read");
			intent.putExtra("firstType", "学海无边");			

			getActivity().startActivity(intent);
			break;

		//公益检测
		case R.id.rl_rainbow_test:
			intent.setClass(getActivity(), RainbowReadingExhibitionActivity.class);			

			intent.putExtra("filter1", "公益");
			intent.putExtra("filter2", "检测");
			intent.putExtra("filter3", "求助");
			intent.putExtra("type", "test");
			intent.putExtra("firstType", "公益检测");
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns false, so a view using this listener still handles its own touches and
		// clicks.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other request or result code is ignored. province and area are read, but only city
		// is shown.
		if(requestCode==301&&resultCode==300){
			String province=data.getStringExtra("province");
			String city=data.getStringExtra("city");
			String area=data.getStringExtra("area");

			tv_home_title_city.setText(city);
		}
	}

	/**
	 * Runs on the scheduler thread every five seconds after a first five-second delay. It only
	 * computes the next index and leaves the actual page change to handler.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (vp_advertisement) {
				System.out.println("currentItem: " + position);
				// 更新图标
				//没到尽头，往右滚一个
				if(myAdapter!=null&&myAdapter.getCount()>0){
					// Wraps to the first page: with three pages, position 2 becomes 0. Before the
					// adapter exists, position is left as it is, and the message still re-selects
					// that page.
					if(position==myAdapter.getCount()-1){
						position=0;
					}else{
						position++;
					}
				}
				// 通过Handler切换图片
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	@Override
	public void onDestroy() {
		// myAdapter is null when no banner has loaded; otherwise its cancelTask is called before
		// the fragment is destroyed.
		if(myAdapter!=null)
			myAdapter.cancelTask();

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Unregistering with the view ensures the bus never calls onEventMainThread while
		// tv_home_title_city belongs to a destroyed view.
		EventBus.getDefault().unregister(this);
		//重建视图时重新加载广告（旧的页面视图还在旧的viewpager里）
		urls=null;
		// imageList must be emptied too, or the next response would append its new pages after the
		// old ones.
		imageList.clear();
		super.onDestroyView();
	}

}
