/*
 * Loads an existing post by the id passed in the launching intent, fills an edit form with it, and
 * sends the edited post back to the server. getData posts to "/postDetail" and, when the reply
 * arrives, calls initView and then setData. initView builds the widgets and the spinner arrays for
 * the post's first type. setData copies the fetched values into those widgets and downloads the
 * post's images into the static Bimp.tempSelectBitmap list, which MyGridAdapter renders and camera
 * shots extend. submit sends every field and image to "/editPost" and, on success, finishes with
 * result code 101. onDestroy clears the shared image list.
 */
package com.fenvonix.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.photodemo2.AlbumActivity;
import com.example.photodemo2.util.Bimp;
import com.example.photodemo2.util.ImageBucket;
import com.example.photodemo2.util.ImageItem;
import com.example.rainbow.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvonix.activity.publish.PublishNoticeContextActivity;
import com.fenvonix.adapter.MySpinerAdapterArray;
import com.fenvonix.cache.AsyncImageLoader;
import com.fenvonix.cache.LoaderImpl;
import com.fenvonix.entity.AppVariable;
import com.fenvonix.other.JudgeNet;
import com.fenvonix.other.MD5Service;
import com.fenvonix.other.ReWriteGridView;
import com.fenvonix.service.FileUtils;
import com.fenvonix.service.ImageDownLoader;
import com.fenvonix.service.xHttpClientUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the title bar, the photo chooser popup, the submit
 * button and the leave-confirmation popup; onClick tells them apart by view id.
 */
public class UpdateReadingExhibitionPublishActivity extends Activity implements View.OnClickListener {
    /**
     * Image URLs from the post's "image" field, split on commas in setData.
     */
    String[] urls = null;
    private ImageView iv_back;
    private RelativeLayout rlTitle;
    private TextView tv_common_title, tv_common_notice;
    View v_marrige_publish_type1;
    LinearLayout ll_marrige_publish_type, ll_house_whole_image;
    Button et_publish_exhibition_submit;
    EditText et_publish_exhibition_title, et_publish_exhibition_description, et_publish_exhibition_connactphone;
    private ReWriteGridView gv_house_whole_image;
    private LayoutInflater inflater; // 视图容器
    Spinner sp_marriage_publish_choosetype, sp_publish_exhibition_paymethod, sp_marriage_publish_shiyong,
            sp_publish_exhibition_city;
    Button bt1, bt2, bt3;
    RelativeLayout parent;
    TextView tv_publish_exhibition_city;
    /**
     * Request code for the camera intent; onActivityResult only handles this code.
     */
    private static final int TAKE_PICTURE = 1; // 调用camera的标记

    private MyGridAdapter gridAdapter; // 定义GridView适配器
    Dialog dialogArea, loadDialog, submitDialog;

    public static List<ImageBucket> contentList;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    public PopupWindow mpoPopupWindow; // 公用的弹出框 (这是蒙板)
    private View popView; // 公用弹出框布局 (这是蒙板上面的布局)
    int screenWidth, screenHeight;
    private View titleView;
    View view;
    /**
     * Spinner adapters for second type, payment method and "shiyong"; choosetypeAdapter is only
     * created when the post's first type has a second-level list.
     */
    MySpinerAdapterArray choosetypeAdapter, paymethodAdapter, shiyongAdapter, chooseCityAdapter;
    FileUtils myFileUtils;
    private AsyncImageLoader loader;
    ImageDownLoader myImageDownLoader;
    /**
     * type holds the second-level choices picked in initView from firstType and stays null for
     * first types without one; submit reads type[typePosition] only when it is non-null.
     */
    ArrayAdapter<String> typeAdapter;
    String[] shiyongType = null;
    String[] choosetype = null;
    String[] paymethodType = null;
    String[] type = null;
    String[] type2 = null;

    TextView tv_prompt_ensure, tv_prompt_cancel;
    // 显示选择框中视图的对象
    Dialog chooseCityDialog;
    // 对应于选择框中数据的映射集合
    private List<String> chooseList = new ArrayList<String>();
    /**
     * typePosition is the index chosen in the second-type spinner and is read by submit.
     */
    int shiyongPosition, typePosition;

