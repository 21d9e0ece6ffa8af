// Stand-in for xUtils 2 BitmapUtils: display() loads the image asynchronously, handing the work to Picasso.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** 空地址不加载 */
	public void display(ImageView container, String uri) {
		if (container == null || uri == null || uri.trim().length() == 0) return;
		Picasso.with(context).load(uri).into(container);
	}
}
