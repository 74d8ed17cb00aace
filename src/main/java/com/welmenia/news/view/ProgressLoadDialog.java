/*
 * A loading dialog using the CustomProgressDialog style and the diag_progress_load layout, which
 * touches outside the dialog do not dismiss.
 */
package com.welmenia.news.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.welmenia.news.R;

/**
 * 进度加载对话框 ！
 */
public class ProgressLoadDialog extends Dialog
{
	public ProgressLoadDialog(Context context)
	{
		super(context, R.style.CustomProgressDialog);
		setContentView(LayoutInflater.from(context).inflate(R.layout.diag_progress_load, null));
		setCanceledOnTouchOutside(false);
	}
}