    /**
     * Post fields filled from the "/postDetail" reply or from the form; every one starts as an
     * empty string, so any that the reply never sets is sent to "/editPost" as "".
     */
    String ID = "", firstType = "", createTime = "", contactPhone = "", memberNickname = "", contactWenxin = "";
    String image = "", paymethod = "", shiyong = "", id = "", title = "", price = "", description = "", roleType = "";
    String mianji = "", floor = "", huxing = "", unit = "";
    String contactName = "", idmember = "", contactQq = "", secondType = "", area = "", city = "", houseSource = "";
    String village = "", province = "", shareType = "", houseSet = "", memberRole = "";
    /**
     * Area names built in onCreate from AppVariable.areaList_1 with the nationwide entry at index
     * 0.
     */
    String[] typArea = null;
    String[] CityData = null;
    ArrayList<ImageItem> selectBitmap;
    /**
     * Copy of firstType used for the matching chain in initView, which then reassigns firstType
     * from the matched resource string.
     */
    String titleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before setContentView adds content, or
        // the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rainbow_readingexception_publish);

        // The area list is rebuilt from the global list and gets the nationwide entry prepended,
        // then copied into typArea; for example three global areas give a four-entry array whose
        // first entry is "全国有效".
        chooseList.clear();
        // 先将第一选择框对应的数据填充
        chooseList.addAll(AppVariable.areaList_1);
        chooseList.add(0, "全国有效");
        typArea = new String[chooseList.size()];
        for (int i = 0; i < chooseList.size(); i++) {
            typArea[i] = chooseList.get(i);
        }
        // getData only starts an asynchronous request, so the screen size below is read right
        // away; initPopupwindow later uses screenWidth to size its dialog box.
        getData();
        initScreenSize();
    }

    /**
     * 获取窗口大小
     */
    private void initScreenSize() {
        WindowManager manager = getWindowManager();
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();

    }

    /**
     * getData assumes the intent carries extras with an "id" string. With a connection it shows a
     * loading dialog and requests the post details. Without one it only shows a toast, and
     * initView and setData do not run.
     */
    private void getData() {
        Intent intent = getIntent();
        ID = intent.getExtras().getString("id");
        if (JudgeNet.isNetWorkConnect(this)) {
            View view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
            TextView text = (TextView) view.findViewById(R.id.tv_dialog);
            text.setText(R.string.loading);
            loadDialog = new Dialog(this, R.style.myDialogTheme);
            loadDialog.setContentView(view);
            loadDialog.show();
            // The token is the MD5 of memberId, a fixed string and the current millisecond time.
            // The time is also sent, so the same string can be rebuilt from the request fields.
            String memberId = "";
            String time = System.currentTimeMillis() + "";
            String strk = memberId + "YOUR_TOKEN_SALT" + time;
            String token = MD5Service.GetMD5Code(strk);

            RequestParams params = new RequestParams();
            params.addBodyParameter("memberId", memberId);
            params.addBodyParameter("time", time);
            params.addBodyParameter("token", token);
            params.addBodyParameter("postId", ID);

            Log.e("33333333333333", "" + ID);
            final String url = AppVariable.uriString + "/postDetail?_wadl";
            xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // On failure the form is still built by initView, but setData is not called,
                    // so the fields stay empty and firstType is still "". The toast is chosen by
                    // substring of the exception text: "refused" gives hint_failure_1, "Timeout"
                    // gives hint_failure_2, and anything else gives hint_failure_3.
                    loadDialog.dismiss();
                    initView();
                    String str = arg0 + "";
                    Log.e("onFailure--HttpException=", "");
                    Log.e("onFailure--==String", arg1);
                    if (str.contains("refused")) {
                        Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                getResources().getString(R.string.hint_failure_1), Toast.LENGTH_SHORT).show();
                    } else if (str.contains("Timeout")) {
                        Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                "获取信息失败," + getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    Log.e("onSuccess", "" + arg0.result);
                    JSONObject jsonObject = null;

                    String reString = arg0.result;
                    try {
                        jsonObject = new JSONObject(reString);
                        String retCode = jsonObject.getString("retCode");
                        // "T" is the only retCode treated as success; any other value keeps the
                        // empty defaults and shows hint_sucess_2.
                        if (retCode.equals("T")) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            // The server's "contactOther" value is kept as the payment method and
                            // later matched against paymethodType in setData.
                            paymethod = object.getString("contactOther");
                            city = object.optString("city");
                            id = object.getString("id");
                            title = object.getString("title");
                            secondType = object.getString("secondType");
                            area = object.optString("area");
                            description = object.getString("description");
                            roleType = object.getString("roleType");
                            province = object.optString("province");
                            firstType = object.getString("firstType");
                            contactPhone = object.getString("contactPhone");
                            image = object.getString("image");
                            shiyong = object.getString("shiyong");
                            contactName = object.getString("contactName");
                        } else {
                            Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                    getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    initView();
                    setData();
                    loadDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setData fills the form from the fetched fields and starts one asynchronous image load per
     * comma-separated URL. For example "a.jpg,b.jpg" starts two loads, and each successful load
     * adds one grid cell.
     */
    private void setData() {
        // 图片
        int i;
        // The loader caches downloads to files under "/sdcard/"; the cached file name built below
        // uses LoaderImpl.getMD5Str of the URL.
        loader = new AsyncImageLoader(this);
        loader.setCache2File(true);
        loader.setCachedDir("/sdcard/");
        urls = image.split(",");

        if (urls.length > 0) {
            gridAdapter = new MyGridAdapter(this);
            gv_house_whole_image.setAdapter(gridAdapter);
            for (i = 0; i < urls.length; i++) {
                loader.loadImage(urls[i], true, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                        // A null bitmap adds nothing, so an image that fails to load leaves no
                        // cell in the grid.
                        if (bitmap != null) {
                            ImageItem takePhoto = new ImageItem();
                            takePhoto.setBitmap(bitmap);
                            // The cache file path is stored as the item's path. Because the item
                            // is marked selected, submit uploads it from this path with ".png"
                            // appended.
                            takePhoto.setImagePath(LoaderImpl.cachedDir + File.separator + LoaderImpl.getMD5Str(imageUrl));
                            // Being marked selected sets downloaded images apart from camera
                            // shots, which onActivityResult leaves unselected, and submit picks
                            // the file path by that flag.
                            takePhoto.setSelected(true);
                            Bimp.tempSelectBitmap.add(takePhoto);
                            gridAdapter.notifyDataSetChanged();
                        }

                    }
                });

            }
        } else {
            gridAdapter = new MyGridAdapter(this);
            gv_house_whole_image.setAdapter(gridAdapter);
        }

        // 阅读举报标题
        et_publish_exhibition_title.setText(title);
        // 阅读举报描述
        et_publish_exhibition_description.setText(description);
        et_publish_exhibition_connactphone.setText(contactPhone);
        // 二级类型
        if (type != null) {
            // Each loop scans the whole array, so the last equal entry wins; with no match the
            // spinner keeps its initial selection.
            for (i = 0; i < type.length; i++) {
                if (type[i].equals(secondType)) {
                    sp_marriage_publish_choosetype.setSelection(i);
                }
            }
        }
        // 支付方式
        for (i = 0; i < paymethodType.length; i++) {
            if (paymethodType[i].equals(paymethod)) {
                sp_publish_exhibition_paymethod.setSelection(i);
            }
        }
        // 使用对象
        for (i = 0; i < shiyongType.length; i++) {
            if (shiyongType[i].equals(shiyong)) {
                sp_marriage_publish_shiyong.setSelection(i);
            }
        }
        // With province, city and area all empty the label reads nationwide. Otherwise it shows
        // city followed by area; for example city "A" and area "" show "A", whether or not
        // province is set.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
            tv_publish_exhibition_city.setText("全国有效");
        } else if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            tv_publish_exhibition_city.setText(city + area);
        } else {
            tv_publish_exhibition_city.setText(city + area);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        Log.e("------------------", "---------------------");

        ll_marrige_publish_type = (LinearLayout) findViewById(R.id.ll_marrige_publish_type1);
        v_marrige_publish_type1 = findViewById(R.id.v_marrige_publish_type1);
        tv_publish_exhibition_city = (TextView) findViewById(R.id.tv_publish_exhibition_city);
        // The second-type row starts hidden and is shown only in the branches that also load a
        // type array.
        v_marrige_publish_type1.setVisibility(View.GONE);
        ll_marrige_publish_type.setVisibility(View.GONE);
        // 一级标题
        titleType = firstType;

        // Each branch compares the fetched first type with a string resource. Marriage, travel,
        // pet, reading exhibition and recruitment load a second-level array; the others only
        // reassign firstType. A value that matches none, such as "", leaves type null.
        if (titleType.equals(this.getResources().getString(R.string.marriage))) {
            firstType = this.getResources().getString(R.string.marriage);
            Log.e("11111111111", "" + firstType);
            ll_marrige_publish_type.setVisibility(View.VISIBLE);
            v_marrige_publish_type1.setVisibility(View.VISIBLE);
            type = getResources().getStringArray(R.array.marriage);
            type2 = getResources().getStringArray(R.array.marriage1);
        } else if (titleType.equals(this.getResources().getString(R.string.travel))) {
            firstType = this.getResources().getString(R.string.travel);
            type = getResources().getStringArray(R.array.lvyou_1);
            ll_marrige_publish_type.setVisibility(View.VISIBLE);
            v_marrige_publish_type1.setVisibility(View.VISIBLE);
        } else if (titleType.equals(this.getResources().getString(R.string.sing))) {
            firstType = this.getResources().getString(R.string.sing);
        } else if (titleType.equals(this.getResources().getString(R.string.bar))) {
            firstType = this.getResources().getString(R.string.bar);
        } else if (titleType.equals(this.getResources().getString(R.string.bath))) {
            firstType = this.getResources().getString(R.string.bath);
        } else if (titleType.equals(this.getResources().getString(R.string.sports))) {
            firstType = this.getResources().getString(R.string.sports);
        } else if (titleType.equals(this.getResources().getString(R.string.film))) {
            firstType = this.getResources().getString(R.string.film);
        } else if (titleType.equals(this.getResources().getString(R.string.pet))) {
            firstType = this.getResources().getString(R.string.pet);
            type = getResources().getStringArray(R.array.lvyou_2);
            ll_marrige_publish_type.setVisibility(View.VISIBLE);
            v_marrige_publish_type1.setVisibility(View.VISIBLE);
        } else if (titleType.equals(this.getResources().getString(R.string.readingexhibition))) {
            firstType = this.getResources().getString(R.string.readingexhibition);
            ll_marrige_publish_type.setVisibility(View.VISIBLE);
            v_marrige_publish_type1.setVisibility(View.VISIBLE);
            type = getResources().getStringArray(R.array.lvyou_3);
        } else if (titleType.equals(this.getResources().getString(R.string.recruitment))) {
            firstType = this.getResources().getString(R.string.recruitment);
            ll_marrige_publish_type.setVisibility(View.VISIBLE);
            v_marrige_publish_type1.setVisibility(View.VISIBLE);
            type = getResources().getStringArray(R.array.qiuzhi);
        } else if (titleType.equals(this.getResources().getString(R.string.test))) {
            firstType = this.getResources().getString(R.string.test);
        }
        // title
        rlTitle = (RelativeLayout) findViewById(R.id.rl_readingexception_publish_title);
        // The common title bar is inflated separately and added into rlTitle, so its back icon and
        // notice link report to this activity's onClick.
        inflater = LayoutInflater.from(this);
        titleView = inflater.inflate(R.layout.common_title, null);
        iv_back = (ImageView) titleView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_common_title = (TextView) titleView.findViewById(R.id.tv_common_title);
        // The title shows the second type when the post has one, and otherwise the first type.
        if (TextUtils.isEmpty(secondType)) {
            tv_common_title.setText(firstType);
        } else {
            tv_common_title.setText(secondType);
        }
        // createFromAsset throws if the font asset is missing, which would stop initView at this
        // point.
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/ZHS_TYPEFACE.ttf");
        tv_common_title.setTypeface(font);
        tv_common_notice = (TextView) titleView.findViewById(R.id.tv_common_notice);
        tv_common_notice.setOnClickListener(this);
        tv_common_notice.setVisibility(View.VISIBLE);
        // 显示
        rlTitle.addView(titleView);
        ll_house_whole_image = (LinearLayout) findViewById(R.id.ll_house_whole_image1);
        // 发布
        et_publish_exhibition_submit = (Button) findViewById(R.id.et_publish_exhibition_submit);
        et_publish_exhibition_submit.setOnClickListener(this);
        et_publish_exhibition_submit.setText("修改");
        // 阅读举报标题
        et_publish_exhibition_title = (EditText) findViewById(R.id.et_publish_exhibition_title);
        // 阅读举报描述
        et_publish_exhibition_description = (EditText) findViewById(R.id.et_publish_exhibition_description);
        et_publish_exhibition_connactphone = (EditText) findViewById(R.id.et_publish_exhibition_connactphone);
        gv_house_whole_image = (ReWriteGridView) findViewById(R.id.gv_marrige_publish_image1);
        // With n images the grid has a trailing add cell at position n. Tapping it slides up the
        // photo chooser popup; tapping any other cell removes that image from the shared list. For
        // example, with three images, positions 0 to 2 delete and position 3 opens the chooser.
        gv_house_whole_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(UpdateReadingExhibitionPublishActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(rlTitle, Gravity.BOTTOM, 0, 0);
                } else {
                    Bimp.tempSelectBitmap.remove(arg2);
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        // The chooser popup gets an empty BitmapDrawable background and is set outside-touchable,
        // so a touch outside it dismisses it.
        pop = new PopupWindow(this);
        view = this.getLayoutInflater().inflate(R.layout.publish_choosephoto_pop, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        // parent is the chooser's root layout; tapping it dismisses the popup, like the cancel
        // button does.
        parent = (RelativeLayout) view.findViewById(R.id.parent);
        bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        parent.setOnClickListener(this);

        // 支付方式
        sp_publish_exhibition_paymethod = (Spinner) findViewById(R.id.sp_publish_exhibition_paymethod);
        // paymethodType comes from the same array resource that the spinner shows, so setData can
        // match the fetched value against it by index.
        paymethodType = getResources().getStringArray(R.array.paymethod);
        paymethodAdapter = new MySpinerAdapterArray(this, paymethodType);
        sp_publish_exhibition_paymethod.setAdapter(paymethodAdapter);
        sp_publish_exhibition_paymethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0 to 5 map to fixed payment strings that are sent as
                // "contactOther"; any higher position leaves paymethod as it was.
                switch (position) {
                    case 0:
                        paymethod = "AA制";
                        break;
                    case 1:
                        paymethod = "咱面议";
                        break;
                    case 2:
                        paymethod = "我请客";
                        break;
                    case 3:
                        paymethod = "免费送";
                        break;
                    case 4:
                        paymethod = "有礼品";
                        break;
                    case 5:
                        paymethod = "俺倒贴";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection the payment method is cleared to an empty string.
                paymethod = "";
            }
        });
        // 使用对象
        sp_marriage_publish_shiyong = (Spinner) findViewById(R.id.sp_marriage_publish_shiyong);
        shiyongType = getResources().getStringArray(R.array.shiyong);
        shiyongAdapter = new MySpinerAdapterArray(this, shiyongType);
        sp_marriage_publish_shiyong.setAdapter(shiyongAdapter);
        sp_marriage_publish_shiyong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 2 map to fixed "shiyong" strings; with no selection the value
                // falls back to the position-0 string.
                switch (position) {
                    case 0:
                        shiyong = "不限";
                        break;
                    case 1:
                        shiyong = "男";
                        break;
                    case 2:
                        shiyong = "女";
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                shiyong = "不限";
            }
        });

        sp_marriage_publish_choosetype = (Spinner) findViewById(R.id.sp_marriage_publish_choosetype1);
        // The second-type spinner is only wired when initView found a second-level array;
        // otherwise typePosition stays 0 and submit does not use it.
        if (type != null) {
            choosetypeAdapter = new MySpinerAdapterArray(this, type);
            sp_marriage_publish_choosetype.setAdapter(choosetypeAdapter);
            sp_marriage_publish_choosetype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    typePosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    typePosition = 0;
                }
            });
        }
    }

    @Override
    protected void onStart() {
        // gridAdapter is created in setData, so it is null on the first start. On later starts,
        // for example back from the album screen, the grid is redrawn from the shared list.
        super.onStart();
        if (gridAdapter != null) {
            gridAdapter.update();
        }
    }

    /**
     * Renders Bimp.tempSelectBitmap as image cells plus one trailing add cell, and never shows
     * more than 8 cells.
     */
    public class MyGridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private boolean shape;
        private LayoutInflater inflater;

        public MyGridAdapter(Context context) {
            inflater = LayoutInflater.from(UpdateReadingExhibitionPublishActivity.this);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update() {
            loading();
        }

        /**
         * Three images give 4 cells (3 images and the add cell), seven give 8, and eight or more
         * give exactly 8, so once 8 images are held the add cell is no longer shown.
         */
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() < 8) {
                return (Bimp.tempSelectBitmap.size() + 1);
            } else {
                return 8;
            }
        }

        /**
         * Returns the position itself rather than an image; nothing in this class reads items
         * through getItem.
         */
        public Object getItem(int arg0) {

            return arg0;
        }

        public long getItemId(int arg0) {

            return arg0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled cells reuse the ViewHolder stored in their tag instead of searching the
            // view again.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell right after the last image is the add button and shows the add-picture
            // drawable.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_addpic_unfocused));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Any other position shows the bitmap stored at that index of the shared list.
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * A message with what == 1 refreshes the grid through the outer gridAdapter field.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        gridAdapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * loading is reached through update from onStart and refreshes through the outer field,
         * which points at this same adapter once setData has run.
         */
        public void loading() {

            gridAdapter.notifyDataSetChanged();

        }
    }

    public void photo() {
        // The camera is only launched when external storage is mounted. No output location is
        // given, so the camera returns a small bitmap in the result's "data" extra, which
        // onActivityResult reads.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon asks for confirmation through the popup instead of finishing right
            // away.
            case R.id.iv_back:
                initPopupwindow();
                break;
            case R.id.tv_common_notice:
                Intent intent = new Intent(this, PublishNoticeContextActivity.class);
                startActivity(intent);
                break;
            case R.id.parent:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.item_popupwindows_camera:
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.item_popupwindows_Photo:
                // The album screen is started without a result; images it adds to the shared list
                // show up through the onStart refresh.
                Intent intent1 = new Intent(this, AlbumActivity.class);
                startActivity(intent1);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.item_popupwindows_cancel:
                pop.dismiss();
                ll_popup.clearAnimation();
                break;
            case R.id.et_publish_exhibition_submit:
                submit();
                break;
            // Confirming leaves the screen: the confirmation popup is dismissed if showing, then
            // the activity finishes.
            case R.id.tv_prompt_ensure:
                if (mpoPopupWindow != null && mpoPopupWindow.isShowing()) {
                    mpoPopupWindow.dismiss();
                }
                finish();
                break;
            case R.id.tv_prompt_cancel:
                mpoPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mpoPopupWindow == null) {
            initPopupwindow();
        } else if (mpoPopupWindow != null && !mpoPopupWindow.isShowing()) {
            initPopupwindow();
        }

    }

    /**
     * 显示提示框
     */
    RelativeLayout tv_prompt_size;

    /**
     * The popup layout is inflated once and reused, but a new PopupWindow is created on every
     * call. The dialog box is set to 80% of the screen width; for example, a 1080-pixel screen
     * gives 864.
     */
    private void initPopupwindow() {
        Log.e("11111111111111111", "111111111111111111");
        if (popView == null) {
            Log.e("222222222222222222", "22222222222222222222");
            popView = LayoutInflater.from(this).inflate(R.layout.yes_or_no, null);
            // 获取布局中的组件 & 添加点击监听
            tv_prompt_size = (RelativeLayout) popView.findViewById(R.id.tv_prompt_size);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_prompt_size.getLayoutParams();
            params.width = (int) (screenWidth * 0.8);
            tv_prompt_size.setLayoutParams(params);
            tv_prompt_cancel = (TextView) popView.findViewById(R.id.tv_prompt_cancel);
            tv_prompt_cancel.setOnClickListener(this);
            tv_prompt_ensure = (TextView) popView.findViewById(R.id.tv_prompt_ensure);
            tv_prompt_ensure.setOnClickListener(this);
        }
        Log.e("33333333333333", "33333333333333333");
        mpoPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window is not focusable but is outside-touchable, and it fills the screen as a mask
        // over the form.
        mpoPopupWindow.setFocusable(false);
        mpoPopupWindow.setOutsideTouchable(true);
        Log.e("4444444444444444", "4444444444444444");
        // rlTitle is still null when initView has not run (for example after getData found no
        // network), so the anchor is looked up from the layout directly.
        if (rlTitle != null) {
            mpoPopupWindow.showAtLocation(rlTitle, Gravity.CENTER, 0, 0);
        } else {
            rlTitle = (RelativeLayout) findViewById(R.id.rl_readingexception_publish_title);
            mpoPopupWindow.showAtLocation(rlTitle, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            Toast.makeText(this, "返回数据为空", Toast.LENGTH_SHORT).show();
        } else {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // A shot is kept only if the shared list holds fewer than 9 images and the
                    // camera reported success.
                    if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {

                        Bitmap bm = (Bitmap) data.getExtras().get("data"); // 从相机返回的数据中获取bitmap
                        gridAdapter.notifyDataSetChanged();
                        String path = "";
                        // The shot is written as a quality-100 JPEG named with the current
                        // millisecond time in the external storage root, for example
                        // "<root>/1700000000000.jpg".
                        File file = new File(Environment.getExternalStorageDirectory().getPath());
                        file.mkdir();
                        String name = String.valueOf(System.currentTimeMillis());
                        path = Environment.getExternalStorageDirectory().getPath() + File.separator + name + ".jpg";
                        FileOutputStream fileOutputStream;
                        try {
                            fileOutputStream = new FileOutputStream(path);
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Camera items are not marked selected, so submit uploads them from this
                        // exact .jpg path.
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(bm);
                        takePhoto.setImagePath(path);
                        Bimp.tempSelectBitmap.add(takePhoto);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Bimp.tempSelectBitmap is static and outlives this activity, so it is emptied here to
        // stop the next screen from starting with this post's images.
        Bimp.tempSelectBitmap.clear();
        if (myImageDownLoader != null) {

            myImageDownLoader.cancelTask();
        }
        super.onDestroy();
    }

    @SuppressLint("SdCardPath")
    public void submit() {
        if (JudgeNet.isNetWorkConnect(UpdateReadingExhibitionPublishActivity.this)) {
            // The second type is taken from the spinner index; for example typePosition 2 sends
            // type[2], overriding the value fetched from the server.
            if (type != null) {
                secondType = type[typePosition];
            }
            if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                title = et_publish_exhibition_title.getText().toString();
                description = et_publish_exhibition_description.getText().toString();
                // Only the phone number is trimmed; the title and description are sent exactly as
                // typed.
                contactPhone = et_publish_exhibition_connactphone.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(UpdateReadingExhibitionPublishActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description)) {
                    Toast.makeText(UpdateReadingExhibitionPublishActivity.this, "描述不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    View view = getLayoutInflater().inflate(R.layout.progress_dialog, null, false);
                    TextView text = (TextView) view.findViewById(R.id.tv_dialog);
                    text.setText(R.string.loading);
                    submitDialog = new Dialog(this, R.style.myDialogTheme);
                    submitDialog.setContentView(view);
                    submitDialog.show();
                    et_publish_exhibition_submit.setClickable(false);
                    et_publish_exhibition_submit.setBackgroundColor(getResources().getColor(R.color.gray_light));
                    et_publish_exhibition_submit.setText("正在修改帖子。。。");
                    // Unlike getData, this request signs with the logged-in AppVariable.memberID,
                    // using the same memberId+fixed string+time MD5 scheme.
                    String memberId = AppVariable.memberID;
                    String time = System.currentTimeMillis() + "";
                    String strk = memberId + "YOUR_TOKEN_SALT" + time;
                    String token = MD5Service.GetMD5Code(strk);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("memberId", memberId);
                    params.addBodyParameter("time", time);
                    params.addBodyParameter("token", token);
                    Log.e("memberId=====", "" + memberId);
                    Log.e("time=====", "" + time);

                    params.addBodyParameter("postId", ID);
                    Log.e("postId=====", "" + ID);
                    params.addBodyParameter("title", title);
                    params.addBodyParameter("description", description);
                    params.addBodyParameter("firstType", firstType);
                    params.addBodyParameter("secondType", secondType);
                    params.addBodyParameter("roleType", roleType);
                    params.addBodyParameter("shiyong", shiyong);
                    params.addBodyParameter("price", price);
                    params.addBodyParameter("unit", unit);
                    params.addBodyParameter("contactPhone", contactPhone);
                    // The payment method travels under the server's "contactOther" key, the same
                    // key getData read it from.
                    params.addBodyParameter("contactOther", paymethod);
                    params.addBodyParameter("province", province);
                    params.addBodyParameter("city", city);
                    params.addBodyParameter("area", area);
                    params.addBodyParameter("village", village);
                    params.addBodyParameter("huxing", huxing);
                    params.addBodyParameter("mianji", mianji);
                    params.addBodyParameter("floor", floor);
                    params.addBodyParameter("houseSet", houseSet);
                    params.addBodyParameter("houseSource", houseSource);
                    params.addBodyParameter("shareType", shareType);
                    // Each image becomes a multipart file part named "photo" plus its index.
                    // Downloaded (selected) items add ".png" to their cache path, while camera
                    // items use their path as is. For example, [downloaded, camera] sends photo0 =
                    // cachePath + ".png" and photo1 = the saved .jpg.
                    if (Bimp.tempSelectBitmap.size() > 0 && Bimp.tempSelectBitmap != null) {
                        Log.e("111111111111111111111", "111111111111111");
                        if (Bimp.tempSelectBitmap.size() <= 8) {
                            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                                if (Bimp.tempSelectBitmap.get(i).isSelected) {
                                    params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath
                                            + ".png"));
                                    Log.e("第" + i + "张图片地址", Bimp.tempSelectBitmap.get(i).imagePath + ".png");
                                } else {
                                    params.addBodyParameter("photo" + i, new File(
                                            Bimp.tempSelectBitmap.get(i).imagePath));
                                    Log.e("第" + i + "张图片地址", "" + Bimp.tempSelectBitmap.get(i).imagePath);
                                }
                            }
                        } else {
                            // 最多上传8张
                            int len = Bimp.tempSelectBitmap.size();
                            if (Bimp.tempSelectBitmap.size() > 8) {
                                len = 8;
                            }
                            for (int i = 0; i < len; i++) {
                                if (Bimp.tempSelectBitmap.get(i).isSelected) {
                                    params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath
                                            + ".png"));
                                    Log.e("第" + i + "张图片地址", Bimp.tempSelectBitmap.get(i).imagePath + ".png");
                                } else {
                                    params.addBodyParameter("photo" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath));
                                    Log.e("第" + i + "张图片地址", "" + Bimp.tempSelectBitmap.get(i).imagePath);
                                }
                            }
                        }
                    } else {
                        Log.e("22222222222222", "22222222222222222");
                        params.addBodyParameter("photo", new File("/sdcard/rainbow111111.jpg"));
                    }

                    String url = AppVariable.uriString + "/editPost?_wadl";
                    // The edit request goes to "/editPost"; the callbacks below restore the submit
                    // button on every outcome.
                    xHttpClientUtils.post(url, params, new RequestCallBack<String>() {
                        public void onFailure(HttpException arg0, String arg1) {

                            // On failure the button is re-enabled and turned blue again, and the
                            // toast text follows the same "refused"/"Timeout" substring test as in
                            // getData.
                            et_publish_exhibition_submit.setClickable(true);
                            et_publish_exhibition_submit.setBackgroundColor(getResources().getColor(R.color.blue));
                            et_publish_exhibition_submit.setText("修改");
                            submitDialog.dismiss();
                            String str = arg0 + "";
                            Log.e("onFailure--HttpException=", "");
                            Log.e("onFailure--==String", arg1);
                            if (str.contains("refused")) {
                                Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                        getResources().getString(R.string.hint_failure_1), Toast.LENGTH_SHORT).show();
                            } else if (str.contains("Timeout")) {
                                Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                        getResources().getString(R.string.hint_failure_2), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                        "发布失败," + getResources().getString(R.string.hint_failure_3), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        public void onSuccess(ResponseInfo<String> arg0) {
                            Log.e("onSuccess", "" + arg0.result);
                            JSONObject jsonObject = null;

                            String reString = arg0.result;
                            try {
                                jsonObject = new JSONObject(reString);
                                String retCode = jsonObject.getString("retCode");
                                // On "T" the activity sets result code 101, carrying an intent
                                // aimed at MyCardActivity, for whoever started it, then finishes.
                                if (retCode.equals("T")) {
                                    Intent intent = new Intent(UpdateReadingExhibitionPublishActivity.this,
                                            MyCardActivity.class);
                                    setResult(101, intent);
                                    Toast.makeText(UpdateReadingExhibitionPublishActivity.this, "修改成功",
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(UpdateReadingExhibitionPublishActivity.this,
                                            getResources().getString(R.string.hint_sucess_2), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block restores the button and closes the progress
                                // dialog whether the reply reported success, reported failure or
                                // could not be parsed.
                                et_publish_exhibition_submit.setClickable(true);
                                et_publish_exhibition_submit.setBackgroundColor(getResources().getColor(R.color.blue));
                                et_publish_exhibition_submit.setText("修改");
                                submitDialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(UpdateReadingExhibitionPublishActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(UpdateReadingExhibitionPublishActivity.this, "请检查网络是否已连接", Toast.LENGTH_SHORT).show();
        }
    }
}
