/*
 * Lets the user pick a region through three cascading lists of provinces, cities and areas,
 * loading each level from the server after a pick in the level above. Each level keeps two
 * parallel lists in the same order: display names backing an ArrayAdapter, and sheng objects whose
 * ids go into the next request. When started from mainActivity, the area list is hidden. After the
 * area load, the choice is written to AppVariable and the "login" preferences and returned with
 * result code 300. When started from PersonalInformationActivity, the picks are concatenated into
 * address or hometown according to the "type" extra and posted to editMember by submitAddress.
 */
package com.fenvonix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.fenvonix.activity.mine.PersonalInformationActivity;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.entity.sheng;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.service.xHttpClientUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three list clicks have to happen in order, because each handler reads the positions saved by
 * the handlers above it.
 */
public class ChooseArearActivity extends Activity implements OnClickListener {
	/**
	 * Left to right these are province, city and area; the third is hidden when the caller is
	 * mainActivity.
	 */
	ListView lv_choosearear_1, lv_choosearear_2, lv_choosearear_3;
	/**
	 * Display names shown by the adapters; each index matches the same index in the sheng list of
	 * the same level.
	 */
	List<String> provinceList = new ArrayList<String>();
	List<String> cityList = new ArrayList<String>();
	List<String> areaList = new ArrayList<String>();

	/**
	 * Entries holding the server ids; index i here and index i in the matching name list always
	 * come from the same JSON element.
	 */
	List<sheng> provinceList1 = new ArrayList<sheng>();
	List<sheng> cityList1 = new ArrayList<sheng>();
	List<sheng> areaList1 = new ArrayList<sheng>();

	/**
	 * Holds whichever loading dialog was shown last, because each fetch replaces this field before
	 * dismissing it in its callback.
	 */
	Dialog dialog;
	ArrayAdapter<String> myAdapter1, myAdapter2, myAdapter3;
	/**
	 * Indexes of the last click in each list; position3 is changed only by clicks in the third
	 * list, so otherwise it stays 0.
	 */
	int position1 = 0, position2 = 0, position3 = 0;

	LinearLayout ll_filter_title;
	View titleView;
	TextView tv_common_title;
	ImageView iv_back;

	String shengId, shiId;
	/**
	 * Set from the "activity" extra; it decides whether the result goes to MainActivity-style
	 * storage or to submitAddress.
	 */
	String activityName = new String();

