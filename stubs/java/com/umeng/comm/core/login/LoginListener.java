// Stand-in for Umeng community LoginListener: login/logout progress and result.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
	void onStart();

	void onComplete(int stCode, CommUser userInfo);
}
