/*
 * Fetches the areas of the city in AppVariable.cityId with an asynchronous POST. It fills a list
 * of names and a parallel list of sheng objects with id and name. The method returns areaList1 at
 * once, before the response arrives; that same list instance is filled later in onSuccess. On
 * success the names are also copied into AppVariable.areaList and AppVariable.areaList_1, each
 * with a leading entry. A failed request triggers up to three retries, each a new call to
 * getDataArea.
 */
package com.fenvonix.other;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.sheng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAreaList {

	Context myContext;
	/**
	 * Counts attempts for the current run. Trace: failures at 1, 2 and 3 each retry, which gives
	 * four requests in all. The fourth failure resets the count to 1.
	 */
	int linkNum = 1;

	public List<String> areaList = new ArrayList<String>();
	/**
	 * After success areaList has one extra entry at index 0, so areaList.get(i + 1) matches
	 * areaList1.get(i).
	 */
	public List<sheng> areaList1 = new ArrayList<sheng>();

	public List<sheng> getDataArea(final Context context) {
		myContext = context;
		if (areaList != null && areaList.size() > 0) {
			areaList.clear();
			areaList1.clear();
		}

		if (JudgeNet.isNetWorkConnect(context)) {

			String memberId = "";
			String time = System.currentTimeMillis() + "";
			// The token is the MD5 of memberId, a fixed string and the millisecond timestamp, and
			// it is sent together with that timestamp.
			String token = MD5Service.GetMD5Code(memberId + "YOUR_TOKEN_SALT" + time);
			RequestParams param = new RequestParams();
			param.addBodyParameter("memberId", memberId);
			param.addBodyParameter("time", time);
			param.addBodyParameter("token", token);
			param.addBodyParameter("shiId", AppVariable.cityId);

			String newWsdlUrl = AppVariable.uriString + "/area?_wadl";
			// Sets a 30-second timeout on the request.
			HttpUtils http = new HttpUtils(30000);
			http.send(HttpRequest.HttpMethod.POST, newWsdlUrl, param, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String msg) {
					// 失败时最多重试 3 次
					if (myContext != null && linkNum <= 3) {
						linkNum++;
						getDataArea(myContext);
					} else {
						linkNum = 1;
					}
					// The exception is made into text only to look for "refused" and choose which
					// message to show.
					String erroInfo = "" + exception;
					if (erroInfo.contains("refused")) {
						Toast.makeText(context, "服务器未响应", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "请求服务失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;

					try {
						JSONObject jsonObject = new JSONObject(result);
						String retCode = jsonObject.getString("retCode");
						// The lists are cleared again so the response replaces whatever an earlier
						// call or retry left in them.
						areaList.clear();
						areaList1.clear();
						if (retCode.equals("T")) {

							JSONArray data = jsonObject.getJSONArray("data");

							for (int i = 0; i < data.length(); i++) {

								JSONObject object = data.getJSONObject(i);
								sheng s = new sheng();
								s.setId(object.getString("id"));
								s.setName(object.getString("name"));
								areaList.add(object.getString("name"));
								areaList1.add(s);
							}
							AppVariable.areaList.clear();
							// Trace: names [A, B] give areaList and AppVariable.areaList [不限, A,
							// B], and AppVariable.areaList_1 [全国, 不限, A, B].
							areaList.add(0, "不限");
							AppVariable.areaList.addAll(areaList);
							AppVariable.areaList_1.clear();
							AppVariable.areaList_1.addAll(areaList);
							AppVariable.areaList_1.add(0, "全国");
						} else if (retCode.equals("E")) {
							Toast.makeText(context, "系统异常", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(context, "请检查网络是否已联网", Toast.LENGTH_SHORT).show();
		}
		return areaList1;

	}

}
