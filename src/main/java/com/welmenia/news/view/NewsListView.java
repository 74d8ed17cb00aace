/*
 * A LinearLayout that shows one channel's news as a pageable list, backed by the local database
 * cache and refreshed from the network. setChannel loads the cached News rows for the channel and
 * requests page 0. onRequestSucceed and onRequestFailure then update the rows, the paging state
 * and the XListView refresh and load-more indicators, while pull-to-refresh and load-more send
 * further requests through the same listener. Row buttons route through onClick to open details,
 * collect, download, or toggle a share panel whose logos call ShareSDKUtil. Download and collect
 * state is reloaded on a worker thread and passed to the handler, which also turns share callbacks
 * into toasts.
 */
package com.welmenia.news.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.welmenia.news.R;
import com.welmenia.news.activity.NewsDetailsActivity;
import com.welmenia.news.api.database.DataBaseCacheFactory;
import com.welmenia.news.model.Channel;
import com.welmenia.news.model.Collect;
import com.welmenia.news.model.DownLoad;
import com.welmenia.news.model.News;
import com.welmenia.news.net.NetworkAPI;
import com.welmenia.news.net.NetworkConnectListener;
import com.welmenia.news.net.response.BaseResponse;
import com.welmenia.news.net.response.GetNewListResponse;
import com.welmenia.news.util.DialogUtil;
import com.welmenia.news.util.DownloadManager;
import com.welmenia.news.util.ImageCacheUtil;
import com.welmenia.news.util.ShareSDKUtil;
import com.welmenia.news.util.UtilDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表！
 */
public class NewsListView extends LinearLayout implements View.OnClickListener, NetworkConnectListener {
	/**
	 * Database cache shared by list loading and by the collect and download lookups.
	 */
	private DataBaseCacheFactory factory;

	private XListView pListView;
	private MyAdapter adapter;
	/**
	 * The rows the adapter shows. setChannel replaces this list with cached rows, and
	 * onRequestSucceed clears it or appends to it.
	 */
	private List<News> newss = new ArrayList<News>();
	private int height;
	private Channel channel;

	/**
	 * page is the index of the last page received and pageAll is the total page count; both are
	 * copied from each successful response. Load-more is allowed only while pageAll > page + 1.
	 */
	private int page = 0;
	private int pageAll = 0;

	private int width;

	private Toast toast;
	private List<DownLoad> loads = new ArrayList<DownLoad>();
	private List<Collect> collects = new ArrayList<Collect>();

