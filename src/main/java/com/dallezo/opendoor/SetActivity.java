/*
 * Shows a settings list of five fixed entries, each drawn with the icon at the same index, plus a
 * login/logout button and a back link. Login state is the stored ISLOGIN value equal to "1", read
 * again on each resume and each click, and entries that need an account send logged-out users to
 * LoginActivity instead. The last entry, cancelling the account, is refused when no userId is
 * stored or the user is a company representative; otherwise a confirmation dialog starts
 * RegisterTask. That task sends mUserId to the server, and on success clears stored data,
 * broadcasts "login_exit" and opens the login screen.
 */
package com.dallezo.opendoor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

@SuppressWarnings({ "deprecation", "unused" })
public class SetActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView  mBackView;

	private ListView mListView;
	private MyListViewAdapter mAdapter;

	// Parallel to mImages: the adapter draws title and icon by the same position, and onItemClick
	// cases 0 to 4 follow this order, so reordering one array means reordering the other and the
	// switch.
	private String[]mSettingItems = {"关于我们", "意见反馈", "修改密码", "黑名单","注销"};
	private int[] mImages = { R.drawable.gywmbk, R.drawable.yjfkbk,R.drawable.xgmm,R.drawable.hmd,R.drawable.zxbk };
	private Button mLogin;
	private String mUserId;
	private boolean isRepresent;//判断是否是公司负责人,负责人不能注销

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set);
		initview();
		setListner();
	}


	private void initview() {
		mListView =(ListView)findViewById(R.id.setting_listview);
		
		mBackView = (TextView) findViewById(R.id.set_goback);
		mLogin = (Button)findViewById(R.id.memu_login);
		mLogin.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Done in onResume so the label is right again after returning from LoginActivity or after
		// a logout elsewhere.
		if(SharedPreferencesTools.getString(this,
				SPUtil.ISLOGIN, "").equals("1")){
			mLogin.setText("退出当前账号");
		}else{
			mLogin.setText("登录");
		}
		super.onResume();
	}

	private void setListner() {
		mBackView.setOnClickListener(this);
		//初始化数据
		mAdapter = new MyListViewAdapter(this, mSettingItems);
		mListView.setAdapter(mAdapter);
		//设置条目的监听
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_goback:
			finish();
			break;
		case R.id.memu_login:
			// Both branches open LoginActivity with autoLogin false; only the logged-in branch
			// first sends the "login_exit" broadcast.
			if(SharedPreferencesTools.getString(this,
					SPUtil.ISLOGIN, "").equals("1")){
				Intent data=new Intent("login_exit");
				sendBroadcast(data);
				Intent intent = new Intent(SetActivity.this,LoginActivity.class);
				intent.putExtra("autoLogin", false);
				startActivity(intent);
			}else{
				Intent intent = new Intent(SetActivity.this,LoginActivity.class);
				intent.putExtra("autoLogin", false);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is the index into mSettingItems, so case 0 is the first entry and case 4 the
		// last.
		switch (position) {
		case 0:
			Intent intent = new Intent(SetActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
			
		case 1:
			if(SharedPreferencesTools.getString(this,
					SPUtil.ISLOGIN, "").equals("1")){
				Intent intent2 = new Intent(SetActivity.this,
						FanKuiActivity.class);
				startActivity(intent2);
			}else{
				Intent intent1 = new Intent(SetActivity.this, LoginActivity.class);
				startActivityForResult(intent1, 2);
			}
			break;
		case 2:
			if(SharedPreferencesTools.getString(this,
					SPUtil.ISLOGIN, "").equals("1")){
				Intent intent3 =new Intent(this,MiMaActivity.class);
				startActivity(intent3);
			}else{
				Intent intent1 = new Intent(SetActivity.this, LoginActivity.class);
				startActivityForResult(intent1, 2);
			}
			break;
			
		case 3:
			if(SharedPreferencesTools.getString(this,
					SPUtil.ISLOGIN, "").equals("1")){
				
				// The blacklist opens only when hasCompany returns true for the stored user;
				// otherwise nothing starts here.
				if(SharedPreferencesTools.hasCompany(SetActivity.this, "请先注册公司")){
					Intent intent5 =new Intent(this,BlackListActivity.class);
					startActivity(intent5);
				}
			}else{
				Intent intent1 = new Intent(SetActivity.this, LoginActivity.class);
				startActivityForResult(intent1, 2);
			}
			break;
		case 4:
			// This entry checks the stored userId rather than ISLOGIN, and keeps it in mUserId
			// because RegisterTask reads that field later, so this assignment must come before
			// showDialog.
			mUserId = SharedPreferencesTools.getString(this, "userId", "");
			if (TextUtils.isEmpty(mUserId)) {
				T.showMessage(this, "登录以后才可注销");
			} else {
				// A missing key counts as not a representative.
				isRepresent = SharedPreferencesTools.getPrefBoolean(this, "isRepresent", false);
				if (isRepresent) {
					T.showMessage(this, "您是公司负责人,无法注销");
				} else {
					showDialog();
				}
			}
			break;
		default:
			break;
		}
		
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("注销后您的帐号将不存在,确认注销吗？");
		builder.setTitle("注销");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A new task is built on every confirm because an AsyncTask instance can run only
				// once.
				new RegisterTask().execute();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}
	// Row count comes from the array given here, while icons come from the outer mImages by the
	// same position, so mImages must be at least as long as that array.
	class MyListViewAdapter extends BaseAdapter {

		private Context mContext;
		private String [] mDate;
		public MyListViewAdapter(Context context,String [] date) {
			this.mContext = context;
			this.mDate = date;
		}

		@Override
		public int getCount() {
			return mDate.length;
		}

		@Override
		public Object getItem(int position) {
			return mDate[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Rows are inflated only when there is no recycled view; reused rows keep their
				// ViewHolder in the tag so the two lookups run once per row.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting, null);
				holder.mItemName = (TextView) convertView.findViewById(R.id.setting_item_name);
				holder.mItemImage = (ImageView) convertView.findViewById(R.id.child_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mItemName.setText(mDate[position]);
			holder.mItemImage.setBackgroundResource(mImages[position]);
			return convertView;
		}

		class ViewHolder {
			TextView mItemName;//标题
			ImageView mItemImage;//图标
		}
	}
	private class RegisterTask extends AsyncTask<Void, Void, Integer> {

		private String mResult;

		public RegisterTask(){
			
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Any exception leaves mResult null, which onPostExecute treats as failure; the
				// returned 1 is never examined.
				mResult = DataUtil.zhuxiaoData(mUserId);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			// Success is any reply containing the character "1" anywhere, for example "1" or
			// "{code:1}"; a null or other reply shows the failure message and leaves stored data
			// as it was.
			if(mResult != null && mResult.contains("1")){
				T.showMessage(SetActivity.this, "注销成功");
				// Clearing the stored data drops ISLOGIN and userId; as after a logout, the main
				// screen and the chat close and the login screen opens.
				SharedPreferencesTools.clearData(SetActivity.this);
				sendBroadcast(new Intent("login_exit"));
				startActivity(new Intent(SetActivity.this, LoginActivity.class).putExtra("autoLogin", false));
			}else{
				T.showMessage(SetActivity.this, "注销失败");
			}
		}
	}
}
