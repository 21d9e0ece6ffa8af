/*
 * Shows a place name and its coordinates read from the launching intent; the back icon just
 * finishes.
 */
package com.fenvonix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.rainbow.R;

import java.util.Locale;

/**
 * 位置：显示传入的地点名称和经纬度（extras "lat" "lng" float, "name"）
 */
public class LocationLoad extends Activity {
	ImageView iv_back;
	TextView tv_name, tv_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_locationload);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_name.setText(getIntent().getStringExtra("name"));
		// Missing lat or lng default to 0. Locale.US forces a dot as the decimal separator
		// whatever the device locale, and %.4f rounds, so a lat of 31.23046 shows as 31.2305.
		tv_location.setText(String.format(Locale.US, "%.4f, %.4f", getIntent().getFloatExtra("lat", 0), getIntent().getFloatExtra("lng", 0)));
	}
}