	/**
	 * Bound to the thread that builds the view, so worker-thread results and share callbacks
	 * become UI work here. Message 1 redraws the rows; messages 2 to 4 show the share error,
	 * success and cancel toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				showToast("分享错误");
				break;
			case 3:
				showToast("分享成功");
				break;
			case 4:
				showToast("分享取消");
				break;
			}
		}
	};

	/**
	 * Share callbacks only post messages, so the toasts are shown from the handler rather than
	 * directly from the callback.
	 */
	private PlatformActionListener actionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onCancel(Platform platform, int i) {
			handler.sendEmptyMessage(4);
		}
	};

	public NewsListView(Context context) {
		super(context);
		init();
	}

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * All three constructors end here. The list starts with pull-refresh and load-more off, and
	 * setChannel or a response turns them on.
	 */
	private void init() {
		View view = View.inflate(getContext(), R.layout.view_news_list, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		factory = DataBaseCacheFactory.getInstance(getContext());
		pListView = (XListView) findViewById(R.id.view_news_list_pl);
		pListView.setAdapter(adapter = new MyAdapter());
		pListView.setPullLoadEnable(false);
		pListView.setPullRefreshEnable(false);
		pListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (channel != null) {
					// A refresh always re-requests the channel's base URL with request mark 0,
					// which onRequestFailure uses to stop the refresh indicator.
					NetworkAPI.getNetworkAPI().getNewList(channel.getChannelUrl(), 0, NewsListView.this);
					pListView.setRefreshTime(UtilDate.getDateFormatter(System.currentTimeMillis()));
				}
			}

			@Override
			public void onLoadMore() {
				// Page N is fetched by inserting _N before .json. For example, after page 0 of
				// list.json with pageAll 3, the next request is list_1.json. Mark 1 tells the
				// failure path to stop load-more.
				if (channel != null && pageAll > page + 1) {
					NetworkAPI.getNetworkAPI().getNewList(channel.getChannelUrl().replace(".json", "_" + (page + 1) + ".json"), 1, NewsListView.this);
				}
			}
		});
	}

	public void notifyDataSetChanged() {
		new Thread() {
			public void run() {
				// Download and collect rows are read off the main thread and then handed to the
				// handler, which calls the adapter on the UI thread.
				loads = (List<DownLoad>) (List) factory.getDataBaseTable(DownLoad.class);
				collects = (List<Collect>) (List) factory.getDataBaseTable(Collect.class);
				handler.sendEmptyMessage(1);
			};
		}.start();
	}

	public void setScreenWidth(int width) {
		this.width = width;
		// The image height is 0.5625 (9/16) of the width: 1080 gives 607 after the int cast. This
		// must be called before rows are inflated, because getView applies the height only then.
		this.height = (int) (width * 0.5625f);
	}

	public void setChannel(Channel channel) {
		if (channel != null) {
			this.channel = channel;
			pListView.setPullRefreshEnable(true);
			// newss is replaced by the channel's cached rows and then page 0 is requested. The
			// adapter picks up the new list the next time it redraws.
			newss = (List<News>) (List) factory.getDataBaseTable(News.class, "channelId = ? ", new String[] { channel.getChannelId() }, null, null, null);
			NetworkAPI.getNetworkAPI().getNewList(channel.getChannelUrl(), 0, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Details open only when the row's News has a video; otherwise a data-error toast is
		// shown.
		case R.id.item_news_layout:
			News n = (News) v.getTag();
			if (n != null && channel != null && n.getVideo() != null) {
				Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
				intent.putExtra("news", n);
				intent.putExtra("channel", channel);
				getContext().startActivity(intent);
			} else {
				showToast("数据错误");
			}
			break;
		case R.id.item_news_collect:// 收藏
			toCollect((News) v.getTag(), v);
			break;
		case R.id.item_news_down:// 下载
			toDown((News) v.getTag(), v);
			break;
		case R.id.item_news_share:// 分享
			// The share button's tag is the row's share_layout, set in getView, so this toggles
			// that panel.
			toShare((View) v.getTag());
			break;
		case R.id.logo_wechat:
			// getView tags share_layout with the row's News. Each logo handler reads that News
			// from the tag two parents above the clicked logo.
			News weChat = (News) ((View) ((View) v.getParent()).getParent()).getTag();
			if(weChat != null){
				ShareSDKUtil.showShareToWechat(getContext(), weChat.getTitle(), "", weChat.getImage(),getShareUrl(weChat), actionListener);
			}
			break;
		case R.id.logo_sinaweibo:
			final News weiBo = (News) ((View) ((View) v.getParent()).getParent()).getTag();
			if(weiBo != null){
				// Weibo first shows a dialog, and the share is sent only from confirm.
				DialogUtil.showWeiboDialog(getContext(), weiBo.getTitle(), getShareUrl(weiBo), weiBo.getImage(), new DialogUtil.CallBackEditTextAlertDialog() {
					
					@Override
					public void cancel() {
					}
					
					@Override
					public boolean confirm(String value) {
						ShareSDKUtil.showShareToSinaWeibo(getContext(), weiBo.getTitle(), "", weiBo.getImage(),getShareUrl(weiBo), actionListener);
						return false;
					}
				});
			}
			break;
		case R.id.logo_wechatmoments:
			News weChatMoments = (News) ((View) ((View) v.getParent()).getParent()).getTag();
			if(weChatMoments != null){
				ShareSDKUtil.showShareToWechatMoments(getContext(), weChatMoments.getTitle(), "", weChatMoments.getImage(),getShareUrl(weChatMoments), actionListener);
			}
			break;
		case R.id.logo_qq:
			News qq = (News) ((View) ((View) v.getParent()).getParent()).getTag();
			if(qq != null){
				ShareSDKUtil.showShareToQQ(getContext(), qq.getTitle(), "", qq.getImage(),getShareUrl(qq), actionListener);
			}
			break;
		case R.id.logo_shortmessage:
			News shortmessage = (News) ((View) ((View) v.getParent()).getParent()).getTag();
			if(shortmessage != null){
				ShareSDKUtil.showShareToShortMessage(getContext(), shortmessage.getTitle(), "", shortmessage.getImage(),getShareUrl(shortmessage), actionListener);
			}
			break;
		case R.id.logo_email:
			News email = (News) ((View) ((View) v.getParent()).getParent()).getTag();
			if(email != null){
				ShareSDKUtil.showShareToEmail(getContext(), email.getTitle(), "", email.getImage(),getShareUrl(email), actionListener);
			}
			break;
		}
	}

	private String getShareUrl(News news) {
		// Uses sharedUrl unless it is null or blank after trimming; for example, "  " falls back
		// to the video URL.
		return news.getSharedUrl()!= null && news.getSharedUrl().trim().length() != 0 ? news.getSharedUrl():news.getVideo();
	}

	private void toCollect(News n, View v) {
		// Collect rows are keyed by the news id, so an existing row means the item is already
		// collected and nothing is inserted.
		Collect collect = (Collect) factory.getDataBaseTable(n.getNewId(), Collect.class);
		if (collect == null) {
			collect = new Collect();
			collect.setCollectId(n.getNewId());
			collect.setCollectNew(n);
			collect.setCollectTime(System.currentTimeMillis());
			factory.insert(collect);
			showToast("已添加收藏");
			v.setBackgroundResource(R.drawable.v1_collect_have);
			// collects is reloaded on the calling thread so that later row binds show the
			// collected image.
			collects = (List<Collect>) (List) factory.getDataBaseTable(Collect.class);
		} else {
			showToast("请不要重复收藏");
		}
	}

	private void toDown(News n, View v) {
		// DownloadManager result codes are 0 for added, 1 for already queued and 2 for no download
		// address; any other value shows no toast. The file is named from the title plus .mp4.
		int errMsg = DownloadManager.getInstance(getContext()).downFile("SCTVnews/down", n.getTitle() + ".mp4", n);
		// loads is reloaded before the code is checked, so the adapter's download state follows
		// the database whatever the result.
		loads = (List<DownLoad>) (List) factory.getDataBaseTable(DownLoad.class);
		switch (errMsg) {
		case 0:
			showToast("已加入下载列表");
			v.setBackgroundResource(R.drawable.v1_download_have);
			break;
		case 1:
			showToast("请不要重复下载");
			break;
		case 2:
			showToast("没有找到下载地址");
			break;
		}
	}

	private void toShare(View view) {
		animationShare(view.getVisibility() != View.VISIBLE, view);

	}

	protected void showToast(String msg) {
		if (toast != null) {
			// The previous toast is cancelled so only the latest message stays on screen.
			toast.cancel();
		}
		toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
		toast.setText(msg);
		toast.show();
	}

	@Override
	public void onRequestSucceed(BaseResponse data, String requestType, int requestMark) {
		if (data != null) {
			// Every request this view sends is getNewList, so the response is cast straight to
			// GetNewListResponse.
			GetNewListResponse r = (GetNewListResponse) data;
			page = r.getPageIndex();
			pageAll = r.getPageAll();
			// A list is used only when it has at least two entries, and its last entry is removed
			// first. A one-entry list leaves the rows and the cache unchanged.
			if (r.getNewsList() != null && r.getNewsList().size() > 1) {
				r.getNewsList().remove(r.getNewsList().size() - 1);
				// The first page replaces everything: memory list and this channel's cached News
				// rows are cleared before the new rows are added.
				if (page == 0) {
					newss.clear();
					factory.deleteAll(News.class, "channelId", channel.getChannelId());
				}
				// Rows are appended and cached through insertAsync. notifyDataSetChanged then
				// reloads download and collect state so the new rows get the correct button
				// images.
				newss.addAll(r.getNewsList());
				adapter.notifyDataSetChanged();
				// 存数据
				factory.insertAsync(null, r.getNewsList());
				notifyDataSetChanged();
			}

			// Load-more stays enabled only while pages remain: page 1 of pageAll 3 enables it, and
			// page 2 disables it.
			if (pageAll > page + 1) {
				pListView.setPullLoadEnable(true);
			} else {
				pListView.setPullLoadEnable(false);
			}
		}
		// The indicator to stop is chosen by the page index: page 0 ends a refresh, and any later
		// page ends a load-more.
		if (page == 0) {
			pListView.stopRefresh();
		} else {
			pListView.stopLoadMore();
		}
	}

	@Override
	public void onRequestFailure(int error, String errorMsg, String requestType, int requestMark) {
		showToast(errorMsg);
		// Without a response page, the request mark decides: 0 came from setChannel or refresh,
		// and 1 came from load-more.
		if (requestMark == 0) {
			pListView.stopRefresh();
		} else {
			pListView.stopLoadMore();
		}
	}

	private void animationShare(boolean isOpen, View v) {
		// Shows or hides the panel directly. toShare passes true when the panel is currently not
		// visible.
		if (isOpen) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds newss to item_news rows and reads loads and collects for the button images. getItem
	 * returns the position, not the News.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newss.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private boolean isDown(News news) {
			// Linear scan by news id over the current download rows; isCollect below does the same
			// over collects.
			for (DownLoad dl : loads) {
				if (dl.getDownId().equals(news.getNewId())) {
					return true;
				}
			}
			return false;
		}

		private boolean isCollect(News news) {
			for (Collect cl : collects) {
				if (cl.getCollectId().equals(news.getNewId())) {
					return true;
				}
			}
			return false;

		}

		class ViewHolder {
			public View item_news_layout;
			public ImageView item_news_image;
			public TextView item_news_title;
			public TextView item_news_date;
			public TextView item_news_category;

			public TextView item_news_collect;
			public TextView item_news_down;
			public TextView item_news_share;

			public View share_layout;
			public ImageView logo_wechat;
			public ImageView logo_sinaweibo;
			public ImageView logo_wechatmoments;
			public ImageView logo_qq;
			public ImageView logo_shortmessage;
			public ImageView logo_email;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Lookups, click listeners, image height and channel name are set only when a row is
			// inflated. Recycled rows keep them and run only the rebinding below.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_news, null);
				ViewHolder holder = new ViewHolder();
				holder.item_news_layout = convertView.findViewById(R.id.item_news_layout);
				holder.item_news_image = (ImageView) convertView.findViewById(R.id.item_news_image);
				holder.item_news_title = (TextView) convertView.findViewById(R.id.item_news_title);
				holder.item_news_date = (TextView) convertView.findViewById(R.id.item_news_date);
				holder.item_news_category = (TextView) convertView.findViewById(R.id.item_news_category);

				holder.item_news_collect = (TextView) convertView.findViewById(R.id.item_news_collect);
				holder.item_news_down = (TextView) convertView.findViewById(R.id.item_news_down);
				holder.item_news_share = (TextView) convertView.findViewById(R.id.item_news_share);

				holder.share_layout = convertView.findViewById(R.id.share_layout);
				holder.logo_wechat = (ImageView) convertView.findViewById(R.id.logo_wechat);
				holder.logo_sinaweibo = (ImageView) convertView.findViewById(R.id.logo_sinaweibo);
				holder.logo_wechatmoments = (ImageView) convertView.findViewById(R.id.logo_wechatmoments);
				holder.logo_qq = (ImageView) convertView.findViewById(R.id.logo_qq);
				holder.logo_shortmessage = (ImageView) convertView.findViewById(R.id.logo_shortmessage);
				holder.logo_email = (ImageView) convertView.findViewById(R.id.logo_email);

				holder.item_news_image.getLayoutParams().height = height;
				holder.item_news_layout.setOnClickListener(NewsListView.this);
				holder.item_news_collect.setOnClickListener(NewsListView.this);
				holder.item_news_down.setOnClickListener(NewsListView.this);
				holder.item_news_share.setOnClickListener(NewsListView.this);

				holder.logo_wechat.setOnClickListener(NewsListView.this);
				holder.logo_sinaweibo.setOnClickListener(NewsListView.this);
				holder.logo_wechatmoments.setOnClickListener(NewsListView.this);
				holder.logo_qq.setOnClickListener(NewsListView.this);
				holder.logo_shortmessage.setOnClickListener(NewsListView.this);
				holder.logo_email.setOnClickListener(NewsListView.this);
				// channel must be set by now. Rows exist only after newss has entries, which in
				// this view happens after setChannel.
				holder.item_news_category.setText(channel.getChannelName());
				convertView.setTag(holder);
			}
			// 更新视图
			ViewHolder holder = (ViewHolder) convertView.getTag();
			News n = newss.get(position);
			// Tags are rebound on every call so the click handlers act on this position's News,
			// not on the one a recycled row last showed.
			holder.item_news_layout.setTag(n);
			holder.item_news_collect.setTag(n);
			holder.item_news_down.setTag(n);
			holder.item_news_share.setTag(holder.share_layout);
			holder.item_news_title.setText(n.getTitle());
			holder.item_news_date.setText(n.getTime());
			ImageCacheUtil.getInstance().getBitmapForUrl(n.getImage(), holder.item_news_image, position);

			if (isCollect(n)) {
				holder.item_news_collect.setBackgroundResource(R.drawable.v1_collect_have);
			} else {
				holder.item_news_collect.setBackgroundResource(R.drawable.v1_collect_no);
			}
			if (isDown(n)) {
				holder.item_news_down.setBackgroundResource(R.drawable.v1_download_have);
			} else {
				holder.item_news_down.setBackgroundResource(R.drawable.v1_download_no);
			}
			// The share panel is closed on every bind so a recycled row does not show another
			// item's panel open.
			holder.share_layout.setVisibility(View.GONE);
			holder.share_layout.setTag(n);
			return convertView;
		}

	}
}
