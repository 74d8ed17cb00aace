/*
 * Shows one news item passed in by intent: the channel name as the window title, the news title
 * and time in two text views, and its video. The video starts playing at once, with standard media
 * controls.
 */
package com.welmenia.news.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.welmenia.news.R;
import com.welmenia.news.model.Channel;
import com.welmenia.news.model.News;

/**
 * 新闻详情：标题、时间和视频！
 */
public class NewsDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// Both extras are read back as Serializable objects under the keys "news" and "channel",
		// so the starting intent must carry both.
		News news = (News) getIntent().getSerializableExtra("news");
		Channel channel = (Channel) getIntent().getSerializableExtra("channel");
		setTitle(channel.getChannelName());
		((TextView) findViewById(R.id.news_details_title)).setText(news.getTitle());
		((TextView) findViewById(R.id.news_details_time)).setText(news.getTime());
		VideoView video = (VideoView) findViewById(R.id.news_details_video);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(news.getVideo()));
		video.start();
	}
}
