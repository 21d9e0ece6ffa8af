// Stand-in for Umeng community Pushable: the push service in use.
package com.umeng.comm.core.push;

public interface Pushable {
	void disable();
}
