// Stand-in for Umeng community CommUser: the community member signed in.
package com.umeng.comm.core.beans;

public class CommUser {
	public enum Gender {
		MALE, FEMALE
	}

	public String id;
	public String name;
	public String iconUrl;
	public Gender gender;
	public Source source;
}
