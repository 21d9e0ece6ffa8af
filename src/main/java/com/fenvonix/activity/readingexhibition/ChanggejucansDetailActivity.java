/*
 * Shows the detail screen for one post. onCreate takes the post id from the launching intent, and
 * initView builds the title bar and the content views. getData then posts to the postDetail
 * endpoint and, when retCode is T, copies the JSON fields into string fields that setData draws.
 * The same success path loads the poster's profile into frendsList and asks whether the logged-in
 * member has marked the post; that answer drives boolCollection and the title-bar icon. Every
 * click goes through one onClick switch: marking, WeChat sharing, the poster's profile, a geocoded
 * map, SMS, a phone call or a RongIM private chat. Each server request is signed with an MD5 of
 * the member id, a fixed salt and the current millisecond time, and each callback writes to views
 * that initView must already have created.
 */
package com.fenvonix.activity.readingexhibition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.koushikdutta.ion.Ion;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvonix.activity.LocationLoad;
import com.fenvonix.activity.SeePictureActivity;
import com.fenvonix.activity.mine.SeePersonInfoActivity;
import com.fenvonix.adapter.HouseDetaiAdapter;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.RoundImageView;
import com.fenvonix.other.xUtilsImageLoader;
import com.fenvonix.rongyun.RongyunconUtil;
import com.fenvonix.service.xHttpClientUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唱歌聚餐详情界面
 */
