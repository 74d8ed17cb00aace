/*
 * Robolectric tests of the per-row buttons against the stub feed: details, collect, download,
 * share, and the progress dialog's dismissal rules. Helpers click a view and return the toast it
 * produced, read which drawable a mark was created from, and wait for a share to log its result.
 */
package com.welmenia.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmenia.news.activity.MainActivity;
import com.welmenia.news.activity.NewsDetailsActivity;
import com.welmenia.news.view.ProgressLoadDialog;
import com.welmenia.news.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

/**
 * 新闻行的操作（详情、收藏、下载、分享）和进度对话框！
 */
public class NewsActionTest extends NewsTestCase {

	private String click(View row, int id) {
		// Reset first, so a click that shows no toast returns null rather than an older message.
		ShadowToast.reset();
		row.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private int mark(View row, int id) {
		// The resource id the background was inflated from, which tells the "have" and "no" marks
		// apart.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private String shared() throws InterruptedException {
		// Sharing completes asynchronously; the toast signals the end, and the first ShareSDK log
		// line holds what was sent.
		while (!"分享成功".equals(ShadowToast.getTextOfLatestToast())) {
			idle();
		}
		return ShadowLog.getLogsForTag("ShareSDK").get(0).msg;
	}

	@Test
	public void detailsOpenOnlyWithVideo() throws Exception {
		XListView list = startList();
		// Row 2 has no video, so opening it only shows the error toast.
		assertEquals("数据错误", click(row(list, 2), R.id.item_news_layout));
		click(row(list, 0), R.id.item_news_layout);
		// Builds the details screen from the intent that the row click started.
		Activity details = Robolectric.buildActivity(NewsDetailsActivity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
		assertEquals("新闻一", ((TextView) details.findViewById(R.id.news_details_title)).getText().toString());
		// START state shows that playback was requested during setup.
		assertEquals(ShadowVideoView.START, shadowOf((VideoView) details.findViewById(R.id.news_details_video)).getCurrentVideoState());
	}

	@Test
	public void collectOnce() throws Exception {
		XListView list = startList();
		assertEquals("已添加收藏", click(row(list, 0), R.id.item_news_collect));
		// A second collect on the same row is refused.
		assertEquals("请不要重复收藏", click(row(list, 0), R.id.item_news_collect));
		// row() builds fresh views, so the marks come from stored state rather than from the
		// clicked view.
		assertEquals(R.drawable.v1_collect_have, mark(row(list, 0), R.id.item_news_collect));
		assertEquals(R.drawable.v1_collect_no, mark(row(list, 1), R.id.item_news_collect));
	}

	@Test
	public void downloadVideoOnce() throws Exception {
		XListView list = startList();
		// Matches DownloadManager result 2 for a row without a video URL.
		assertEquals("没有找到下载地址", click(row(list, 2), R.id.item_news_down));
		assertEquals("已加入下载列表", click(row(list, 0), R.id.item_news_down));
		// Result 1: the DownLoad row from the first click already exists.
		assertEquals("请不要重复下载", click(row(list, 0), R.id.item_news_down));
		assertEquals(R.drawable.v1_download_have, mark(row(list, 0), R.id.item_news_down));
		byte[] video = Files.readAllBytes(new File("stubs/news/video.mp4").toPath());
		// The copy runs on its own thread, so the test polls the file length and then compares
		// bytes with the stub.
		File file = new File(Environment.getExternalStorageDirectory(), "SCTVnews/down/新闻一.mp4");
		while (file.length() < video.length) {
			idle();
		}
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void sharePanelToggles() throws Exception {
		View row = row(startList(), 0);
		click(row, R.id.item_news_share);
		assertEquals(View.VISIBLE, row.findViewById(R.id.share_layout).getVisibility());
		click(row, R.id.item_news_share);
		assertEquals(View.GONE, row.findViewById(R.id.share_layout).getVisibility());
	}

	@Test
	public void shareSendsTitleAndLink() throws Exception {
		// The log must name the platform, the title and the share link.
		click(row(startList(), 0), R.id.logo_wechat);
		String log = shared();
		assertTrue(log, log.startsWith("Wechat ") && log.contains("新闻一") && log.contains("8087/n1.html"));
	}

	@Test
	public void weiboSharesAfterConfirm() throws Exception {
		click(row(startList(), 1), R.id.logo_sinaweibo);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Nothing may be logged while the confirm dialog is still open.
		assertTrue(ShadowLog.getLogsForTag("ShareSDK").isEmpty());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A closed dialog means confirm returned false, which DialogUtil treats as dismiss.
		assertFalse(dialog.isShowing());
		String log = shared();
		// The Sina Weibo share text must include the video URL.
		assertTrue(log, log.startsWith("SinaWeibo ") && log.contains("8087/video.mp4"));
	}

	@Test
	public void progressDialogStaysOnOutsideTouchAndCancelsOnBack() {
		ProgressLoadDialog dialog = new ProgressLoadDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
		dialog.show();
		// A touch outside must leave the dialog open, while the back key must close it.
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertTrue(dialog.isShowing());
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
	}
}
