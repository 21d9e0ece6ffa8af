/*
 * Shows a grid of publishing categories, and each tap opens the matching publishing screen once a
 * stored login flag is set. Most categories start ReadingExhibitionPublishActivity with a "type"
 * extra naming the category. The apartments row opens HouseWholeDetailActivity and the card button
 * opens MyCardActivity. A lazily built popup offers part-time and full-time recruitment. Every
 * clickable view, popup ones included, reports to the single onClick handler, which dispatches by
 * view id. initView must run from onCreate before any click, because onClick reads the preferences
 * handle and views that it assigns.
 */
package com.fenvonix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rainbow.R;
import com.fenvonix.activity.mine.MyCardActivity;
import com.fenvonix.activity.publish.HouseWholeDetailActivity;
import com.fenvonix.activity.publish.ReadingExhibitionPublishActivity;

/**
 * The activity is the only click listener it registers, so each new tappable view needs both a
 * setOnClickListener call and a case in onClick's switch.
 */
public class PublishActivity extends Activity implements View.OnClickListener {
    TextView tv_publish_title;// 标题

    /**
     * These labels are only looked up to set the category font in initView; no other code here
     * reads them.
     */
    TextView tv_rainbow_bar, tv_rainbow_bath,

    tv_rainbow_travel, tv_rainbow_sing, tv_rainbow_sports, tv_rainbow_film,
            tv_rainbow_pet, tv_readingexhibition, tv_rainbow_recruitment,
            tv_rainbow_test, tv_rainbow_apartments, tv_rainbow_marriage;

    Button btn_publish_mycard, btn_pop_choosetype_cancel;
    /**
     * Each row is registered whole, so a tap anywhere in it counts; ll_publish_qiuzhi also serves
     * as the anchor view for the popup.
     */
    RelativeLayout ll_publish_house, ll_publish_travel, ll_publish_sing,
            ll_publish_bar, ll_publish_bath, ll_publish_sports, ll_publish_film,
            ll_publish_pet, ll_publish_readingexception, ll_publish_qiuzhi,
            ll_publish_test, ll_publish_marriage;

    /**
     * Stay null until initPop inflates the popup layout.
     */
    TextView tvPartTime, tvFullTime;// 兼职招聘、全职招聘
    private SharedPreferences mySharedPreferences;

    View view;
    /**
     * popView and myWindow are created at most once by initPop and then reused, so a second
     * showing keeps the same views and listeners.
     */
    View popView;
    PopupWindow myWindow;
    
