/*
 * Hosts one NewsListView as the whole screen. It gives the view the display width and a Channel
 * built from three string resources, and has it refresh its rows each time the activity resumes.
 */
package com.welmenia.news.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welmenia.news.R;
import com.welmenia.news.model.Channel;
import com.welmenia.news.view.NewsListView;

/**
 * 启动页：显示一个频道的新闻列表！
 */
public class MainActivity extends Activity {
	private NewsListView newsListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		newsListView = new NewsListView(this);
		setContentView(newsListView);
		newsListView.setScreenWidth(getResources().getDisplayMetrics().widthPixels);
		newsListView.setChannel(new Channel(getString(R.string.channel_id), getString(R.string.channel_name), getString(R.string.channel_url)));
	}

	@Override
	protected void onResume() {
		// Runs after every onCreate and on every return to this screen, so the marks are read
		// again after another screen has changed them.
		super.onResume();
		// 读回收藏和下载标记
		newsListView.notifyDataSetChanged();
	}
}
