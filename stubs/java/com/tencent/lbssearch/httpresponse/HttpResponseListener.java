// Stand-in for Tencent LBS search HttpResponseListener: the answer of a search (on the main looper).
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {
	void onSuccess(int statusCode, Header[] headers, BaseObject response);

	void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
