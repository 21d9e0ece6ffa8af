// Stand-in for Umeng community Source: where a community account comes from.
package com.umeng.comm.core.beans;

public enum Source {
	SELF_ACCOUNT
}
