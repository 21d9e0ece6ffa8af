/*
 * Builds the publish screen, styles its labels with two asset fonts, and turns taps on category
 * tiles into launches of publish activities. Every tap goes through onClick, which first checks a
 * login flag kept in shared preferences. Most categories open the same
 * ReadingExhibitionPublishActivity and are told apart only by a "type" extra. A popup for choosing
 * part-time or full-time recruitment reuses the same handler; its view and window are built lazily
 * in initPop and kept in fields for reuse. onCreateView must inflate the root view before initView
 * looks up widgets in it.
 */
package com.fenvonix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.fenvonix.activity.mine.MyCardActivity;
import com.fenvonix.activity.publish.HouseWholeDetailActivity;
import com.fenvonix.activity.publish.ReadingExhibitionPublishActivity;

public class PublishFragment extends Fragment implements OnClickListener {
	/**
	 * Opened in initView from the "login" file; onClick reads its "loginStatus" key on every tap.
	 */
	private SharedPreferences mySharedPreferences;
	RelativeLayout ll_publish_house;
	RelativeLayout ll_publish_marriage;
	RelativeLayout ll_publish_readingexception;
	RelativeLayout ll_publish_qiuzhi;
	RelativeLayout ll_publish_test;
	RelativeLayout ll_publish_sing;
	RelativeLayout ll_publish_travel;
	RelativeLayout ll_publish_bar;
	RelativeLayout ll_publish_bath;
	RelativeLayout ll_publish_sports;
	RelativeLayout ll_publish_film;
	RelativeLayout ll_publish_pet;
	TextView tv_publish_title;
	Button btn_pop_choosetype_cancel;
	TextView tv_readingexhibition;
	TextView tv_rainbow_apartments;
	TextView tv_rainbow_marriage;
	TextView tv_rainbow_recruitment;
	TextView tv_rainbow_test;
	TextView tv_rainbow_sing;
	TextView tv_rainbow_travel;
	TextView tv_rainbow_bar;
	TextView tv_rainbow_bath;
	TextView tv_rainbow_sports;
	TextView tv_rainbow_film;
	TextView tv_rainbow_pet;
	Button btn_publish_mycard;
	TextView tvPartTime,tvFullTime;
	/**
	 * Root layout inflated in onCreateView; every findViewById in initView searches inside it, so
	 * it must be set before initView runs.
	 */
	View view;
	/**
	 * Created on the first initPop call and reused afterwards; the popup cases in onClick use this
	 * window, so they rely on initPop having run.
	 */
	PopupWindow myWindow;
	View popView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the inflated root is not attached here; the fragment manager
		// attaches the returned view to the container itself.
		view = inflater.inflate(R.layout.publish, null);
		// Must come after inflation, because initView dereferences view.
		initView();
		return view;
	}
	private void initView() {
		mySharedPreferences = getActivity().getSharedPreferences("login",
                Activity.MODE_PRIVATE);
		 // This first font is applied only to the page title and the my-card button.
		 Typeface mTypeface = Typeface.createFromAsset(
         		getActivity().getAssets(),
                 "fonts/ZHS_TYPEFACE.ttf");
		tv_publish_title =(TextView)view.findViewById(R.id.tv_publish_title);
        btn_publish_mycard =(Button)view.findViewById(R.id.btn_publish_mycard);
        // The button shares this fragment's listener, so opening the card screen is also gated on
        // login.
        btn_publish_mycard.setOnClickListener(this);
        tv_publish_title.setTypeface(mTypeface);
    	btn_publish_mycard.setTypeface(mTypeface);
    	// 点击跳转到房间主页
        ll_publish_house = (RelativeLayout) view.findViewById(R.id.rl_rainbow_apartments1);
        ll_publish_house.setOnClickListener(this);
    	//婚介
        ll_publish_marriage = (RelativeLayout) view.findViewById(R.id.rl_rainbow_marriage1);
        ll_publish_marriage.setOnClickListener(this);
        //旅游向导
        ll_publish_travel = (RelativeLayout) view.findViewById(R.id.rl_rainbow_travel1);
        ll_publish_travel.setOnClickListener(this);
        
        ll_publish_sing= (RelativeLayout) view.findViewById(R.id.rl_rainbow_sing1);
        ll_publish_sing.setOnClickListener(this);
        
        ll_publish_bar= (RelativeLayout) view.findViewById(R.id.rl_rainbow_bar1);
        ll_publish_bar.setOnClickListener(this);
        
        ll_publish_bath= (RelativeLayout) view.findViewById(R.id.rl_rainbow_bath1);
        ll_publish_bath.setOnClickListener(this);
        
        ll_publish_sports= (RelativeLayout) view.findViewById(R.id.rl_rainbow_sports1);
        ll_publish_sports.setOnClickListener(this);
        
        ll_publish_film= (RelativeLayout) view.findViewById(R.id.rl_rainbow_film1);
        ll_publish_film.setOnClickListener(this);
        
        ll_publish_pet= (RelativeLayout) view.findViewById(R.id.rl_rainbow_pet1);
        ll_publish_pet.setOnClickListener(this);
        
        //挑战证书
        ll_publish_test = (RelativeLayout) view.findViewById(R.id.rl_rainbow_test1);
        ll_publish_test.setOnClickListener(this);
        
        //点击跳转发布看书会
        ll_publish_readingexception = (RelativeLayout) view.findViewById(R.id.rl_readingexhibition1);
        ll_publish_readingexception.setOnClickListener(this);
        
        //点击跳转到发布求职界面
        ll_publish_qiuzhi = (RelativeLayout) view.findViewById(R.id.rl_rainbow_recruitment1);
        ll_publish_qiuzhi.setOnClickListener(this);
      
        //获取assets中的字体文件
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/HYQiHeiX1-45W.ttf");
        tv_rainbow_apartments =(TextView)view.findViewById(R.id.tv_rainbow_apartments1);
        tv_rainbow_apartments.setTypeface(typeface);
        tv_rainbow_marriage =(TextView)view.findViewById(R.id.tv_rainbow_marriage1);
        tv_rainbow_marriage.setTypeface(typeface);
        tv_readingexhibition =(TextView)view.findViewById(R.id.tv_readingexhibition1);
        tv_readingexhibition.setTypeface(typeface);

        tv_rainbow_travel =(TextView)view.findViewById(R.id.tv_rainbow_travel1);
        tv_rainbow_travel.setTypeface(typeface);
        tv_rainbow_sing =(TextView)view.findViewById(R.id.tv_rainbow_sing1);
        tv_rainbow_sing.setTypeface(typeface);
        tv_rainbow_bar =(TextView)view.findViewById(R.id.tv_rainbow_bar1);
        tv_rainbow_bar.setTypeface(typeface);
        tv_rainbow_bath =(TextView)view.findViewById(R.id.tv_rainbow_bath1);
        tv_rainbow_bath.setTypeface(typeface);
        tv_rainbow_sports =(TextView)view.findViewById(R.id.tv_rainbow_sports1);
        tv_rainbow_sports.setTypeface(typeface);
        tv_rainbow_film =(TextView)view.findViewById(R.id.tv_rainbow_film1);
        tv_rainbow_film.setTypeface(typeface);
        tv_rainbow_pet =(TextView)view.findViewById(R.id.tv_rainbow_pet1);
        tv_rainbow_pet.setTypeface(typeface);
        
        tv_rainbow_recruitment =(TextView)view.findViewById(R.id.tv_rainbow_recruitment1);
        tv_rainbow_recruitment.setTypeface(typeface);
        tv_rainbow_test =(TextView)view.findViewById(R.id.tv_rainbow_test1);
        tv_rainbow_test.setTypeface(typeface);
	}

	
	
	@Override
	public void onClick(View v) {
		// A missing key defaults to false and counts as logged out; the toast is shown and the
		// method returns before any Intent is built, so no tile, button or popup option opens
		// anything.
		if (!mySharedPreferences.getBoolean("loginStatus", false)) {// 判断登录状态
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
		// One Intent per tap; each case sets its own target class and extras before launching.
		Intent intent = new Intent();
		// Dispatch is by view id; an id with no matching case does nothing.
		switch (v.getId()) {
			// The apartments tile is the only category with its own activity, and it passes no
			// extras.
			case R.id.rl_rainbow_apartments1:
				intent.setClass(getActivity(), HouseWholeDetailActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.btn_publish_mycard:
				intent.setClass(getActivity(), MyCardActivity.class);
				getActivity().startActivity(intent);
				break;
			// The remaining categories share one activity, and the "type" string selects the
			// category; for example the marriage tile sends "marriage", the reading tile sends
			// "read" and the recruitment tile sends "qiuzhi".
			case R.id.rl_rainbow_marriage1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type","marriage");
				getActivity().startActivity(intent);
				break;
			case R.id.rl_rainbow_sing1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type","sing" );  
				getActivity().startActivity(intent);

				break;
			case R.id.rl_rainbow_bar1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type","bar");
				getActivity().startActivity(intent);

				break;
			case R.id.rl_rainbow_bath1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type","bath");
				getActivity().startActivity(intent);

				break;
			case R.id.rl_rainbow_film1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type","film");
				getActivity().startActivity(intent);

				break;
			case R.id.rl_rainbow_travel1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type","travel");
				getActivity().startActivity(intent);

				break; 
			case R.id.rl_rainbow_sports1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type", "sports");
				getActivity().startActivity(intent); 
				break; 
			case R.id.rl_rainbow_pet1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type", "pet");
				getActivity().startActivity(intent); 
				break; 
			case R.id.rl_readingexhibition1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type", "read");
				getActivity().startActivity(intent); 
				break;
			case R.id.rl_rainbow_recruitment1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type", "qiuzhi");
				// Launched through the fragment's own startActivity, which hands the Intent to the
				// host activity.
				startActivity(intent); 
				break;
			case R.id.rl_rainbow_test1:
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("type", "test");
				getActivity().startActivity(intent);
				break;
			// The full-time option closes the popup if it is visible, then opens the shared
			// activity with type "jobfull"; the popup options are the only cases that also send
			// "activity" set to "publish".
			case R.id.tv_pop_choosetype_resum_fulltime:
				if (myWindow.isShowing())
					myWindow.dismiss();
	
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("activity", "publish");
				intent.putExtra("type", "jobfull");
				startActivity(intent);
				
				break;
			// Cancel only dismisses the popup and launches nothing.
			case R.id.btn_pop_choosetype_cancel:
				myWindow.dismiss();
				break;
			// Same flow as the full-time option, but with the type "jabpart".
			case R.id.tv_pop_choosetype_resum_parttime:
				if (myWindow.isShowing())
					myWindow.dismiss();
				intent.setClass(getActivity(),ReadingExhibitionPublishActivity.class);
				intent.putExtra("activity", "publish");
				intent.putExtra("type", "jabpart");
				startActivity(intent);
				break;
		}
	     
	}

	/**
	 * Shows the recruitment-type popup, creating its view and window only on the first call and
	 * reusing them afterwards. Its three controls use this fragment as listener, so each choice
	 * goes through onClick and its login check.
	 */
	private void initPop() {
		if (popView == null) {
			popView = LayoutInflater.from(getActivity()).inflate(
					R.layout.popupwindow_choosetype, null);
			btn_pop_choosetype_cancel = (Button) popView
					.findViewById(R.id.btn_pop_choosetype_cancel);
			//得到兼职或者全职招聘的点击打开的招聘页面
			tvPartTime = (TextView) popView
					.findViewById(R.id.tv_pop_choosetype_resum_parttime);// 兼职招聘
			// The option labels are set in code, so this text is what the user sees.
			tvPartTime.setText("兼职招聘");
			tvFullTime = (TextView) popView
					.findViewById(R.id.tv_pop_choosetype_resum_fulltime);// 全职招聘
			tvFullTime.setText("全职招聘");

			btn_pop_choosetype_cancel.setOnClickListener(this);
			tvPartTime.setOnClickListener(this);
			tvFullTime.setOnClickListener(this);
		}
	
		// The window is checked separately from popView, so a window is built once around
		// whichever popView exists; with MATCH_PARENT in both dimensions it covers the whole
		// screen.
		if (myWindow == null) {
			myWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Taps outside the popup's content area can dismiss the popup.
			myWindow.setOutsideTouchable(true);
		}
	
		
		// 显示窗口
		myWindow
				.showAtLocation(ll_publish_qiuzhi, Gravity.CENTER, 0, 0);
	}

	
}
