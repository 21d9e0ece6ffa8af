/*
 * Plain holder for one picked picture: the path it came from, an already decoded bitmap and a
 * flag. All fields are filled through the setters.
 */
package com.example.photodemo2.util;

import android.graphics.Bitmap;

/**
 * 一张已选图片；isSelected 为 true 的是从服务器载入的图片
 */
public class ImageItem {
	public String imagePath;
	public boolean isSelected = false;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
