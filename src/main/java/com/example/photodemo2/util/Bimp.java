/*
 * Static and never cleared here; AlbumActivity reads its size to limit new picks.
 */
package com.example.photodemo2.util;

import java.util.ArrayList;

/**
 * 相册和发布页共用的已选图片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