    ImageView iv_back;// 返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.publish);
        // Runs after setContentView, since findViewById only searches the layout already set and
        // would return null before it.
        initView();
    }

    private void initView() {
        // The same private "login" file is read again on every click for the "loginStatus" flag.
        mySharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        iv_back= (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        
        // createFromAsset fails if the asset path is wrong, which would stop onCreate before any
        // view is wired.
        Typeface typeface1 = Typeface.createFromAsset(getAssets(),
                "fonts/ZHS_TYPEFACE.ttf");// 加载字体的路径一定要对
        tv_publish_title = (TextView) findViewById(R.id.tv_publish_title);
        btn_publish_mycard = (Button) findViewById(R.id.btn_publish_mycard);
        btn_publish_mycard.setOnClickListener(this);
        tv_publish_title.setTypeface(typeface1);
        btn_publish_mycard.setTypeface(typeface1);

        // Field names do not always match the ids (apartments goes into ll_publish_house,
        // recruitment into ll_publish_qiuzhi), so go by the id when editing onClick.
        ll_publish_house = (RelativeLayout) findViewById(R.id.rl_rainbow_apartments1);
        ll_publish_house.setOnClickListener(this);
        ll_publish_marriage = (RelativeLayout) findViewById(R.id.rl_rainbow_marriage1);
        ll_publish_marriage.setOnClickListener(this);
        ll_publish_travel = (RelativeLayout) findViewById(R.id.rl_rainbow_travel1);
        ll_publish_travel.setOnClickListener(this);
        ll_publish_sing = (RelativeLayout) findViewById(R.id.rl_rainbow_sing1);
        ll_publish_sing.setOnClickListener(this);
        ll_publish_bar = (RelativeLayout) findViewById(R.id.rl_rainbow_bar1);
        ll_publish_bar.setOnClickListener(this);
        ll_publish_bath = (RelativeLayout) findViewById(R.id.rl_rainbow_bath1);
        ll_publish_bath.setOnClickListener(this);
        ll_publish_sports = (RelativeLayout) findViewById(R.id.rl_rainbow_sports1);
        ll_publish_sports.setOnClickListener(this);
        ll_publish_film = (RelativeLayout) findViewById(R.id.rl_rainbow_film1);
        ll_publish_film.setOnClickListener(this);
        ll_publish_pet = (RelativeLayout) findViewById(R.id.rl_rainbow_pet1);
        ll_publish_pet.setOnClickListener(this);
        ll_publish_readingexception = (RelativeLayout) findViewById(R.id.rl_readingexhibition1);
        ll_publish_readingexception.setOnClickListener(this);
        ll_publish_qiuzhi = (RelativeLayout) findViewById(R.id.rl_rainbow_recruitment1);
        ll_publish_qiuzhi.setOnClickListener(this);
        ll_publish_test = (RelativeLayout) findViewById(R.id.rl_rainbow_test1);
        ll_publish_test.setOnClickListener(this);

        // A second font for the category labels, separate from the one used for the title and card
        // button.
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/HYQiHeiX1-45W.ttf");// 加载字体的路径一定要对
        tv_rainbow_apartments = (TextView) findViewById(R.id.tv_rainbow_apartments1);
        tv_rainbow_apartments.setTypeface(typeface);
        tv_rainbow_marriage = (TextView) findViewById(R.id.tv_rainbow_marriage1);
        tv_rainbow_marriage.setTypeface(typeface);
        tv_readingexhibition = (TextView) findViewById(R.id.tv_readingexhibition1);
        tv_readingexhibition.setTypeface(typeface);
        tv_rainbow_travel = (TextView) findViewById(R.id.tv_rainbow_travel1);
        tv_rainbow_travel.setTypeface(typeface);
        tv_rainbow_sing = (TextView) findViewById(R.id.tv_rainbow_sing1);
        tv_rainbow_sing.setTypeface(typeface);
        tv_rainbow_bar = (TextView) findViewById(R.id.tv_rainbow_bar1);
        tv_rainbow_bar.setTypeface(typeface);
        tv_rainbow_bath = (TextView) findViewById(R.id.tv_rainbow_bath1);
        tv_rainbow_bath.setTypeface(typeface);
        tv_rainbow_sports = (TextView) findViewById(R.id.tv_rainbow_sports1);
        tv_rainbow_sports.setTypeface(typeface);
        tv_rainbow_film = (TextView) findViewById(R.id.tv_rainbow_film1);
        tv_rainbow_film.setTypeface(typeface);
        tv_rainbow_pet = (TextView) findViewById(R.id.tv_rainbow_pet1);
        tv_rainbow_pet.setTypeface(typeface);
        tv_rainbow_recruitment = (TextView) findViewById(R.id.tv_rainbow_recruitment1);
        tv_rainbow_recruitment.setTypeface(typeface);
        tv_rainbow_test = (TextView) findViewById(R.id.tv_rainbow_test1);
        tv_rainbow_test.setTypeface(typeface);

    }

    @Override
    public void onClick(View v) {
        // The state is read on every click rather than cached, so a login made on another screen
        // takes effect here without recreating this activity. A missing "loginStatus" key counts
        // as logged out because the default is false. The back arrow closes the page either way.
        if (v.getId() != R.id.iv_back && !mySharedPreferences.getBoolean("loginStatus", false)) {// 判断登录状态
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            // One Intent is built per allowed click; the back, cancel and default branches leave
            // it unused.
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Cancel only closes the popup and starts nothing.
            case R.id.btn_pop_choosetype_cancel:
                myWindow.dismiss();
                break;
            // The popup is dismissed before navigating, so it is not still open when the user
            // comes back to this screen.
            case R.id.tv_pop_choosetype_resum_fulltime:
                if (myWindow.isShowing()) {
                    myWindow.dismiss();
                }
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                // Only the two popup branches add "activity" = "publish"; the grid branches pass
                // only "type", so the receiving screen sees no "activity" extra for them.
                intent.putExtra("activity", "publish");
                // The receiving screen gets these exact strings, so changing a value here changes
                // which kind it is told to publish; a full-time tap sends type "jobfull".
                intent.putExtra("type", "jobfull");// 全职招聘
                startActivity(intent);
                break;
            case R.id.tv_pop_choosetype_resum_parttime:
                if (myWindow.isShowing()) {
                    myWindow.dismiss();
                }
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("activity", "publish");
                intent.putExtra("type", "jabpart");// 兼职招聘
                startActivity(intent);
                break;
            // The card button opens its screen with no extras.
            case R.id.btn_publish_mycard:
                intent.setClass(PublishActivity.this, MyCardActivity.class);// 发布名片
                startActivity(intent);
                break;
            // The apartments row is the only category that leads to a different screen, and it
            // sends no "type" extra.
            case R.id.rl_rainbow_apartments1:// 前往发布分享父页面
                intent.setClass(PublishActivity.this,
                        HouseWholeDetailActivity.class);
                startActivity(intent);
                break;
            // With loginStatus true, a tap on the marriage row starts
            // ReadingExhibitionPublishActivity with type "marriage"; with it false or absent, only
            // the toast appears.
            case R.id.rl_rainbow_marriage1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "marriage");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_sing1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "sing");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_bar1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "bar");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_bath1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "bath");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_film1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "film");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_travel1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "travel");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_sports1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "sports");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_pet1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "pet");
                startActivity(intent);
                break;
            case R.id.rl_readingexhibition1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "read");
                startActivity(intent);
                break;
            // The recruitment row opens the publishing screen directly with type "qiuzhi" instead
            // of showing the part-time and full-time popup.
            case R.id.rl_rainbow_recruitment1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "qiuzhi");
                startActivity(intent);
                break;
            case R.id.rl_rainbow_test1:
                intent.setClass(PublishActivity.this,
                        ReadingExhibitionPublishActivity.class);
                intent.putExtra("type", "test");
                startActivity(intent);
                break;
            // Ids without a case fall through silently, apart from the login toast shown before
            // the switch is reached.
            default:
                break;
            }
        }
    }

    /**
     * 初始化弹框
     */
    private void initPop() {
        // Inflation and listener wiring happen only on the first call, so repeated showings do not
        // stack duplicate work on the same views.
        if (popView == null) {
            popView = LayoutInflater.from(this).inflate(
                    R.layout.popupwindow_choosetype, null);
            btn_pop_choosetype_cancel = (Button) popView
                    .findViewById(R.id.btn_pop_choosetype_cancel);
            tvPartTime = (TextView) popView
                    .findViewById(R.id.tv_pop_choosetype_resum_parttime);
            // These labels replace whatever text the layout defines for the two choices.
            tvPartTime.setText("兼职招聘");
            tvFullTime = (TextView) popView
                    .findViewById(R.id.tv_pop_choosetype_resum_fulltime);
            tvFullTime.setText("全职招聘");
            btn_pop_choosetype_cancel.setOnClickListener(this);
            tvPartTime.setOnClickListener(this);
            tvFullTime.setOnClickListener(this);
        }
        // The window is built once around popView and kept for later showings; at full width and
        // height it covers the screen, so little room lies outside it to touch.
        if (myWindow == null) {
            myWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            myWindow.setOutsideTouchable(true);
        }
        // The anchor row supplies the window to attach to; with Gravity.CENTER and zero offsets
        // the popup sits centred in that window.
        myWindow.showAtLocation(ll_publish_qiuzhi, Gravity.CENTER, 0, 0);
    }
}
