/*
 * Builds a share-confirmation dialog holding an editable text and a thumbnail, and reports the
 * user's choice through a two-method callback.
 */
package com.welmenia.news.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 对话框工具！
 */
public class DialogUtil {

	public interface CallBackEditTextAlertDialog {
		void cancel();

		/**
		 * 返回 true 时对话框不关闭。
		 */
		boolean confirm(String value);
	}

	/**
	 * 分享到微博前确认：可编辑的标题和链接，下面是略缩图。
	 */
	public static void showWeiboDialog(Context context, String title, String url, String image, final CallBackEditTextAlertDialog callBack) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText editText = new EditText(context);
		// Title and link joined by one space form the editable text that is later passed to
		// confirm.
		editText.setText(title + " " + url);
		layout.addView(editText);
		ImageView imageView = new ImageView(context);
		// The thumbnail loads asynchronously through the shared image cache; position 0 is only
		// the tag the view must still carry when the bitmap arrives.
		ImageCacheUtil.getInstance().getBitmapForUrl(image, imageView, 0);
		layout.addView(imageView);
		// The positive listener is null here because builder buttons always dismiss the dialog.
		// The real listener is set after show, so that confirm can keep the dialog open. Only the
		// negative button calls cancel().
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("分享到新浪微博").setView(layout).setPositiveButton("分享", null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				}).create();
		dialog.show();
		// getButton returns the button only after show(), so this call must follow it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!callBack.confirm(editText.getText().toString())) {
					dialog.dismiss();
				}
			}
		});
	}
}
