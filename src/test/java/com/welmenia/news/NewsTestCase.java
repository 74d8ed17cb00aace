package com.welmenia.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowInstrumentation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welmenia.news.activity.MainActivity;
import com.welmenia.news.api.database.DataBaseCacheFactory;
import com.welmenia.news.util.DownloadManager;
import com.welmenia.news.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试基类：在 127.0.0.1:8087 提供 stubs/news，每个测试一个新数据库！
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsTestCase {
	/**
	 * Written by the server thread and read by the test thread, hence a copy-on-write list.
	 */
	protected List<String> requests = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private int waits;

	@Before
	public void startFeed() throws Exception {
		// Nulling the private instance fields makes each test build new singletons bound to its
		// own application context.
		for (Class<?> c : new Class<?>[] { DataBaseCacheFactory.class, DownloadManager.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8087), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI().getPath());
				// The request path maps directly under stubs/news, for example /list.json to
				// stubs/news/list.json.
				File file = new File("stubs/news", exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					// Length -1 sends the 404 with no body, and HttpURLConnection then fails with
					// an IOException.
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopFeed() {
		// Zero delay closes the port at once, so the next test can bind 8087 again; a test may
		// also call this to take the feed down.
		server.stop(0);
	}

	/** 等一会儿再跑主线程的消息；整个测试最多等 10 秒。 */
	protected void idle() throws InterruptedException {
		// The limit allows 499 calls per test, each sleeping 10 ms of real time and advancing the
		// main looper clock by 20 ms.
		assertTrue("timed out", ++waits < 500);
		Thread.sleep(10);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** 启动 MainActivity，等 list.json 的三行显示出来。 */
	protected XListView startList() throws InterruptedException {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		XListView list = (XListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.view_news_list_pl);
		// The five adapter items are the header, the three feed rows and the footer.
		while (list.getAdapter().getCount() < 5) {
			idle();
		}
		return list;
	}

	/** 手指在列表上从 fromY 分十步拖到 toY 再松手。 */
	protected void drag(XListView list, float fromY, float toY) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Each of the ten moves goes one tenth of the way; for example, 10 to 400 moves in
			// steps of 39 px.
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	/** 下拉头的内容：提示和刷新时间。 */
	protected ViewGroup header(XListView list) {
		// Adapter item 0 is the wrapper row, and its child 0 is the header with the hint and the
		// time.
		return (ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
	}

	/** 第 position 行（不含下拉头）。 */
	protected View row(XListView list, int position) {
		// Adding 1 skips the header item.
		return list.getAdapter().getView(position + 1, null, list);
	}
}
