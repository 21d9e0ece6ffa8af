/*
 * Adds pull-to-refresh and pull-to-load-more to ListView. onTouchEvent follows raw Y between
 * moves. It grows the header content's height when the list is pulled down at the top, or the
 * footer content's bottom margin when it is pulled up at the bottom, and on release it decides
 * whether to call the listener. mPullRefreshing and mPullLoading block repeat callbacks until the
 * owner calls stopRefresh or stopLoadMore; loading also needs setPullLoadEnable(true).
 */
package com.fenvonix.other.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.rainbow.R;

//下拉刷新、上拉加载更多的ListView：第0行是头部布局，最后一行是底部布局
public class XListView extends ListView {

	private final static int PULL_LOAD_MORE_DELTA = 50;// 上拉超过50px松开加载更多
	/**
	 * Raw finger travel is divided by this, so a 90 px drag changes the header height or footer
	 * margin by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;// 拖动阻尼

	/**
	 * -1 marks that there is no previous point; it is reset when a gesture ends and filled in on
	 * the first MOVE if DOWN was missed.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部布局
	private View mHeaderView;
	private View mHeaderContent;// 头部内容：ListView 把高为0的头部当作自适应，所以收起的是它
	private TextView mHeaderHintView;
	private View mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderTimeView;
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	// 底部布局
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		// Read before setHeaderHeight(0) below: this is the layout's full header height and also
		// the threshold for a refresh on release.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		// Added as a non-selectable row, so the header is position 0 and the footer the last
		// position.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(mFooterView, null, false);
		setPullLoadEnable(false);
	}

	// 允许上拉加载更多：显示底部布局，点击它也加载更多
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Clears a stale loading flag so the footer can start a load again.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false, false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	// 刷新结束，收起头部
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			setHeaderState(false);
		}
	}

	// 加载更多结束
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false, false);
		}
	}

	// 头部显示的上次刷新时间
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped at 0 so an upward drag can't drive the height negative.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	// ready：松开即刷新
	private void setHeaderState(boolean ready) {
		// A running refresh overrides ready: it shows the progress bar and the loading text
		// whatever ready says.
		mHeaderArrow.setVisibility(mPullRefreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
		mHeaderHintView.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private int getFooterPull() {
		// The footer pull is kept as the content's bottom margin, and the content's layout params
		// must be LinearLayout ones for this cast.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterPull(int pull) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, pull);
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterState(boolean ready, boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		mFooterHintView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mFooterHintView.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Each load calls onLoadMore once, until stopLoadMore or setPullLoadEnable(true) clears
		// mPullLoading.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(false, true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Runs only when not refreshing, at the top, and when the header is already open or
			// the finger moves down; deltaY 36 adds 20 px, and the hint turns to ready once the
			// height passes mHeaderViewHeight.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：头部变高，超过头部高度时松开刷新
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() > mHeaderViewHeight);
				// Pins the list to row 0 so the growing header stays in view.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				// 在底部上拉：底部留出空白，超过PULL_LOAD_MORE_DELTA时松开加载更多
				setFooterPull((int) (getFooterPull() - deltaY / OFFSET_RADIO));
				// Upward moves have a negative deltaY and grow the margin: 108 px up adds 60,
				// which passes PULL_LOAD_MORE_DELTA, so the ready hint shows.
				setFooterState(getFooterPull() > PULL_LOAD_MORE_DELTA, false);
			}
			break;
		default:
			// Any action besides DOWN and MOVE ends the gesture and settles the header and footer.
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// Past full height, the header is held at full height, marked refreshing and
				// onRefresh is called once; a shorter pull just collapses it.
				if (getHeaderHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderViewHeight);
					setHeaderState(false);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// Uses the margin from before the reset below; the margin always returns to 0.
			if (getFooterPull() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			setFooterPull(0);
			break;
		}
		// Still passed to ListView so the list scrolls as usual.
		return super.onTouchEvent(ev);
	}
}
