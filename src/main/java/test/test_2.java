/*
 * Activity that, when created, shows its layout and posts a signed query for posts filtered by a
 * firstType category, logging the raw response body or the failure.
 */
package test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.example.rainbow.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.HttpClientUtils;

import org.apache.http.Header;

public class test_2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_property_list);


		String memberId = "";
		String time = System.currentTimeMillis()+"";
		// Signed as in the reset request: MD5 of member id, salt and millisecond time, with that
		// same time sent as a parameter.
		String token = MD5Service.GetMD5Code(memberId+"YOUR_TOKEN_SALT"+time);
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("time", time);
		params.put("token",token);
		params.put("firstType", "交友互动");
		
		String RequestUrl = AppVariable.uriString+ "/queryPost?_wadl";
		
		HttpClientUtils.post(RequestUrl, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body bytes are decoded with the platform default charset.
				Log.e("onSuccess", new String(arg2));
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// String conversion of the header array gives its default object text, not the
				// header values.
				Log.e("onFailure", arg1+"");
			}
		});
	}
	
	
}
