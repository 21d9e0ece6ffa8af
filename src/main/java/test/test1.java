/*
 * Posts a password-reset request for a phone number, signed with a token built from the member id,
 * a salt and a millisecond timestamp, then logs the reply and reads its retCode field. The post is
 * asynchronous, so main only starts the request and the callbacks run later.
 */
package test;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.xHttpClientUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class test1 {
	public static void main(String [] args){
	


		String memberId = "";
		String time = System.currentTimeMillis()+"";
		// The token is the MD5 of member id, salt and time joined in that order; the same time
		// string goes into the body, so token and time always belong together.
		String token = MD5Service.GetMD5Code(memberId+"YOUR_TOKEN_SALT"+time);
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("time", time);
		params.addBodyParameter("token",token);
		
		params.addBodyParameter("psd", "YOUR_PASSWORD");
		params.addBodyParameter("phone", "13800000000");

		String RequestUrl = AppVariable.uriString+ "/resetpsd?_wadl";
		xHttpClientUtils.post(RequestUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.e("onSuccess", responseInfo.result + "");
						String result = responseInfo.result;
						try {
							JSONObject json = new JSONObject(result);
							
							// A reply that is not JSON or lacks retCode throws JSONException,
							// which is only printed.
							result = json.getString("retCode");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// Only the message is logged; the HttpException itself is not.
						Log.e("onFailure--==String", msg);
					}
				});
	}
}
