// Stand-in for Umeng community Loginable: the account system in use.
package com.umeng.comm.core.login;

import android.content.Context;

public interface Loginable {
	void logout(Context context, LoginListener listener);
}