	/**
	 * Only filled for PersonalInformationActivity, with "residence" or "hometown"; for any other
	 * caller it stays empty, so the click handlers build neither string.
	 */
	String type = new String();
	/**
	 * Built up one level at a time by the click handlers and sent together by submitAddress.
	 */
	String hometown = "";
	String address = "";

	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_arear);
		// This private "login" file is where getDataArea saves the chosen province, city and area
		// with their ids.
		mySharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		// getData has to run first, because initView calls equals on activityName to decide
		// whether to hide the third list.
		getData();
		initView();
		// The lists start empty on every create, so the province load fills them from scratch.
		provinceList.clear();
		cityList.clear();
		areaList.clear();
		getDataProvince();
	}

	private void getData() {
		Intent intent = getIntent();
		activityName = intent.getStringExtra("activity");
		// The type extra is read only for this caller; for every other caller, type keeps its
		// empty initial value.
		if (activityName != null && !activityName.equals("")
				&& activityName.equals("PersonalInformationActivity")) {
			type = intent.getStringExtra("type");
		}
	}

	private void initView() {
		ll_filter_title = (LinearLayout) findViewById(R.id.ll_filter_arear);
		titleView = LayoutInflater.from(ChooseArearActivity.this).inflate(
				R.layout.common_title, null);
		tv_common_title = (TextView) titleView
				.findViewById(R.id.tv_common_title);
		tv_common_title.setText("选择区域");
		Typeface fonts1 = Typeface.createFromAsset(getAssets(),
				"fonts/ZHS_TYPEFACE.ttf");
		tv_common_title.setTypeface(fonts1);
		iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		ll_filter_title.addView(titleView);

		lv_choosearear_1 = (ListView) findViewById(R.id.lv_choosearear_1);
		lv_choosearear_2 = (ListView) findViewById(R.id.lv_choosearear_2);
		lv_choosearear_3 = (ListView) findViewById(R.id.lv_choosearear_3);

		// initView calls equals on activityName directly, so the starting intent must carry the
		// "activity" extra.
		if (activityName.equals("mainActivity")) {
			lv_choosearear_3.setVisibility(View.GONE);
		}
		// The adapters wrap the name lists themselves, so the fetch callbacks change those lists
		// in place and then call notifyDataSetChanged instead of creating new adapters.
		myAdapter1 = new ArrayAdapter<String>(ChooseArearActivity.this,
				R.layout.choosetype_publish_house_view, R.id.tv_house_type,
				provinceList);
		myAdapter2 = new ArrayAdapter<String>(ChooseArearActivity.this,
				R.layout.choosetype_publish_house_view, R.id.tv_house_type,
				cityList);
		myAdapter3 = new ArrayAdapter<String>(ChooseArearActivity.this,
				R.layout.choosetype_publish_house_view, R.id.tv_house_type,
				areaList);
		lv_choosearear_1.setAdapter(myAdapter1);
		lv_choosearear_2.setAdapter(myAdapter2);
		lv_choosearear_3.setAdapter(myAdapter3);

		lv_choosearear_1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new province makes the earlier city and area picks invalid, so both lower
				// levels and both strings are reset before the cities load.
				position1 = position;
				cityList.clear();
				areaList.clear();
				cityList1.clear();
				areaList1.clear();
				address = "";
				hometown = "";
				if (type.equals("residence")) {
					address += provinceList.get(position1);
				} else if (type.equals("hometown")) {
					hometown += provinceList.get(position1);
				}

				// getDataCity reads provinceList1 at position1, so position1 must be saved before
				// this call.
				getDataCity();
			}
		});

		lv_choosearear_2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The area lists are cleared here because getDataArea appends to them without
				// clearing.
				position2 = position;
				areaList.clear();
				areaList1.clear();
				if (type.equals("residence")) {
					// The string is rebuilt from province plus city instead of appended, so
					// picking a different city replaces the earlier city name rather than stacking
					// it.
					address = provinceList.get(position1) + cityList.get(position2);
				} else if (type.equals("hometown")) {
					hometown = provinceList.get(position1) + cityList.get(position2);
				}
				getDataArea();
			}
		});

		lv_choosearear_3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				position3 = position;
				Log.e("areaList.size()", areaList.size() + "");
				Log.e("position3", position3 + "");

				if (type.equals("residence")) {
					// Appends to the province+city string from the second list; picking province
					// P, city C and area A gives "PCA", with no separator.
					address += areaList.get(position3);
				} else if (type.equals("hometown")) {
					hometown += areaList.get(position3);
				}
				submitAddress();
			}
		});
	}

	// 获取省的数据
	private void getDataProvince() {
		// When there is no network, only a toast is shown; no dialog is opened and the lists stay
		// empty.
		if (JudgeNet.isNetWorkConnect(ChooseArearActivity.this)) {

			View v1 = getLayoutInflater().inflate(R.layout.progress_dialog,
					null, false);
			TextView dialogText = (TextView) v1.findViewById(R.id.tv_dialog);
			dialogText.setText("正在加载数据...");
			dialog = new Dialog(ChooseArearActivity.this, R.style.myDialogTheme);
			dialog.setContentView(v1);
			dialog.show();

			String userId = "";
			// The token is the MD5 of the user id, a fixed salt and the current millisecond time;
			// time is also sent, so the server can rebuild the same hash.
			String time = String.valueOf(System.currentTimeMillis());
			String token = MD5Service.GetMD5Code((userId + "YOUR_TOKEN_SALT")
					+ time);

			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", userId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);

			String url = AppVariable.uriString + "/sheng?_wadl";

			// The callback fills the province lists and refreshes all three adapters; cities and
			// areas are not requested until a province is clicked.
			xHttpClientUtils.post(url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Connection-refused errors are told apart only by searching the
							// exception's string form for "refused".
							if (("" + arg0).contains("refused")) {
								Toast.makeText(ChooseArearActivity.this,
										"服务器未响应", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ChooseArearActivity.this,
										"请求服务失败", Toast.LENGTH_SHORT).show();
							}
							dialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("onSuccess", "" + arg0.result);
							String res = arg0.result;
							try {

								JSONObject jsonObject = new JSONObject(res);
								String retCode = jsonObject.getString("retCode");
								// "T" means success and "E" a server error; any other code shows
								// the server's retMsg.
								if (retCode.equals("T")) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject js = jsonArray
												.getJSONObject(i);
										sheng s = new sheng();
										s.setId(js.getString("id"));
										s.setName(js.getString("name"));
										// The name and the sheng entry are added together, which
										// keeps the two lists index-aligned for the later id
										// lookups.
										provinceList.add(js.getString("name"));
										provinceList1.add(s);
									}
									myAdapter1.notifyDataSetChanged();
									myAdapter2.notifyDataSetChanged();
									myAdapter3.notifyDataSetChanged();
								} else if (retCode.equals("E")) {
									Toast.makeText(ChooseArearActivity.this,
											"系统异常", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											ChooseArearActivity.this,
											""
													+ jsonObject
															.getString("retMsg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(ChooseArearActivity.this, "请检查网络是否已联网",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 获取市的数据
	private void getDataCity() {
		if (JudgeNet.isNetWorkConnect(ChooseArearActivity.this)) {
			View v1 = getLayoutInflater().inflate(R.layout.progress_dialog,
					null, false);
			TextView dialogText = (TextView) v1.findViewById(R.id.tv_dialog);
			dialogText.setText("正在加载数据...");
			dialog = new Dialog(ChooseArearActivity.this, R.style.myDialogTheme);
			dialog.setContentView(v1);
			dialog.show();

			String userId = "";
			String time = String.valueOf(System.currentTimeMillis());
			String token = MD5Service.GetMD5Code((userId + "YOUR_TOKEN_SALT")
					+ time);

			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", userId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			// The server takes the id of the clicked province, taken from the sheng list at the
			// same position as the clicked name.
			params.addBodyParameter("shengId", provinceList1.get(position1).id);

			String url = AppVariable.uriString + "/shi?_wadl";
			// A new HttpUtils with a 30000 ms timeout is made per request here, unlike the shared
			// xHttpClientUtils.post used for provinces.
			HttpUtils httputil = new HttpUtils(30000);
			httputil.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (("" + arg0).contains("refused")) {
								Toast.makeText(ChooseArearActivity.this,
										"服务器未响应", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ChooseArearActivity.this,
										"请求服务失败", Toast.LENGTH_SHORT).show();
							}
							dialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("onSuccess", "" + arg0.result);
							String res = arg0.result;
							try {

								JSONObject jsonObject = new JSONObject(res);
								String retCode = jsonObject.getString("retCode");
								if (retCode.equals("T")) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("data");
									// Clearing inside the callback as well stops repeated province
									// clicks from leaving cities of an earlier response in the
									// list.
									cityList1.clear();
									cityList.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject js = jsonArray
												.getJSONObject(i);
										sheng s = new sheng();
										s.setId(js.getString("id"));
										s.setName(js.getString("name"));

										cityList.add(js.getString("name"));
										cityList1.add(s);
									}
									// The area adapter is refreshed too, because the province
									// click already emptied areaList.
									myAdapter2.notifyDataSetChanged();
									myAdapter3.notifyDataSetChanged();
								} else if (retCode.equals("E")) {
									Toast.makeText(ChooseArearActivity.this,
											"系统异常", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(ChooseArearActivity.this, "请检查网络是否已联网",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 获取地区的数据
	private void getDataArea() {
		if (JudgeNet.isNetWorkConnect(ChooseArearActivity.this)) {
			View v1 = getLayoutInflater().inflate(R.layout.progress_dialog,
					null, false);
			TextView dialogText = (TextView) v1.findViewById(R.id.tv_dialog);
			dialogText.setText("正在加载数据...");
			dialog = new Dialog(ChooseArearActivity.this, R.style.myDialogTheme);
			dialog.setContentView(v1);
			dialog.show();

			String userId = "";
			String time = String.valueOf(System.currentTimeMillis());
			String token = MD5Service.GetMD5Code((userId + "YOUR_TOKEN_SALT")
					+ time);

			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", userId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			// position2 indexes cityList1, which onSuccess of getDataCity rebuilt, so the city
			// list must be loaded before this runs.
			params.addBodyParameter("shiId", cityList1.get(position2).id);
			Log.e(" cityList1.get(position2).id", cityList1.get(position2).id
					+ "");

			String url = AppVariable.uriString + "/area?_wadl";
			HttpUtils httputil = new HttpUtils(30000);
			httputil.send(HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Besides "refused", this step also looks for "Timeout" in the
							// exception text to show a timeout message.
							myAdapter3.notifyDataSetChanged();
							String str = "" + arg0;
							if (str.contains("refused")) {
								Toast.makeText(ChooseArearActivity.this,
										"服务器未响应", Toast.LENGTH_SHORT).show();
							} else if (str.contains("Timeout")) {
								Toast.makeText(ChooseArearActivity.this,
										"链接超时", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ChooseArearActivity.this,
										"请求服务失败", Toast.LENGTH_SHORT).show();
							}
							dialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("onSuccess", "" + arg0.result);
							String res = arg0.result;
							try {
								JSONObject jsonObject = new JSONObject(res);
								String retCode = jsonObject.getString("retCode");
								if (retCode.equals("T")) {
									JSONArray jsonArray = jsonObject
											.getJSONArray("data");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject js = jsonArray
												.getJSONObject(i);
										sheng s = new sheng();
										s.setId(js.getString("id"));
										s.setName(js.getString("name"));
										areaList.add(js.getString("name"));
										areaList1.add(s);
									}

									// For mainActivity the third list is hidden, so position3
									// keeps its initial 0 and the first returned area is the one
									// stored and returned.
									if (activityName.equals("mainActivity")
											&& areaList1.size() > 0) {
										// The shared area list gets all returned area names with
										// an extra 不限 entry put at index 0, so its size is one
										// more than areaList.
										AppVariable.areaList.clear();
										AppVariable.areaList
												.addAll(ChooseArearActivity.this.areaList);
										AppVariable.areaList.add(0, "不限");
										AppVariable.province = provinceList
												.get(position1);
										AppVariable.city = cityList
												.get(position2);
										AppVariable.area = areaList
												.get(position3);
										AppVariable.provinceId = provinceList1
												.get(position1).id;
										AppVariable.cityId = cityList1
												.get(position2).id;
										AppVariable.areaId = areaList1.get(
												position3).id;
										// Preference keys are province, city, arear and their ids;
										// they are committed before finishing, so the saved choice
										// is there the next time it is read.
										editor.putString("province",
												provinceList.get(position1));
										editor.putString("city",
												cityList.get(position2));
										editor.putString("arear",
												areaList.get(position3));
										editor.putString("provinceId",
												provinceList1.get(position1).id);
										editor.putString("cityId",
												cityList1.get(position2).id);
										editor.putString("arearId",
												areaList1.get(position3).id);

										editor.commit();

										Intent intent = new Intent(
												ChooseArearActivity.this,
												MainActivity.class);
										intent.putExtra("province",
												provinceList.get(position1));
										intent.putExtra("city",
												cityList.get(position2));
										intent.putExtra("area",
												areaList.get(position3));
										// Result code 300 with province, city and area extras is
										// what this screen hands back when the caller was
										// mainActivity.
										setResult(300, intent);
										ChooseArearActivity.this.finish();
									} else {
										// Reached for mainActivity only when the city has no
										// areas; then only province and city are stored and
										// returned, and no area keys are written.
										if (activityName
												.equals("mainActivity")) {
											AppVariable.areaList.clear();
											AppVariable.areaList
													.addAll(ChooseArearActivity.this.areaList);
											AppVariable.areaList.add(0, "不限");
											AppVariable.province = provinceList
													.get(position1);
											AppVariable.city = cityList
													.get(position2);

											AppVariable.provinceId = provinceList1
													.get(position1).id;
											AppVariable.cityId = cityList1
													.get(position2).id;
											editor.putString("province",
													provinceList.get(position1));
											editor.putString("city",
													cityList.get(position2));
											editor.putString("provinceId",
													provinceList1.get(position1).id);
											editor.putString("cityId",
													cityList1.get(position2).id);

											editor.commit();

											Intent intent = new Intent(
													ChooseArearActivity.this,
													MainActivity.class);
											intent.putExtra("province",
													provinceList.get(position1));
											intent.putExtra("city",
													cityList.get(position2));
											setResult(300, intent);
											ChooseArearActivity.this.finish();
										} else if (activityName
												.equals("PersonalInformationActivity")
												&& areaList.size() <= 0) {

											// A city with no areas cannot receive a third click,
											// so the profile update is sent straight away with
											// province plus city.
											if (type.equals("residence")) {
												address = provinceList.get(position1) + cityList.get(position2);
											} else if (type.equals("hometown")) {
												hometown = provinceList.get(position1) + cityList.get(position2);
											}
											submitAddress();
										}

										// Redraws the third list, which in the
										// PersonalInformationActivity case now shows the areas for
										// the user's next click.
										myAdapter3.notifyDataSetChanged();
									}
								} else if (retCode.equals("E")) {
									Toast.makeText(ChooseArearActivity.this,
											"系统异常", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after every response, including parse errors, so the third list
							// always matches areaList when the dialog closes.
							myAdapter3.notifyDataSetChanged();
							dialog.dismiss();
						}
					});

		} else {
			Toast.makeText(ChooseArearActivity.this, "请检查网络是否已联网",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 提交籍贯, 现居
	public void submitAddress() {

		// Unlike the fetches, this request uses the logged-in AppVariable.memberID in both the
		// token and the memberId field.
		if (JudgeNet.isNetWorkConnect(ChooseArearActivity.this)) {
			String userId = AppVariable.memberID;
			String time = String.valueOf(System.currentTimeMillis());
			String token = MD5Service.GetMD5Code((userId + "YOUR_TOKEN_SALT")
					+ time);

			RequestParams params = new RequestParams();
			params.addBodyParameter("memberId", userId);
			params.addBodyParameter("time", time);
			params.addBodyParameter("token", token);
			// Both fields are always sent, so the one not chosen by type goes as an empty string.
			params.addBodyParameter("hometown", hometown);
			params.addBodyParameter("address", address);

			Log.e("hometown", hometown + "");
			Log.e("address", address + "");

			String url = AppVariable.uriString + "/editMember?_wadl";
			xHttpClientUtils.post(url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							String str = "" + arg0;
							Log.e("onFailure", "" + str);
							if (str.contains("refused")) {
								Toast.makeText(ChooseArearActivity.this,
										"服务器未响应", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ChooseArearActivity.this,
										"请求服务失败", Toast.LENGTH_SHORT).show();
							}
							// On failure the screen still finishes with result code 110, so the
							// caller gets a result code either way.
							Intent intent = new Intent(
									ChooseArearActivity.this,
									PersonalInformationActivity.class);
							setResult(110, intent);
							ChooseArearActivity.this.finish();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							Log.e("onSuccess", "" + arg0.result);
							String res = "";
							try {
								res = arg0.result;
								JSONObject jsonObject = new JSONObject(res);
								String retCode = jsonObject.getString("retCode");
								// On "T" a success toast is shown and the result code is set to
								// 300 before finishing.
								if (retCode.equals("T")) {
									Toast.makeText(ChooseArearActivity.this,
											"修改成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(
											ChooseArearActivity.this,
											PersonalInformationActivity.class);
									setResult(300, intent);
									ChooseArearActivity.this.finish();
								} else if (retCode.equals("1002")) {
									Toast.makeText(ChooseArearActivity.this,
											"找不到会员", Toast.LENGTH_SHORT).show();
								} else if (retCode.equals("E")) {
									Toast.makeText(ChooseArearActivity.this,
											"系统异常", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This block runs after every parsed or failed response, so it also
							// sets result code 110 and calls finish again.
							Intent intent = new Intent(
									ChooseArearActivity.this,
									PersonalInformationActivity.class);
							setResult(110, intent);
							ChooseArearActivity.this.finish();
						}
					});
		} else {
			Toast.makeText(ChooseArearActivity.this, "请检查网络是否已联网",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow of the inflated title bar is registered with this listener; it
		// closes the screen without setting a result.
		switch (v.getId()) {
			case R.id.iv_back:
				ChooseArearActivity.this.finish();
				break;
		}
	}
}
