/*
 * Shows GongXuBean2 entries as rows with a title, a trimmed time, a type badge and text, plus add
 * and remove buttons for the current userId. getView picks which button to show from the entry's
 * publisher and its joined-user list. A click hides that button and starts an AddDataTask, which
 * calls DataUtil on a background thread while a progress dialog is up. When the task ends it
 * restores the buttons of the row it started from and, on success, notifies CompGongXuActivity
 * through its static handler.
 */
package com.dallezo.opendoor.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.CompGongXuActivity;
import com.dallezo.opendoor.R;
import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.UserInfoBean;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class CompGongXuAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<GongXuBean2> list;
	private LayoutInflater inflater = null;
	private String userId;
	/**
	 * One flag is shared by all rows. Each task copies the value the add or delete click that
	 * created it left here.
	 */
	private boolean isAdd = false;
	/**
	 * Scratch field that getView reassigns on each call, so it is only meaningful during that
	 * call.
	 */
	ViewHolder holder = null;
	public CompGongXuAdapter(ArrayList<GongXuBean2> list,Context context,String userId) {
		super();
		this.context = context;
		this.list = list;
		this.userId = userId;
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(ArrayList<GongXuBean2> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_compgongxu, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.compgongxu_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.compgongxu_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.compgongxu_content);
			holder.codeView = (TextView) convertView.findViewById(R.id.compgongxu_code);
			holder.addView = (ImageView) convertView.findViewById(R.id.compgongxu_add);
			holder.delView = (ImageView) convertView.findViewById(R.id.compgongxu_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the listeners and the task act on this row's views, not on the last bound row
		final ViewHolder rowHolder = holder;
		final GongXuBean2 bean = list.get(position);
		if (bean != null) {
			holder.titleView.setText(bean.getTitle());
			String time = bean.getTime().toString();
			// Keeps everything after the first '-', e.g. "a-b-c" becomes "b-c"; with no '-'
			// indexOf gives -1, the substring starts at 0 and the whole text is shown.
			String strTime = time.substring(time.indexOf("-") + 1, time.length());
			holder.timeView.setText(strTime);
			// Type "1" gets the xu_pic badge and any other value gets gong_pic; calling equals on
			// getLeixing means the type must not be null.
			if(bean.getLeixing().equals("1")){
				holder.codeView.setBackground(context.getResources().getDrawable(R.drawable.xu_pic));
			}else{
				holder.codeView.setBackground(context.getResources().getDrawable(R.drawable.gong_pic));
			}
			// Each '$' in the stored content is shown as a line break.
			holder.contentView.setText(bean.getCotent().replace("$", "\n"));
			
			Log.e("TAG", "userid = "+bean.getPromulgator()+"  ,MyId = "+userId);
			// The publisher sees neither button; any other user sees remove if their id appears in
			// getGongxuUserBeans, otherwise add.
			if(!bean.getPromulgator().equals(userId)){
				boolean isShow = false;
				// Linear scan that stops at the first match; an empty joined list leaves isShow
				// false, so add is shown.
				for (int i = 0; i < bean.getGongxuUserBeans().size(); i++) {
					if(((UserInfoBean) bean.getGongxuUserBeans().get(i)).getUserId().equals(userId)){
						isShow = true;
						break;
					}
				}
				if(isShow){
					holder.addView.setVisibility(View.GONE);
					holder.delView.setVisibility(View.VISIBLE);
				}else{
					Log.e("TAG", "holder.addView.setVisibility(View.VISIBLE);");
					holder.addView.setVisibility(View.VISIBLE);
					holder.delView.setVisibility(View.GONE);
				}
			}else{
				holder.addView.setVisibility(View.GONE);
				holder.delView.setVisibility(View.GONE);
			}
			holder.addView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isAdd = true;
					// Hiding the tapped button until the task ends means it cannot be tapped again
					// to start a second request for the same row.
					rowHolder.addView.setVisibility(View.GONE);
					new AddDataTask(rowHolder).execute(new String[]{bean.getGongxuId()});
				}
			});
			
			holder.delView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isAdd = false;
					rowHolder.delView.setVisibility(View.GONE);
					new AddDataTask(rowHolder).execute(new String[]{bean.getGongxuId()});
				}
			});
		}
		return convertView;
	}
	private class AddDataTask extends AsyncTask<String, String, String>{
		private boolean flag = false;
		private String requl = null;
		private final ViewHolder taskHolder;
		/**
		 * A field initializer runs while the task is constructed, which happens inside the click
		 * handler right after it set the adapter flag.
		 */
		private final boolean isAdd = CompGongXuAdapter.this.isAdd;
		/**
		 * One dialog per task, shown in onPreExecute and cancelled in onPostExecute, both on the
		 * UI thread.
		 */
		ProgressDialog mypDialog = new ProgressDialog(context);

		AddDataTask(ViewHolder taskHolder) {
			this.taskHolder = taskHolder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle("正在提交数据...");
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if(isAdd){
					requl = DataUtil.addgongxuData(userId, params[0]);
				}else{
					requl = DataUtil.delgongxuData(userId, params[0]);
				}
				
				if(requl.equals("成功")){
					flag = true;
				}else{
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mypDialog.cancel();
			// On success only the opposite button is shown, since the tapped one is already
			// hidden; on failure both buttons are reset to their state before the tap.
			if(flag){
				if(isAdd){
					T.showMessage(context, "加入成功");
					taskHolder.delView.setVisibility(View.VISIBLE);
				}else{
					T.showMessage(context, "退出成功");
					taskHolder.addView.setVisibility(View.VISIBLE);
				}
				// CompGongXuActivity.handler is sent what = 1 only after a successful add or
				// remove, while the activity has not been destroyed.
				Message msg = new Message();
				msg.what = 1;
				if (CompGongXuActivity.handler != null)
					CompGongXuActivity.handler.sendMessage(msg);
			}else{
				if(isAdd){
					T.showMessage(context, "加入失败");
					taskHolder.addView.setVisibility(View.VISIBLE);
					taskHolder.delView.setVisibility(View.GONE);
				}else{
					T.showMessage(context, "退出失败");
					taskHolder.delView.setVisibility(View.VISIBLE);
					taskHolder.addView.setVisibility(View.GONE);
				}
			}
			
		}
		
	}
	
	public final class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
		TextView codeView;
		ImageView addView;
		ImageView delView;
	}
}
