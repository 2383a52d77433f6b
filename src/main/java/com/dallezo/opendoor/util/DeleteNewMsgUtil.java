/*
 * Asks the server, on a background thread, to delete one pushed message's unread marker. When the
 * server succeeds and the caller's count is zero, it tells the rest of the app by broadcast.
 */
package com.dallezo.opendoor.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.umeng.socialize.utils.Log;

public class DeleteNewMsgUtil {
	
	public static void DeleteMsgTask(final Context context,final String push_object_id,final int count){
		AsyncTask<Void, Void, Void> getPersonsTask = new AsyncTask<Void, Void, Void>() {

			private String bean;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					//获取数据
					bean = DataUtil.deleteMsgTask(push_object_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Success means the server returned exactly "1". If the request threw, bean stays
				// null and nothing happens. A nonzero count only logs, so the new-message
				// broadcast is sent just when no unread items remain.
				if(!TextUtils.isEmpty(bean)&&bean.equals("1")){
					Log.e("TAG","删除红点成功！！~");
					if(count==0){
						updataViewState(context);
					}
				}
			}
		};
		getPersonsTask.execute();
	}
	
	/**
	 * Sends the same action JPushlUtil uses for new messages, so its receivers refresh their
	 * indicator.
	 */
	public static void updataViewState(Context context) {
		Intent intent = new Intent();
		intent.setAction(JPushlUtil.JPUSH_ACTION_NEW_MSG);
		context.sendBroadcast(intent);
	}
}
