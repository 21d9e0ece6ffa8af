/*
 * Shows the image URLs passed in one comma-separated Intent string as a swipeable pager of
 * full-screen pictures. onCreate sets up an AsyncImageLoader cache folder and reads the screen
 * size. getData then inflates one page view per URL into imageList, and initView binds that list
 * to the adapter, so getData must run first. The field currentpage is shared by the page-change
 * listener and the previous/next buttons, which keeps the "n/total" counter and the button labels
 * in step. The adapter loads each page's URL with Ion when the pager asks for that page, and
 * lifting a finger on a picture closes the screen.
 */
package com.fenvonix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.fenvonix.cache.AsyncImageLoader;
import com.fenvonix.other.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查看大图片页面
 */
public class SeePictureActivity extends Activity implements OnClickListener{
	ViewPager vp_see_picture;     // 图片画廊
	Button btn_seeimage_shang,btn_seeimage_xia;     // 上一页，下一页
	int screenWidth,screenHeight;     //屏幕尺寸
	HouseDetaiAdapter houseDetaiAdapter;      //图片画廊适配器
	List<View> imageList = new ArrayList<View>();     //装image的列表
	LayoutInflater inflater;    // 装换器
	int currentpage;     //判断当前页
	RelativeLayout rl_seepic_whole;     //画廊控件
	String imageStr;     //图片拼接串
	/**
	 * Indexed by pager position in getPicture, in the same order as the views in imageList.
	 */
	String urls[] = null;     // 用url将其分页展示
	ImageView iv_common_image;
	private AsyncImageLoader loader;
	TextView tv_image_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_picture);
		inflater = LayoutInflater.from(this);
		
		loader = new AsyncImageLoader(this);
		loader.setCache2File(true);// 设置可将图片缓存到内存卡
		// Caches to the external storage root when it is mounted, otherwise to the app's private
		// cache directory.
		String cachedDir = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getPath() : getCacheDir()
				.getPath();
		loader.setCachedDir(cachedDir);
		getScreenSize();    // 获取屏幕宽高
		getData();      //获取数据
		initView();   // 控件初始化
	}


	// 获取屏幕宽高
	private void getScreenSize() {
	    WindowManager manager = getWindowManager();  
	     screenWidth = manager.getDefaultDisplay().getWidth();  
	     screenHeight = manager.getDefaultDisplay().getHeight();  
	}
	// 获取上个页面传来的图片拼接串
	private void getData() {
		Intent intent = getIntent();
		imageStr = intent.getStringExtra("image");  // 图片拼接串
		currentpage = intent.getIntExtra("currentpage",0);
		Log.e("image===111111111111",imageStr);
		// 多张图片以“，”分隔，每张一页
		urls = imageStr.split(",");
		for (int i = 0; i < urls.length; i++) {
			View view = inflater.inflate(R.layout.common_imageview, null);   //将包含view的布局转换为view控件
			ZoomImageView image = (ZoomImageView) view.findViewById(R.id.ziv_common_image);
			ImageView iv_common_image = (ImageView) view.findViewById(R.id.iv_common_image);
			imageList.add(view);      // 将控件添加
		}
	}
	// 控件初始化
	private void initView() {
		btn_seeimage_shang = (Button) findViewById(R.id.btn_seeimage_shang);
		btn_seeimage_xia = (Button) findViewById(R.id.btn_seeimage_xia);
		Log.e("View.GONE", View.GONE+"");
		Log.e("View.VISIBLE", View.VISIBLE+"");
		Log.e("btn_seeimage_shang", btn_seeimage_shang.getText()+"");
		// On the first page the previous label is blanked; the click handler's own currentpage>0
		// check also stops it stepping below zero.
		if(currentpage==0){
			btn_seeimage_shang.setText("");
			btn_seeimage_shang.setClickable(false);
		}else{
			btn_seeimage_shang.setText("上一页");
			btn_seeimage_shang.setClickable(true);
		}
		// With a single image, index 0 is both first and last, so both labels are blanked.
		if(currentpage==imageList.size()-1){
			btn_seeimage_xia.setText("");
			btn_seeimage_xia.setClickable(false);
		}else{
			btn_seeimage_xia.setText("下一页");
			btn_seeimage_xia.setClickable(true);
		}
		vp_see_picture = (ViewPager) findViewById(R.id.vp_see_picture);
		houseDetaiAdapter = new HouseDetaiAdapter(this,imageList);
		vp_see_picture.setAdapter(houseDetaiAdapter);
		
		tv_image_count = (TextView) findViewById(R.id.tv_image_count);
		// The counter is 1-based: a starting currentpage of 2 with five images shows "3/5"; an
		// index of 5 or more leaves the pager on page 0 showing "1/5".
		tv_image_count.setText("1/"+imageList.size());
		 if (currentpage<imageList.size()) {
			 vp_see_picture.setCurrentItem(currentpage);
			 tv_image_count.setText(currentpage+1+"/"+imageList.size());
		}
		 // The listener is attached after the initial setCurrentItem, so that first jump is not
		 // reported here and the button state was set by hand above.
		 vp_see_picture.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// Keeps currentpage in sync with swipes, so the buttons step from the page
					// actually on screen.
					currentpage = arg0;
					tv_image_count.setText(arg0+1+"/"+imageList.size());
					if(arg0==0){
						btn_seeimage_shang.setText("");
						btn_seeimage_shang.setClickable(false);
					}else{
						btn_seeimage_shang.setText("上一页");
						btn_seeimage_shang.setClickable(true);
					}
					if(arg0==imageList.size()-1){
						btn_seeimage_xia.setText("");
						btn_seeimage_xia.setClickable(false);
					}else{
						btn_seeimage_xia.setText("下一页");
						btn_seeimage_xia.setClickable(true);
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					View imageview = imageList.get(arg0);
					imageview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		//上一页，下一页点击事件
		btn_seeimage_shang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("上一页", "==="+currentpage);
				if(currentpage>0){
					if (vp_see_picture!=null) {
						// The index changes before setCurrentItem; the page-change listener then
						// refreshes the counter and the labels.
						currentpage--;
						vp_see_picture.setCurrentItem(currentpage);
					}
				}
			}
		});
		btn_seeimage_xia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("下一页", "==="+currentpage);
				if(currentpage<imageList.size()-1){
					if(vp_see_picture!=null){
						currentpage++;
						vp_see_picture.setCurrentItem(currentpage);
					}
				}
			}
		});
	}
	/**
	 * Shares the activity's list of page views, which are inflated once in getData and reused
	 * instead of being created per position.
	 */
	private class HouseDetaiAdapter extends PagerAdapter {
		Context context;		
		List<View> imageList;
		ImageView iv_common_image;
		ZoomImageView image;
		public HouseDetaiAdapter(Context ctx, List<View> list) {
			context = ctx;
			this.imageList = list;
		}
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = imageList.get(position);
			// The image field is overwritten on every call, and getPicture relies on it having
			// just been set for this position.
			image = (ZoomImageView) view.findViewById(R.id.ziv_common_image);
			image.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				    switch (event.getAction()) {
				        case MotionEvent.ACTION_UP:
				           // Any touch that ends in ACTION_UP closes the activity; returning true
				           // consumes every event on the image.
				           finish();
				           break;
				        default:
				            break;

				    }
				    return true;
				}
			});
			iv_common_image = (ImageView) view.findViewById(R.id.iv_common_image);
			getPicture(container,position);
			// Removing before adding avoids the IllegalStateException that addView throws for a
			// view that already has a parent in this container.
			container.removeView(imageList.get(position));
			container.addView(imageList.get(position));
			
			return view;
		}
		/**
		 * Ion shows the logo while loading and on failure, scales the result with fitCenter, and
		 * loads urls[position] into the current image.
		 */
		public void getPicture(ViewGroup container, int position){
			// 加载网络图片，等待及出错时显示默认图
			Ion.with(image)
					.placeholder(R.drawable.rainbow_logo)
					.error(R.drawable.rainbow_logo)
					.fitCenter()
					.load(urls[position]);
			container.removeView(imageList.get(position));
			container.addView(imageList.get(position));
		}
		/**
		 * Scales by screen width: with screenWidth 1080 and a bitmap 540 wide, the factor is 2.0
		 * and the bitmap is doubled on both axes. A factor below 0.01, meaning a bitmap more than
		 * 100 times wider than the screen, is shown unscaled.
		 */
		public Bitmap getBitmap(Bitmap bitmap,String imageUrl) {  
			   if(bitmap!=null){
			   
			 // 得到图片的宽
			 bitmap.getHeight();
			 int width = bitmap.getWidth();  
			 // 按屏幕宽度计算缩放比例  
			 float scalenewwidth = ((float) screenWidth) / width;  
			 if(scalenewwidth<0.01){
				 image.setImageBitmap(bitmap);
			 }else{
				 //取得想要缩放的matrix参数  
				 Matrix newmatrix = new Matrix();  
				 newmatrix.postScale(scalenewwidth, scalenewwidth);  
				 // 得到新的图片  
				 Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),  
				   bitmap.getHeight(), newmatrix, true);  
				 image.setImageBitmap(newbm);
			 }
			 }			
			return null;  
			} 
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in imageList and is added again when the page
			// comes back.
			container.removeView(imageList.get(position));
		}
		
		@Override
		public int getCount() {
			// A null list yields zero pages.
			return imageList == null ? 0 : imageList.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check matches a page to
			// its key.
			return view == object;
		}
	}
	@Override
	public void onClick(View v) {
		// Closes the screen when the clicked view has the pager's id.
		switch (v.getId()) {
		case R.id.vp_see_picture:
			finish();
			break;
		default:
			break;
		}
	}
	}
