package com.example.photodemo2.util;

/**
 * 相册文件夹（调用方只用到类型）
 */
public class ImageBucket {
}
