/*
 * Collects a search term and hands it back to the calling screen as an activity result. The Intent
 * extra "activity" names the caller. On submit, the trimmed text is checked, and empty input only
 * shows a toast. Otherwise the code picks the class matching that name, stores the text under
 * "description", sets result code 300 and finishes. Back finishes without setting a result.
 */
package com.fenvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.fenvonix.activity.marriage.RainbowMarriageActivity;
import com.fenvonix.activity.readingexhibition.RainbowReadingExhibitionActivity;

public class SousSuoActivity extends Activity {
	/**
	 * equals is called on this value directly, so the caller must supply the "activity" extra.
	 */
	String activityString;
	ImageView iv_sousuo_back,iv_sousuo_submit;
	EditText et_sousuo_context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_sousuo);
		getData();
		initView();
	}
	private void getData() {
		activityString = getIntent().getStringExtra("activity");
	}
	private void initView() {
		iv_sousuo_back = (ImageView) findViewById(R.id.iv_sousuo_back);
		iv_sousuo_submit = (ImageView) findViewById(R.id.iv_sousuo_submit);
		et_sousuo_context = (EditText) findViewById(R.id.et_sousuo_context);
		iv_sousuo_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of trimming, input that is only whitespace counts as empty.
				String etSousuoContext = et_sousuo_context.getText().toString().trim();
				if(TextUtils.isEmpty(etSousuoContext)){
					Toast.makeText(SousSuoActivity.this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					if(activityString.equals("HousePropertyListActivity")){
						intent.setClass(SousSuoActivity.this, HousePropertyListActivity.class);
					}else if(activityString.equals("ShortTermApartsmentActivity")){
						intent.setClass(SousSuoActivity.this, ShortTermApartsmentActivity.class);
					}else if(activityString.equals("ApartmentsForRentActivity")){
						intent.setClass(SousSuoActivity.this, ApartmentsForRentActivity.class);
					}else if(activityString.equals("RainbowReadingExhibitionActivity")){
						intent.setClass(SousSuoActivity.this, RainbowReadingExhibitionActivity.class);
					}else if(activityString.equals("RainbowMarriageActivity")){
						intent.setClass(SousSuoActivity.this, RainbowMarriageActivity.class);
					}
					intent.putExtra("description", etSousuoContext);
					// setClass only labels the result intent; nothing is started here, and the
					// caller reads the text in onActivityResult under code 300.
					setResult(300, intent);
					finish();
				}
			}
		});
		iv_sousuo_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
