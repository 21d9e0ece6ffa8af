/*
 * Two public strings pairing a post id with an image address.
 */
package com.fenvonix.entity;

/**
 * 个人相册图片
 */
public class photo {
	public String postId, uriString;
}
