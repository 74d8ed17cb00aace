/*
 * Robolectric tests of the start screen against the local stub feed. They cover row contents and
 * thumbnails, cached rows with the server gone, pull-to-refresh, load-more and a parse failure.
 * Background results are awaited by pumping the main looper.
 */
package com.welmenia.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.news.api.database.DataBaseCacheFactory;
import com.welmenia.news.model.News;
import com.welmenia.news.net.NetworkAPI;
import com.welmenia.news.net.NetworkConnectListener;
import com.welmenia.news.net.response.BaseResponse;
import com.welmenia.news.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页和新闻列表：显示、离线缓存、下拉刷新、加载更多！
 */
public class MainActivityTest extends NewsTestCase {

	@Test
	public void startShowsFeedRows() throws Exception {
		View row = row(startList(), 0);
		assertEquals("新闻一", ((TextView) row.findViewById(R.id.item_news_title)).getText().toString());
		assertEquals("2026-12-01 08:00", ((TextView) row.findViewById(R.id.item_news_date)).getText().toString());
		assertEquals("要闻", ((TextView) row.findViewById(R.id.item_news_category)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.item_news_image);
		// The thumbnail arrives through the image thread pool, so the looper is pumped until a
		// drawable is set.
		while (image.getDrawable() == null) {
			idle();
		}
	}

	@Test
	public void cachedRowsShowWhenServerIsDown() throws Exception {
		startList();
		// Rows reach the database asynchronously after the first start. Passing null works only
		// because the factory already exists at this point.
		while (DataBaseCacheFactory.getInstance(null).getDataBaseTable(News.class).size() < 3) {
			idle();
		}
		// Stops the stub server, so the second start can only fail with a network error.
		stopFeed();
		XListView list = startList();
		while (!"网络连接失败".equals(ShadowToast.getTextOfLatestToast())) {
			idle();
		}
		View header = header(list);
		// 390 px down in ten moves is damped to 210 px of header, which is past pullHeight and
		// starts a refresh.
		drag(list, 10, 400);
		assertTrue(header.getLayoutParams().height > 0);
		// The toast is cleared so the next assertion proves that the refresh produced a new
		// network failure.
		ShadowToast.reset();
		// The height returns to 0 when the refresh ends, here with a failure.
		while (header.getLayoutParams().height > 0) {
			idle();
		}
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
		// The cached first row still shows after the failed refresh.
		assertEquals("新闻一", ((TextView) row(list, 0).findViewById(R.id.item_news_title)).getText().toString());
	}

	@Test
	public void pullDownRefreshesFirstPage() throws Exception {
		XListView list = startList();
		// Requests from the first load are dropped, so index 0 is the refresh request.
		requests.clear();
		ViewGroup header = header(list);
		drag(list, 10, 400);
		// Child 1 of the header is the refresh time label.
		assertTrue(((TextView) header.getChildAt(1)).getText().toString().startsWith("最后更新：20"));
		while (header.getLayoutParams().height > 0) {
			idle();
		}
		assertEquals("/list.json", requests.get(0));
	}

	@Test
	public void loadMoreAppendsLastPage() throws Exception {
		XListView list = startList();
		// Adapter position 4 is the footer: the header is 0 and the three rows are 1 to 3.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(4, null, list);
		assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
		footer.performClick();
		// Seven items means two more rows arrived. This loop has its own 5000-step limit and runs
		// one main-thread task at a time. The following drag keeps one Y throughout, so every
		// delta is 0 and XListView passes the tap to ListView.
		for (int i = 0; list.getAdapter().getCount() < 7; i++) {
			assertTrue("timed out", i < 5000);
			Thread.sleep(1);
			shadowOf(getMainLooper()).runOneTask();
		}
		// 新行到了，列表还没重排时点一行的空白处
		drag(list, list.getChildAt(1).getTop() + 2, list.getChildAt(1).getTop() + 2);
		assertEquals("新闻五", ((TextView) row(list, 4).findViewById(R.id.item_news_title)).getText().toString());
		// The hint hidden on the same footer view means load-more was switched off after the last
		// page.
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
	}

	@Test
	public void badJsonIsAFailure() throws Exception {
		final List<String> errors = new ArrayList<String>();
		NetworkConnectListener listener = new NetworkConnectListener() {
			public void onRequestSucceed(BaseResponse data, String requestType, int requestMark) {
			}

			public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
				errors.add(errorMsg);
			}
		};
		// thumb.png is a stub image, so the request succeeds but the body is not JSON.
		NetworkAPI.getNetworkAPI().getNewList("http://127.0.0.1:8087/thumb.png", 1, listener);
		while (errors.isEmpty()) {
			idle();
		}
		assertEquals("数据解析错误", errors.get(0));
	}
}
