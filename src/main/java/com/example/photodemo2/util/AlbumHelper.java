package com.example.photodemo2.util;

/**
 * 相册帮助类（调用方只用到类型）
 */
public class AlbumHelper {
}
