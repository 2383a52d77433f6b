/*
 * Forwards every broadcast it receives to the callback given at construction; which actions reach
 * it depends only on the filter used to register it.
 */
package cn.sharesdk.onekeyshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭页面的广播接收器，收到 ConstantUtils.CLOSE_ACTIVITY_ACTION 时回调 onCloseActivity
 */
public class CloseActivityBroadcast extends BroadcastReceiver {

	private ReceiveResult mResult;

	public CloseActivityBroadcast(ReceiveResult result) {
		mResult = result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null callback turns the receiver into a no-op.
		if (mResult != null) {
			mResult.onCloseActivity();
		}
	}

	public interface ReceiveResult {
		void onCloseActivity();
	}
}
