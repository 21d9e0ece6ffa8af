/*
 * Lets the user tick pictures from the device's media store in a grid and, on completion, decodes
 * each ticked path into an ImageItem appended to the shared Bimp list. onCreate reads the
 * remaining quota from Bimp once, loads every image path into dataList and binds AlbumAdapter.
 * Grid clicks toggle paths in selectList, which drives both the check marks and the button label.
 * Back and cancel close the screen without touching Bimp.
 */
package com.example.photodemo2;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.photodemo2.util.Bimp;
import com.example.photodemo2.util.ImageItem;
import com.example.rainbow.R;

import java.util.ArrayList;

/**
 * 相册：列出设备上的图片，勾选后点完成加入 Bimp.tempSelectBitmap（发布页最多 8 张）
 */
public class AlbumActivity extends Activity {
	GridView gridView;
	Button okButton;
	AlbumAdapter adapter;
	// 设备上的图片路径和已勾选的路径
	ArrayList<String> dataList = new ArrayList<String>();
	ArrayList<String> selectList = new ArrayList<String>();
	int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.plugin_camera_album, null);
		setContentView(view);
		// Computed only here: with 3 images already in Bimp this is 5, and it does not change
		// while the screen is open. At 0 or below, every new pick is refused.
		max = 8 - Bimp.tempSelectBitmap.size();
		OnClickListener finishListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.back).setOnClickListener(finishListener);
		findViewById(R.id.cancel).setOnClickListener(finishListener);
		// 表格和完成按钮在 R 中没有 id，按 tag 找
		gridView = (GridView) view.findViewWithTag("myGrid");
		okButton = (Button) findViewById(R.id.bottom_layout).findViewWithTag("ok_button");
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds paths in the order they were ticked. A path that fails to decode is dropped
				// silently, so Bimp may gain fewer items than the label showed.
				for (String path : selectList) {
					Bitmap bitmap = decode(path, 400);
					if (bitmap == null) {
						continue;
					}
					ImageItem item = new ImageItem();
					item.setBitmap(bitmap);
					item.setImagePath(path);
					item.setSelected(false);
					Bimp.tempSelectBitmap.add(item);
				}
				finish();
			}
		});
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media._ID + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				dataList.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			}
			cursor.close();
		}
		// With a null cursor the list stays empty, the toast shows and the grid has no cells.
		if (dataList.isEmpty()) {
			Toast.makeText(this, R.string.no_photo, Toast.LENGTH_SHORT).show();
		}
		adapter = new AlbumAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = dataList.get(position);
				// A ticked path can always be unticked; the quota only blocks adding, so the count
				// never exceeds max.
				if (selectList.contains(path)) {
					selectList.remove(path);
				} else if (selectList.size() >= max) {
					Toast.makeText(AlbumActivity.this, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
				} else {
					selectList.add(path);
				}
				updateButton();
				adapter.notifyDataSetChanged();
			}
		});
		updateButton();
	}

	private void updateButton() {
		// Shows picks over quota, e.g. the finish text followed by (2/5).
		okButton.setText(getString(R.string.finish) + "(" + selectList.size() + "/" + max + ")");
	}

	/** 按 size 缩小解码 */
	static Bitmap decode(String path, int size) {
		// The first pass reads only the bounds; the loop then doubles inSampleSize while both
		// sides would still be at least size. For 4000x3000 and size 400: 2 gives 2000x1500, 4
		// gives 1000x750, and 8 would give a height of 375, so it stops at 4. Bounds that can't be
		// read leave the sample at 1, and the second decode returns null.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
			}
			// Decodes the thumbnail from disk on every bind, sampled so each side stays at least
			// 100 px; nothing is cached.
			String path = dataList.get(position);
			((ImageView) convertView.findViewById(R.id.image_view)).setImageBitmap(decode(path, 100));
			// Set on every bind because convertView may come from a cell that was ticked.
			convertView.findViewById(R.id.choosedbt).setVisibility(selectList.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