public class ChanggejucansDetailActivity extends Activity implements
        View.OnClickListener {

    /**
     * View references assigned once by initView. setData and the network callbacks write to them,
     * so they are null until onCreate has run initView.
     */
    ImageView iv_back;
    RoundImageView Riv_photo;
    RelativeLayout rl_title_changgejucan;
    TextView tv_common_title;
    ImageView iv_common_collection;
    ImageView iv_common_share;
    ViewPager pager;
    TextView tv_imagecount;
    ImageView iv_tag;
    ImageView iv_payMethod;
    TextView tv_nickname;
    TextView tv_title;
    TextView tv_description;
    TextView tv_shiyong;
    TextView tv_dataAndTime;
    TextView tv_shangjia;
    TextView tv_location;
    TextView tv_phone;
    ImageButton imgBtnChat;
    ImageButton imgBtnMic;
    ImageButton imgBtnCallPhone;
    View titleView;
    Dialog dialog;
    /**
     * setData uses screenWidth as the width of each pager ImageView; screenHeight is not read by
     * the shown code.
     */
    int screenWidth, screenHeight;
    /**
     * Created in initView over imageList. setData changes that list in place and then notifies
     * this adapter, and its getCount feeds the page counter text.
     */
    HouseDetaiAdapter houseDetaiAdapter;

    Dialog dialogCollection;
    /**
     * Mirrors the server's mark state for this post. getCollectionState, collectCard and
     * collectCardCancel set it, and onClick reads it to choose between adding a mark and deleting
     * one.
     */
    boolean boolCollection = false;// 是否留意


    /**
     * Holds one ImageView per comma-separated URL in image. setData clears and rebuilds it, and
     * the page listener indexes it by pager position.
     */
    List<ImageView> imageList = new ArrayList<ImageView>();
    /**
     * Post fields copied from the postDetail data object. Each starts empty, so setData and
     * onClick read empty strings rather than null before a successful load. ID is the id extra
     * from the intent, and every request sends it as postId.
     */
    String address = "", business = "", constellation = "",
            upvote = "", ID = "", firstType = "", createTime = "", contactPhone = "", memberNickname = "",
            contactWenxin = "", image = "", photoPath = "", contactOther = "", shiyong = "";

    /**
     * Second group of post fields. getData assigns id, secondType, title, contactName,
     * description, roleType, contactQq, city, area and province; the others keep their empty
     * default.
     */
    String id = "", unit = "", secondType = "", title = "", huxing = "", mianji = "",
            floor = "", price = "", memberRole = "", contactName = "", description = "",
            roleType = "", idmember = "", contactQq = "", houseSet = "", city = "",
            area = "", houseSource = "", village = "", province = "";
    /**
     * Opened on the "login" preferences file in onCreate. Its loginStatus boolean gates the
     * mark-state query, marking, unmarking and chat.
     */
    private SharedPreferences mySharedPreferences;// 初始化偏好存储
    /**
     * dialogShare is the share chooser, which sendMessageToWeixin dismisses after sending.
     * dialogCancelCollection is the progress dialog that collectCardCancel shows and that both of
     * its callbacks dismiss.
     */
    Dialog dialogShare, dialogCancelCollection;
    String shareType = "";// 分享的状态 分享到朋友圈、微信好友

    /**
     * 微信分享
     */
    private IWXAPI wxApi;

    /**
     * Filled from the data object's memberId. It is the extra for the profile screen, the argument
     * of the second addMemberInfo call and the target id of the RongIM chat.
     */
    String memberIdKey = "";// 用来判断是否是帖子详情主人id
    /**
     * Read with optString, so it is empty when the key is absent; sendMessageToWeixin then uses a
     * fixed page URL instead.
     */
    String shareHtml = "";// 分享的链接
    String modifyTime = "";// 最后一次修改时间
    /**
     * userInfo holds the last profile built by addMemberInfo. frendsList collects every such
     * profile and is the only source the RongIM user info provider in onClick searches by id.
     */
    UserInfo userInfo;
    List<UserInfo> frendsList = new ArrayList<UserInfo>();// 用来存放获取信息的用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 微信分享初始化
        wxApi = WXAPIFactory.createWXAPI(ChanggejucansDetailActivity.this,
                AppVariable.WX_App_ID);
        // The WeChat API object is created and registered before super.onCreate, so it exists
        // before initView and getData run and before any share click.
        wxApi.registerApp(AppVariable.WX_App_ID);

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the framework throws if a feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置自己的titlebar
        setContentView(R.layout.changgejucans_detail);
        mySharedPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
        Intent intent = getIntent();
        // Callers must start this activity with an id extra. getExtras returns null for an intent
        // with no extras, which would throw here.
        ID = intent.getExtras().getString("id");
        // 初始化view
        initView();
        // 获取服务器数据
        getData();
    }

    /**
     * 获取留意的状态
     */
    public void getCollectionState(String postid) {

        // When the member is not logged in, no request is sent: boolCollection stays false and the
        // icon keeps the drawable from the title layout.
        if (mySharedPreferences.getBoolean("loginStatus", false)) {

            String memberId = AppVariable.memberID;
            String time = System.currentTimeMillis() + "";
            // Request signature: the MD5 of the member id, a fixed salt and the millisecond
            // timestamp. The time is sent next to it so the server can recompute the same value.
            // Every request in this class builds it the same way.
            String token = MD5Service.GetMD5Code(memberId + "<TOKEN_SALT>"
                    + time);

            RequestParams params = new RequestParams();
            params.addBodyParameter("memberId", memberId);
            params.addBodyParameter("time", time);
            params.addBodyParameter("token", token);
            params.addBodyParameter("postId", postid);

            String url = AppVariable.uriString + "/isCollection?_wadl";

            xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The error is concatenated into a string and searched for "refused" to tell a
                    // refused connection from any other failure. A null error becomes the text
                    // "null" rather than throwing.
                    if (("" + error).contains("refused")) {
                        Toast.makeText(ChanggejucansDetailActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChanggejucansDetailActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String response = responseInfo.result;

                    Log.e("帖子留意状态", response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("retCode");
                        // Here T means the query succeeded. data "1" means marked and sets the
                        // filled upvote icon; any other data value counts as not marked.
                        if (code.equals("T")) {
                            if (jsonObject.getString("data").equals("1")) {
                                boolCollection = true;

                                iv_common_collection
                                        .setImageDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.upvote1));
                            } else {
                                boolCollection = false;

                                iv_common_collection
                                        .setImageDrawable(getResources()
                                                .getDrawable(
                                                        R.drawable.upvote0));
                            }

                        } else if (code.equals("E")) {

                            // E gets a generic system-error toast. Any other code shows the
                            // server's retMsg, and getString throws JSONException if retMsg is
                            // missing, which the catch only prints.
                            Toast.makeText(ChanggejucansDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ChanggejucansDetailActivity.this, "" + jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                }
            });

        }

    }

    /**
     * 获取帖子的用户信息
     */
    public void addMemberInfo(final String memberid) {

        // Signs with the member id being looked up, not the logged-in one. A failed request does
        // nothing, so frendsList simply lacks this member and the chat provider returns null for
        // that id.
        String memberId = memberid;
        String time = System.currentTimeMillis() + "";
        String token = MD5Service.GetMD5Code(memberId + "<TOKEN_SALT>" + time);


        RequestParams params = new RequestParams();
        params.addBodyParameter("memberId", memberId);
        params.addBodyParameter("time", time);
        params.addBodyParameter("token", token);


        String uri = AppVariable.uriString + "/findMember?_wadl";

        xHttpClientUtils.post(uri, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {

                try {
                    String resultStr = res.result;

                    JSONObject jobjs = new JSONObject(resultStr);
                    String resultCode = jobjs.getString("retCode");
                    if (resultCode.equals("T")) {
                        JSONObject js = jobjs.getJSONObject("data");

                        String nickName=js.getString("nickname");
                        Uri portraitUri=null;
                        // The photo field is a comma-separated list, and the first entry not
                        // ending in .gif becomes the portrait. For "a.gif,b.jpg,c.jpg" the
                        // portrait is b.jpg; if every entry ends in .gif, portraitUri stays null.
                        String[] photourl = js.optString("photo").split(",");

                        // 取第一张非gif的头像
                        for (int i = 0; i < photourl.length; i++) {
                            if(!photourl[i].endsWith(".gif")){
                                portraitUri=Uri.parse(photourl[i]);
                                break;
                            }
                        }
                        // Entries are only appended, never replaced, so repeated calls for the
                        // same id add duplicates; the provider returns the first match in list
                        // order.
                        userInfo=new UserInfo(memberid,nickName,portraitUri);
                        frendsList.add(userInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * 服务器获取数据
     */
    private void getData() {
        // Connects the RongIM client and loads the current member's own profile before anything
        // else, so the chat provider can also resolve the local user. This happens even when the
        // network check below fails.
        RongyunconUtil.RyConnect();
        addMemberInfo(AppVariable.memberID);

        // Without a network only a toast is shown. No dialog opens, and the screen keeps empty
        // fields with the pager hidden.
        if (JudgeNet.isNetWorkConnect(this)) {

            View v = getLayoutInflater().inflate(R.layout.progress_dialog,
                    null, false);
            TextView tv = (TextView) v.findViewById(R.id.tv_dialog);
            tv.setText(R.string.loading);
            dialog = new Dialog(ChanggejucansDetailActivity.this,
                    R.style.myDialogTheme);
            dialog.setContentView(v);
            dialog.show();

            // memberId is empty here, so the signature is computed from the salt and timestamp
            // alone, and the post id is the only request-specific parameter.
            String memberId = "";
            String time = System.currentTimeMillis() + "";
            String token = MD5Service.GetMD5Code(memberId + "<TOKEN_SALT>" + time);

            RequestParams params = new RequestParams();
            params.addBodyParameter("memberId", memberId);
            params.addBodyParameter("time", time);
            params.addBodyParameter("token", token);
            params.addBodyParameter("postId", ID);

            String url = AppVariable.uriString + "/postDetail?_wadl";

            // Uses its own HttpUtils with a 5000 ms timeout instead of the shared helper.
            // onFailure picks one of three string resources by searching the error text for
            // "refused" or "Timeout".
            HttpUtils httpUtils = new HttpUtils(5 * 1000);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            String str = error + "";
                            // The loading dialog is dismissed before any toast, so it never stays
                            // open after a failed request.
                            dialog.dismiss();

                            if (str.contains("refused")) {
                                Toast.makeText(
                                        ChanggejucansDetailActivity.this,
                                        getResources().getString(
                                                R.string.hint_failure_1),
                                        Toast.LENGTH_SHORT).show();
                            } else if (str.contains("Timeout")) {
                                Toast.makeText(
                                        ChanggejucansDetailActivity.this,
                                        getResources().getString(
                                                R.string.hint_failure_2),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(
                                        ChanggejucansDetailActivity.this,
                                        getResources().getString(
                                                R.string.hint_failure_3),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String response = responseInfo.result;
                            Log.e("唱歌聚餐帖子详情", response);

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws on any missing key, so a data object lacking
                                // even one of these fields goes straight to the catch and setData
                                // never runs. Only upvote, shareHtml and modifyTime use optString
                                // and may be absent.
                                if (jsonObject.getString("retCode").equals(
                                        "T")) {
                                    JSONObject object = jsonObject
                                            .getJSONObject("data");

                                    createTime = object.getString("createTime");
                                    contactOther = object
                                            .getString("contactOther");

                                    upvote = object.optString("upvote");
                                    city = object.getString("city");
                                    id = object.getString("id");
                                    title = object.getString("title");
                                    address = object.getString("address");
                                    business = object.getString("business");
                                    constellation = object
                                            .getString("constellation");
                                    secondType = object.getString("secondType");

                                    area = object.getString("area");
                                    description = object
                                            .getString("description");

                                    roleType = object.getString("roleType");

                                    province = object.getString("province");
                                    firstType = object.getString("firstType");
                                    contactPhone = object
                                            .getString("contactPhone");
                                    contactWenxin = object
                                            .getString("contactWenxin");
                                    image = object.getString("image");
                                    photoPath = object.getString("photoPath");

                                    shiyong = object.getString("shiyong");

                                    contactName = object
                                            .getString("contactName");
                                    memberNickname = object
                                            .getString("memberNickname");
                                    Log.e("---contactName", contactName);
                                    contactQq = object.getString("contactQq");

                                    memberIdKey = object.getString("memberId");

                                    shareHtml = object.optString("shareHtml");
                                    modifyTime = object.optString("modifyTime");
                                    // Both follow-up requests run asynchronously, while setData
                                    // draws immediately from the fields just assigned. The
                                    // poster's profile and the mark icon can therefore arrive
                                    // after the screen is already filled.
                                    addMemberInfo(memberIdKey);
                                    getCollectionState(ID);
                                    setData();


                                } else {
                                    Toast.makeText(
                                            ChanggejucansDetailActivity.this,
                                            getResources().getString(
                                                    R.string.hint_sucess_2),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e1) {

                                e1.printStackTrace();
                            }

                            // Runs after both the success path and the JSONException path, so the
                            // loading dialog closes whenever a response arrives.
                            dialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Draws the fields parsed by getData. It must run only after they are assigned, because it
     * reads them directly, and it also rewrites shiyong into display text.
     */
    private void setData() {
        tv_common_title.setText(firstType);
        // image is a comma-separated URL list. "u1,u2,u3" gives three ImageViews, each loaded by
        // Ion with a placeholder and an error drawable. StringTokenizer skips empty tokens, so
        // "u1,,u2" gives two views and an empty string gives none.
        StringTokenizer tokenizer = new StringTokenizer(image, ",");
        imageList.clear();
        while (tokenizer.hasMoreElements()) {
            ImageView iv = new ImageView(this);
            // Gallery.LayoutParams only carries the size here: screenWidth wide and 200 pixels
            // high.
            iv.setLayoutParams(new Gallery.LayoutParams(screenWidth, 200));

            Ion.with(iv).placeholder(R.drawable.rainbow_logo_1)
                    .error(R.drawable.rainbow_logo_2).fitXY()
                    .load(tokenizer.nextToken());

            imageList.add(iv);
        }
        pager.setVisibility(View.VISIBLE);
        // The pager is shown and notified only after imageList has been rebuilt, because the
        // adapter reads that list.
        houseDetaiAdapter.notifyDataSetChanged();

        // The counter starts at 1/N, for example 1/3 for three images; with no images it reads
        // 1/0. onPageSelected then shows the zero-based position plus one, so page index 2 reads
        // 3/3.
        tv_imagecount.setText("1/" + houseDetaiAdapter.getCount());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                tv_imagecount.setText((arg0 + 1) + "/"
                        + houseDetaiAdapter.getCount());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Attaches a click listener to the page being scrolled and captures its index, so
                // SeePictureActivity opens at that page. The listener is attached again on every
                // scroll callback for that index.
                final int currentpage = arg0;
                imageList.get(arg0).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 把信息传递到查看大图的界面
                        if (!TextUtils.isEmpty(image)) {
                            // The whole comma-separated image string is passed, not one URL,
                            // together with the index of the page that was tapped.
                            Intent intent = new Intent(
                                    ChanggejucansDetailActivity.this,
                                    SeePictureActivity.class);
                            intent.putExtra("image", image);
                            intent.putExtra("currentpage", currentpage);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Only the first comma-separated entry of photoPath is used for the round avatar. With an
        // empty photoPath, bitmapUri stays null and is handed to the loader as is.
        String bitmapUri = null;
        StringTokenizer st = new StringTokenizer(photoPath, ",");
        if (st.hasMoreTokens()) {
            bitmapUri = st.nextToken();
        }
        xUtilsImageLoader imageLoad = new xUtilsImageLoader(this);
        imageLoad.display(Riv_photo, bitmapUri);

        // contactName is matched against the tag keywords in this fixed order, and the first match
        // wins. If nothing matches, iv_tag keeps the drawable from the layout.
        if (contactName.contains("约会")) {
            iv_tag.setImageDrawable(getResources()
                    .getDrawable(R.drawable.yuehui));
        } else if (contactName.contains("活动")) {
            iv_tag.setImageDrawable(getResources().getDrawable(R.drawable.activity));
        } else if (contactName.contains("分享")) {
            iv_tag.setImageDrawable(getResources().getDrawable(R.drawable.share));
        } else if (contactName.contains("视频")) {
            iv_tag.setImageDrawable(getResources().getDrawable(R.drawable.shipin));
        } else if (contactName.contains("原创")) {
            iv_tag.setImageDrawable(getResources().getDrawable(R.drawable.yuanchuang));
        } else if (contactName.contains("资讯")) {
            iv_tag.setImageDrawable(getResources().getDrawable(R.drawable.zixun));
        }

        // A 请客 倒贴 面议 其他
        if (contactOther.contains("A")) {
            // The checks run in order: any value containing A takes the AA drawable before the
            // other keywords are tried, and a value matching none of the four gets the
            // paymethod_qt drawable.
            iv_payMethod.setImageDrawable(getResources().getDrawable(R.drawable.paymethod_aa));
        } else if (contactOther.contains("请客")) {
            iv_payMethod.setImageDrawable(getResources().getDrawable(R.drawable.paymethod_qk));
        } else if (contactOther.contains("倒贴")) {
            iv_payMethod.setImageDrawable(getResources().getDrawable(R.drawable.paymethod_dt));
        } else if (contactOther.contains("面议")) {
            iv_payMethod.setImageDrawable(getResources().getDrawable(R.drawable.paymethod_my));
        } else {
            iv_payMethod.setImageDrawable(getResources().getDrawable(R.drawable.paymethod_qt));
        }
        // shiyong is overwritten with a display label. A value containing both characters gets the
        // first label, and anything else, including empty, gets the unrestricted label.
        if (shiyong.contains("男")) {
            shiyong = "男生适用";
        } else if (shiyong.contains("女")) {
            shiyong = "女生适用";
        } else {
            shiyong = "男女不限";
        }

        tv_nickname.setText(memberNickname);
        tv_title.setText(title);
        tv_description.setText(description);
        tv_shiyong.setText(shiyong);
        tv_dataAndTime.setText(createTime);
        tv_shangjia.setText(business);
        tv_location.setText(address);
        tv_phone.setText(contactPhone);

    }

    /**
     * Inflates the shared title layout and adds it to rl_re_title, so title-bar views are looked
     * up on titleView rather than the activity. They still share this activity's listener, so
     * onClick switches on their ids as well.
     */
    private void initView() {
        rl_title_changgejucan = (RelativeLayout) findViewById(R.id.rl_re_title);
        titleView = LayoutInflater.from(this).inflate(R.layout.common_title,
                null);
        tv_common_title = (TextView) titleView
                .findViewById(R.id.tv_common_title);
        // Loads a font asset on every creation; createFromAsset throws if fonts/ZHS_TYPEFACE.ttf
        // is missing from the assets.
        Typeface mtypeface = Typeface.createFromAsset(getAssets(),
                "fonts/ZHS_TYPEFACE.ttf");
        tv_common_title.setTypeface(mtypeface);

        iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_common_collection = (ImageView) titleView
                .findViewById(R.id.iv_common_collection);
        iv_common_collection.setVisibility(View.VISIBLE);
        iv_common_collection.setOnClickListener(this);

        iv_common_share = (ImageView) titleView
                .findViewById(R.id.iv_common_share);
        iv_common_share.setVisibility(View.VISIBLE);
        iv_common_share.setOnClickListener(this);

        rl_title_changgejucan.addView(titleView);

        // 帖子图片
        pager = (ViewPager) findViewById(R.id.vp_read);
        // The adapter is bound to the still-empty imageList, and the pager stays hidden until
        // setData fills the list and shows it.
        houseDetaiAdapter = new HouseDetaiAdapter(this, imageList);
        tv_imagecount = (TextView) findViewById(R.id.tv_read_imagecount);
        pager.setAdapter(houseDetaiAdapter);
        pager.setVisibility(View.GONE);
        // 中部信息

        Riv_photo = (RoundImageView) findViewById(R.id.iv_header_img);
        Riv_photo.setOnClickListener(this);

        iv_tag = (ImageView) findViewById(R.id.iv_tag);
        iv_payMethod = (ImageView) findViewById(R.id.iv_paymethod);

        tv_nickname = (TextView) findViewById(R.id.tv_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_description = (TextView) findViewById(R.id.tv_description_content);
        tv_shiyong = (TextView) findViewById(R.id.tv_shiyong);
        tv_dataAndTime = (TextView) findViewById(R.id.tv_dataAndTime);
        tv_shangjia = (TextView) findViewById(R.id.tv_shangjia);
        // Both the merchant text and the location text lead to the same map case in onClick, which
        // geocodes the location text in either case.
        tv_shangjia.setOnClickListener(this);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        imgBtnChat = (ImageButton) findViewById(R.id.imgBtn_chat);
        imgBtnMic = (ImageButton) findViewById(R.id.imgBtn_mic);
        imgBtnCallPhone = (ImageButton) findViewById(R.id.imgBtn_callphone);
        imgBtnChat.setOnClickListener(this);
        imgBtnMic.setOnClickListener(this);
        imgBtnCallPhone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // One listener serves every clickable view set up in initView, and the case is chosen by
        // view id.
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_common_collection:

                // boolCollection only changes when the server answers, so a second tap while a
                // request is pending sends the same action again.
                if (boolCollection) {

                    collectCardCancel();

                } else {

                    collectCard();

                }

                break;
            case R.id.iv_common_share:

                // Item 0 shares to the timeline (type 1) and item 1 to a single chat (type 0),
                // following sendMessageToWeixin's convention for type.
                String[] string = {"分享到微信朋友圈", "分享给微信好友"};

                dialogShare = new AlertDialog.Builder(this)
                        .setTitle("分享")
                        .setNegativeButton("取消", null)
                        .setItems(string, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {

                                    case 0:
                                        sendMessageToWeixin(1);

                                        break;

                                    case 1:
                                        sendMessageToWeixin(0);

                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).create();
                dialogShare.show();

                break;
            case R.id.iv_header_img:
                Intent aboutIntent = new Intent(this,
                        SeePersonInfoActivity.class);
                aboutIntent.putExtra("id", memberIdKey);
                startActivity(aboutIntent);
                break;
            case R.id.tv_shangjia:
            case R.id.tv_location:
                // The address is taken from the displayed text, so it is the post's address only
                // after setData has run. The geocoding request is limited to a fixed region
                // string.
                final String address = tv_location.getText().toString();
                String region = "上海";
                TencentSearch tencentSearch = new TencentSearch(this);
                Address2GeoParam param = new Address2GeoParam().address(address).region(region);
                tencentSearch.address2geo(param, new HttpResponseListener() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
                        Address2GeoResultObject obj = (Address2GeoResultObject) arg2;
                        // A null result means no match, and nothing happens. Otherwise the
                        // latitude, the longitude and the address text are passed to LocationLoad.
                        if (obj.result != null) {
                            Log.v("demo", "location:" + obj.result.location.toString());
                            Intent it = new Intent(ChanggejucansDetailActivity.this, LocationLoad.class);
                            Location location = obj.result.location;
                            it.putExtra("lat", location.lat);
                            it.putExtra("lng", location.lng);
                            it.putExtra("name", address);
                            startActivity(it);
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    }
                });

                break;
            case R.id.imgBtn_chat:
                // 短信的内容
                if (!TextUtils.isEmpty(contactPhone)) {
                    // An empty contactPhone, including before the data has loaded, only shows a
                    // toast. Otherwise the SMS app opens addressed to that number.
                    String number = contactPhone;
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                            + number));
                    // The message body is prefilled with a greeting that quotes the post title.
                    intent.putExtra("sms_body", "您好,我在【彩虹圈】里看到您发布的帖子《" + title + "》,请问");
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "帖子主人没有留下手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgBtn_mic:

                if (!mySharedPreferences.getBoolean("loginStatus", false)) {
                    Toast.makeText(ChanggejucansDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                } else {

                    // If no RongIM instance exists, a connection is started before the provider is
                    // registered and the chat is opened.
                    if(RongIM.getInstance()==null){
                        RongyunconUtil.RyConnect();//如果没有连接先链接融云
                    }
                    // The provider resolves ids only from frendsList, which addMemberInfo fills
                    // for the current member and the poster; any other id gets null. The true flag
                    // tells RongIM to cache the returned info.
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {
                            UserInfo uInfo=null;
                            for (Iterator<UserInfo> iterator = frendsList.iterator(); iterator.hasNext(); ) {
                                uInfo = iterator.next();
                                if(uInfo.getUserId().equals(userId)){
                                    return uInfo;
                                }
                            }
                            return null;
                        }
                    }, true);
                    // Opens a private conversation with the poster's id. The title falls back to a
                    // fixed label when the nickname is empty.
                    RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, memberIdKey, TextUtils.isEmpty(memberNickname)?"彩虹圈":memberNickname);

                }


                break;
            case R.id.imgBtn_callphone:

                if (!TextUtils.isEmpty(contactPhone)) {
                    String number = contactPhone;
                    // ACTION_CALL dials immediately and needs the CALL_PHONE permission; without
                    // that permission startActivity throws a SecurityException.
                    Intent it2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(it2);
                } else {
                    Toast.makeText(this, "帖子主人没有留下手机号", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    public void snedLocation() {

    }

    /**
     * 收藏
     */
    @SuppressLint("NewApi")
    private void collectCard() {
        // Adds a mark for ID. It needs network first and login second, then posts to addCollection
        // with its own 30 second timeout, and no progress dialog is shown.
        if (JudgeNet.isNetWorkConnect(this)) {

            if (!mySharedPreferences.getBoolean("loginStatus", false)) {
                Toast.makeText(this, "登录后才能取消留意...", Toast.LENGTH_SHORT).show();
            } else {
                String memberId = AppVariable.memberID;
                String time = System.currentTimeMillis() + "";
                String token = MD5Service.GetMD5Code(memberId + "<TOKEN_SALT>"
                        + time);

                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("time", time);
                params.addBodyParameter("token", token);
                params.addBodyParameter("postId", ID);

                String url = AppVariable.uriString + "/addCollection?_wadl";

                HttpUtils httpUtils = new HttpUtils(30000);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                if (("" + error).contains("refused")) {
                                    Toast.makeText(ChanggejucansDetailActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ChanggejucansDetailActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();

                                }

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String response = responseInfo.result;

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("retCode");
                                    // T and 1001 (already marked) both set boolCollection to true
                                    // but show different drawables. E and any other code leave
                                    // boolCollection unchanged and show the no-mark icon.
                                    if (code.equals("T")) {

                                        boolCollection = true;
                                        iv_common_collection
                                                .setImageDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.upvote1));

                                        Toast.makeText(ChanggejucansDetailActivity.this, "留意成功,可以在个人中心查看", Toast.LENGTH_SHORT).show();


                                    } else if (code.equals("E")) {
                                        iv_common_collection
                                                .setImageDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.icon_nocollection));
                                        Toast.makeText(ChanggejucansDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
                                    } else if (code.equals("1001")) {// 已经留意过了

                                        boolCollection = true;

                                        iv_common_collection
                                                .setImageDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.icon_collection));

                                        Toast.makeText(ChanggejucansDetailActivity.this, "" + jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();

                                    } else {
                                        iv_common_collection
                                                .setImageDrawable(getResources()
                                                        .getDrawable(
                                                                R.drawable.icon_nocollection));

                                        Toast.makeText(ChanggejucansDetailActivity.this, "" + jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }

                            }
                        });
            }

        } else {
            Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 取消留意
     */
    private void collectCardCancel() {

        // Deletes the mark for ID through deleteCollection, behind the same network and login
        // checks as collectCard. A progress dialog stays up until a callback dismisses it, and
        // only T clears boolCollection and restores the unmarked icon.
        if (JudgeNet.isNetWorkConnect(this)) {

            if (!mySharedPreferences.getBoolean("loginStatus", false)) {
                Toast.makeText(this, "登录后才能取消留意...", Toast.LENGTH_SHORT).show();
            } else {
                View v = getLayoutInflater().inflate(R.layout.progress_dialog,
                        null, false);
                TextView tv = (TextView) v.findViewById(R.id.tv_dialog);
                tv.setText("正在取消留意。。。");
                dialogCancelCollection = new Dialog(ChanggejucansDetailActivity.this,
                        R.style.myDialogTheme);
                dialogCancelCollection.setContentView(v);
                dialogCancelCollection.show();

                String memberId = AppVariable.memberID;
                String time = System.currentTimeMillis() + "";
                String token = MD5Service.GetMD5Code(memberId + "<TOKEN_SALT>"
                        + time);

                RequestParams params = new RequestParams();
                params.addBodyParameter("memberId", memberId);
                params.addBodyParameter("time", time);
                params.addBodyParameter("token", token);
                params.addBodyParameter("postId", ID);

                String url = AppVariable.uriString + "/deleteCollection?_wadl";

                xHttpClientUtils.post(url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialogCancelCollection.dismiss();
                        if (("" + error).contains("refused")) {
                            Toast.makeText(ChanggejucansDetailActivity.this, "服务器未响应", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChanggejucansDetailActivity.this, "请求服务失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String response = responseInfo.result;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("retCode");
                            if (code.equals("T")) {

                                boolCollection = false;
                                iv_common_collection.setImageDrawable(getResources().getDrawable(R.drawable.upvote0));

                                Toast.makeText(ChanggejucansDetailActivity.this, "成功取消留意", Toast.LENGTH_SHORT).show();

                            } else if (code.equals("E")) {
                                Toast.makeText(ChanggejucansDetailActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChanggejucansDetailActivity.this, "" + jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                        // Placed after the try block, so the dialog also closes when parsing
                        // throws.
                        dialogCancelCollection.dismiss();

                    }
                });

            }
        } else {
            Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用微信的分享功能
     */

    // type == 1分享到朋友圈，type==0分享到好友
    private void sendMessageToWeixin(int type) {
        // Does nothing but show a toast when the WeChat app is not installed.
        if (wxApi.isWXAppInstalled()) {
            // 创建一个WXWebpageObject对象,用于封装要发送的Url
            WXWebpageObject webpage = new WXWebpageObject();
            // An empty or absent shareHtml falls back to a fixed page URL.
            if (!TextUtils.isEmpty(shareHtml)) {
                webpage.webpageUrl = shareHtml;
            } else {
                webpage.webpageUrl = "http://blog.example/p/share.html";
            }

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The title and description of the shared card come from the post fields, so sharing
            // before the load finishes sends empty text.
            msg.title = title;
            msg.description = description;
            // 设置缩略图
            Bitmap thumb = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.rainbow_logo);
            // The thumbnail is always the app logo, decoded again on each share.
            msg.setThumbImage(thumb);

            // The transaction id is the millisecond time, so two requests stay distinct unless
            // they are sent within the same millisecond.
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // 构造一个唯一的请求请求标识
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // 发送到哪里SendMessageToWX.Req.WXSceneSession:聊天界面；WXSceneTimeline:朋友圈
            req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            // Type 0 goes to a chat session and any other value goes to the timeline, which is why
            // onClick passes 1 for the timeline.
            wxApi.sendReq(req);

            // Dismissed only if the chooser exists and is still showing, so a call that does not
            // come from the chooser is harmless.
            if (dialogShare != null && dialogShare.isShowing()) {
                dialogShare.dismiss();
            }
        } else {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }


}
