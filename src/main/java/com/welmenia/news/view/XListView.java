/*
 * ListView with a collapsible pull-down header and a footer that can be pulled up or clicked.
 * onTouchEvent turns vertical drags, damped by 1.8, into header height or footer bottom padding.
 * On release, passing pullHeight starts onRefresh or onLoadMore. The refreshing and loading flags
 * block repeat triggers until the owner calls stopRefresh or stopLoadMore, and they also freeze
 * the in-progress hint text.
 */
package com.welmenia.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表！
 */
public class XListView extends ListView implements View.OnClickListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	/** 下拉头的内容，高度随下拉变化 */
	private LinearLayout header;
	private TextView headerHint;
	private TextView headerTime;
	private LinearLayout footer;
	private TextView footerHint;
	private boolean pullRefresh, refreshing, pullLoad, loading;
	/**
	 * -1 means no ACTION_DOWN has been seen for this gesture, so the first move counts as zero
	 * distance.
	 */
	private float lastY = -1;
	/**
	 * Current footer bottom padding from a pull-up, in pixels.
	 */
	private int pullUp;
	/** 拉过这个距离松手才刷新或加载 */
	private int pullHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels: 60 at density 1, 120 at density 2.
		pullHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		header.addView(headerHint = new TextView(context));
		header.addView(headerTime = new TextView(context));
		LinearLayout headerView = new LinearLayout(context);
		// The header starts at height 0 inside a wrapper row that is a non-selectable list header;
		// only the inner header's height changes.
		headerView.addView(header, LayoutParams.MATCH_PARENT, 0);
		addHeaderView(headerView, null, false);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.addView(footerHint = new TextView(context));
		// A quarter of pullHeight above and below the hint, which is 15 px at density 1.
		footerHint.setPadding(0, pullHeight / 4, 0, pullHeight / 4);
		footer.setOnClickListener(this);
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footerHint.setVisibility(enable ? VISIBLE : GONE);
		footerHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
	}

	public void stopRefresh() {
		refreshing = false;
		// refreshing is cleared before the resize so the hint returns to the idle text.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText("查看更多");
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	private void startLoadMore() {
		if (pullLoad && !loading && listener != null) {
			loading = true;
			// loading is set before the callback, so a click or pull during the request is
			// ignored.
			footerHint.setText("正在加载…");
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = Math.max(height, 0);
		header.requestLayout();
		if (!refreshing) {
			// The hint switches to the release text once the height passes pullHeight; while
			// refreshing, the in-progress text is kept.
			headerHint.setText(height > pullHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void setPullUp(int height) {
		pullUp = Math.max(height, 0);
		footer.setPadding(0, 0, 0, pullUp);
		if (!loading) {
			footerHint.setText(pullUp > pullHeight ? "松开载入更多" : "查看更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: moves of 39 px give 39 / 1.8 = 21.67, which is truncated to 21 below, so
			// ten moves open the header to 210.
			float deltaY = lastY == -1 ? 0 : (ev.getRawY() - lastY) / 1.8f;
			lastY = ev.getRawY();
			int pullDown = header.getLayoutParams().height;
			// Pull-down works only at the top of the list, and only while the header is open or
			// the finger moves down. Returning true keeps ListView from scrolling.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (pullDown > 0 || deltaY > 0)) {
				setHeaderHeight(pullDown + (int) deltaY);
				return true;
			}
			// At the last item, moving up gives a negative deltaY, so subtracting it grows the
			// padding.
			if (pullLoad && getLastVisiblePosition() == getCount() - 1 && (pullUp > 0 || deltaY < 0)) {
				setPullUp(pullUp - (int) deltaY);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Example with pullHeight 60: a header at 210 starts a refresh and shrinks to 60,
			// while a header at 40 simply collapses.
			if (!refreshing && header.getLayoutParams().height > 0) {
				if (header.getLayoutParams().height > pullHeight && listener != null) {
					// refreshing is set first so setHeaderHeight keeps "正在刷新…" instead of
					// overwriting it.
					refreshing = true;
					headerHint.setText("正在刷新…");
					setHeaderHeight(pullHeight);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (pullUp > 0) {
				if (pullUp > pullHeight) {
					startLoadMore();
				}
				// The padding always resets on release; if startLoadMore ran, loading is already
				// set, so its hint survives.
				setPullUp(0);
			}
			break;
		}
		// Every event not consumed above still reaches ListView, so taps and scrolling keep
		// working.
		return super.onTouchEvent(ev);
	}
}
