/*
 * Serves a banner ViewPager that cycles through a fixed list of page views, loading each page's
 * image from the URL at the same index. The page count is ten times the URL count, and
 * instantiateItem maps every position back with position % urls.length, so the same views are
 * handed out again as the user pages on. Images arrive through AsyncImageLoader with file caching
 * in the app cache directory.
 */
package com.fenvonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.rainbow.R;
import com.fenvonix.cache.AsyncImageLoader;
import com.fenvonix.service.ImageDownLoader;

import java.util.List;

public class MyViewpagerAdapter extends PagerAdapter {
	List<View> imageList;
	/**
	 * Static, so every instance shares it and each constructor call replaces it.
	 */
	static Context context;
	ImageView image;
	ImageDownLoader myImageDownLoader;
	BitmapDrawable cachedImage=null;
	String [] urls;
	private AsyncImageLoader loader;
    
	
	/**
	 * Sets up no urls or loader, so getCount returns 0 and no page is ever created.
	 */
	public MyViewpagerAdapter(Context context,List<View> imageList){
		MyViewpagerAdapter.context=context;
		this.imageList=imageList;
		myImageDownLoader=new ImageDownLoader(context);
	}
	
	public MyViewpagerAdapter(Context context,List<View> imageList,String[] urls){
		MyViewpagerAdapter.context=context;
		this.imageList=imageList;
		myImageDownLoader=new ImageDownLoader(context);
		this.urls=urls;
		loader=new AsyncImageLoader(context);
		loader.setCache2File(true);
        loader.setCachedDir(context.getCacheDir().getAbsolutePath());
	}


	@Override
	public int getCount() {
		return urls==null?0:urls.length*10;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
	

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
			
	}


	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	
	/*
	 * 添加
	 */
		
	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Example: with 3 URLs there are 30 positions, and position 17 uses index 17 % 3 = 2, the
		// third view and URL.
		final ImageView image=(ImageView)imageList.get(position%urls.length).findViewById(R.id.iv_homepage_banner);	
		loader.loadImage(urls[position%urls.length], true, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void onImageLoaded(Bitmap image_bitmap, String imageViewTag) {
				
				if (image_bitmap != null) {
					image.setBackground(new BitmapDrawable(context.getResources(), image_bitmap));
				}else{
					image.setBackground(context.getResources().getDrawable(R.drawable.rainbow_logo));
				}
				// Removing before adding keeps addView from throwing for a view that already has a
				// parent, as happens when one view serves several positions.
				container.removeView(imageList.get(position%urls.length));
				container.addView(imageList.get(position%urls.length));
			}
		});
		
		(imageList.get(position%urls.length)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return imageList.get(position%urls.length);	
	}
	
	/**
	 * 取消全部网络活动
	 */
	public void cancelTask(){
		myImageDownLoader.cancelTask();
	}
}
