/*
 * Shows a progress dialog whose content comes from the progress_bar layout with a message text.
 * While it is showing, a background thread posts an empty message every 1650 ms to a handler that
 * advances ColorPosition. The isShowText flag ties the parts together: show() sets it, and
 * cancel() and dismiss() clear it, which ends the loop after its current sleep.
 */
package com.dallezo.opendoor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.dallezo.opendoor.R;

public class CustomProgressDialog extends ProgressDialog implements Callback {

	private TextView tvMsg;
	/**
	 * Volatile because the UI thread writes it and the ticking thread reads it; without it the
	 * loop might never see the stop.
	 */
	private volatile boolean isShowText = true;
	private int[] mColors = { Color.RED, 0xffff7f00, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, 0xff8b00ff };
	private Handler mHandler;
	private int ColorPosition = 0;
	private String mMsg;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme, String strMessage) {
		super(context, theme);
		mMsg = strMessage;
		mHandler = new Handler(this);
	}

	/**
	 * Sets the message and creates the handler that the ticking thread in show() posts to.
	 */
	public CustomProgressDialog(Context context, String strMessage) {
		this(context);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		mMsg = strMessage;
		mHandler = new Handler(this);
	}

	public void cancel() {
		isShowText = false;
		super.cancel();
	};

	public void dismiss() {
		isShowText = false;
		super.dismiss();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void show() {
		super.show();
		// The content view is set after super.show(), so findViewById below looks up tv_loadingmsg
		// in this layout.
		setContentView(R.layout.progress_bar);
		tvMsg = (TextView) findViewById(R.id.tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(mMsg);
			// Ticks the handler periodically until the dialog is cancelled or dismissed
			isShowText = true;
			new Thread(new Runnable() {

				public void run() {
					while (isShowText) {
						try {
							Thread.sleep(1650);
							mHandler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	public boolean handleMessage(Message paramMessage) {
		ColorPosition = ColorPosition + 1;
		return false;
	}

}
