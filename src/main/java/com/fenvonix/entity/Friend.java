/*
 * Immutable friend record: id, nickname and photo path are fixed in the constructor and only read
 * back.
 */
package com.fenvonix.entity;

/**
 * 好友
 */
public class Friend {
	private String id, nickname, photoPath;

	public Friend(String id, String nickname, String photoPath) {
		this.id = id;
		this.nickname = nickname;
		this.photoPath = photoPath;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhotoPath() {
		return photoPath;
	}
}
