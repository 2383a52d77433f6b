/*
 * Registers this device's JPush id with the server and keeps the red-dot state for staff
 * verification. asyncRegisteJPush registers the device, saves the result in preferences and, on
 * success, calls sendBroadcast. sendBroadcast fetches the applicant list and calls
 * changeViewState, which writes the viewstate preference and broadcasts a view-change action. Both
 * network calls run in AsyncTasks, and their results are handled on the main thread.
 */
package com.dallezo.opendoor.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dallezo.opendoor.bean.ApplyPersonsBean;
import com.dallezo.opendoor.bean.StaffVerifyBean;
import com.dallezo.tools.SharedPreferencesTools;

public class JPushlUtil {

	/**
	 * Static, so once it is filled in, later registrations in the same process reuse it without
	 * asking the SDK again.
	 */
	public static String JPUSH_REGISTRATION_ID;
	/**有新消息*/
	public static final String JPUSH_ACTION_NEW_MSG = "com.dallezo.opendoor.jpush.new_msg";
	/**有新员工验证*/
	public static final String ACTION_CHANGE_VIEW_YGYZ = "com.dallezo.opendoor.changeview";
	
	/**改变小红点显示状态 */
	public static final String CHANGE_VIEW_STATE = "viewstate";
	/**JPUSH注册通知服务*/
	public static void asyncRegisteJPush(final Context context,
			final String telephoneNum) {
		final AsyncTask<Void, Void, Void> registeJPushTask = new AsyncTask<Void, Void, Void>() {

			private String strResult;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// 调用注册接口
					strResult = DataUtil.registeJPush(telephoneNum, JPUSH_REGISTRATION_ID);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// An empty or "0" reply is saved as REGISTER_JPUSH "0". Any other reply counts as
				// success, saves "1" and triggers the applicant check.
				if (TextUtils.isEmpty(strResult) || strResult.equals("0")) {// 极光注册失败
					SharedPreferencesTools.putString(context, "REGISTER_JPUSH",
							"0");
				} else {// 注册成功
					SharedPreferencesTools.putString(context, "REGISTER_JPUSH",
							"1");
					sendBroadcast(context);
				}
			}

		};
		// The registration id is looked up only when empty. The task runs in both branches.
		if (TextUtils.isEmpty(JPUSH_REGISTRATION_ID)) {
			JPUSH_REGISTRATION_ID = JPushInterface.getRegistrationID(context);
			registeJPushTask.execute();
		} else {
			registeJPushTask.execute();
		}

	}
	/**
	 * 发送消息通知
	 */
	public static void sendBroadcast(final Context context) {
		AsyncTask<Void, Void, Void> getPersonsTask = new AsyncTask<Void, Void, Void>() {

			private ApplyPersonsBean bean;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					// 获取数据源
					bean = DataUtil
							.getApplyPserons(SharedPreferencesTools
									.getString(context, "userId", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Goes through the applicants in order. The first with isAgree 0 sets the state to
				// "0" and stops. An agreed entry sets "1" only while the stored state is "0". For
				// example, with stored "0" and results [agreed, pending], "1" is broadcast, then
				// "0" is broadcast, so receivers get two broadcasts.
				if (bean != null && bean.getMsg().equals("1")) {
					for (StaffVerifyBean staffVerifyBean : bean.getResult()) {
						if (staffVerifyBean.getIsAgree() == 0) {
							changeViewState("0", context);
							return;
						}else{
							if(SharedPreferencesTools.getString(context, CHANGE_VIEW_STATE, "").equals("0")) {
								changeViewState("1", context);
							}
						}
					}
				}else if(bean != null && bean.getMsg().equals("3")){
					if(SharedPreferencesTools.getString(context, CHANGE_VIEW_STATE, "").equals("0")){
						changeViewState("1", context);
					}
				}
			}
		};
		getPersonsTask.execute();
	}
	
	/**
	 * Saves the state before broadcasting, so receivers that read viewstate see the new value.
	 */
	private static void changeViewState(String state, Context context) {
		Intent intent = new Intent();
		intent.setAction(ACTION_CHANGE_VIEW_YGYZ);
		SharedPreferencesTools.putString(context, CHANGE_VIEW_STATE, state);
		context.sendBroadcast(intent);
	}
}
