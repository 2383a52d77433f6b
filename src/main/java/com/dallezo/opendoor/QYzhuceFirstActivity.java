/*
 * First profile step after the account is created: it collects a name and job title for the userId
 * passed in by QYLoginActivity2. NextTask sends them, and only when the server answers "1" does it
 * load all enterprises into two parallel lists of names and ids. Those lists and the job title are
 * then passed to QYReActivity. Request errors are caught and shown as toast messages, and the
 * close broadcast finishes the screen.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.CloseActivityBroadcast;

import com.dallezo.opendoor.bean.CompanyNameBean;
import com.dallezo.opendoor.bean.EnterpriseBean;
import com.dallezo.opendoor.bean.RegisterBean1;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.T;

import java.util.ArrayList;

/**
 * 
 * @Description 注册中的第一个页面，填写姓名，职位
 * 
 */
public class QYzhuceFirstActivity extends SwipeBackActivity implements
		View.OnClickListener, CloseActivityBroadcast.ReceiveResult {

	private EditText mUserName;
	private EditText mUserJob;
	private Button mNextBtn;
	private TextView mBackButton;
	// 传递的姓名
	private String mName;
	private String mPost;
	/**
	 * Comes from the registration step and is sent with every submission; it is null if the extra
	 * is missing.
	 */
	private String mUserId;
	private ArrayList<String> mCompanys;
	private ArrayList<String> mCompanyIds;
	private CloseActivityBroadcast mBroadCast;
	private RelativeLayout mBackgroundLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_zhuce1);
		mCompanys = new ArrayList<String>();
		mCompanyIds = new ArrayList<String>();
		mUserId = getIntent().getStringExtra("userId");
		initUI();

	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		mBackgroundLayout = (RelativeLayout) findViewById(R.id.persnoal_layout2);
		mBackgroundLayout.setBackgroundResource(R.drawable.regist_bg);
		mUserName = (EditText) findViewById(R.id.person_name);
		mUserJob = (EditText) findViewById(R.id.person_job);
		mNextBtn = (Button) findViewById(R.id.zhuce1_savaBt);
		mBackButton = (TextView) findViewById(R.id.fanhuiButton);

		mBackButton.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);

		mBroadCast = new CloseActivityBroadcast(this);
	}

	@Override
	protected void onResume() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("close.activity.action");
		registerReceiver(mBroadCast, myIntentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		InputcloseUtil.closeInputMethod(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadCast);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		case R.id.zhuce1_savaBt:
			onNext();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击下一步执行的动作
	 */
	private void onNext() {
		mName = mUserName.getText().toString().trim();
		mPost = mUserJob.getText().toString().trim();
		// Both fields are required; whitespace-only input counts as empty after trim.
		if (TextUtils.isEmpty(mName) || TextUtils.isEmpty(mPost)) {
			Toast.makeText(QYzhuceFirstActivity.this,
					"姓名、职位为必填项，请确认填写正确", Toast.LENGTH_LONG).show();
		} else {
			new NextTask().execute();
		}
	}

	private class NextTask extends AsyncTask<Void, Void, Integer> {

		private RegisterBean1 bean;
		private EnterpriseBean mEnterpriseBean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress("正在提交 ...");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				bean = DataUtil.userRegisterStep2(mUserId, mName, mPost);
				// A null bean or message throws here and is caught below, giving result 0.
				if (bean.getMsg().equals("1")) {
					mEnterpriseBean = DataUtil.getAllEnterprise();
					// 将企业名称和企业id保存
					mCompanys.clear();
					mCompanyIds.clear();
					// A null result leaves both lists empty, so QYReActivity gets no suggestions.
					if (mEnterpriseBean.getResult() != null) {
						for (CompanyNameBean mCompanyNameBean : mEnterpriseBean
								.getResult()) {
							mCompanys.add(mCompanyNameBean.getEnterpriseName());
							mCompanyIds.add(mCompanyNameBean.getEnterpriseId());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 0 marks an exception; onPostExecute then shows the failure message without
				// reading bean.
				return 0;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);

			try {
				// The result is checked first, so when the request threw, the possibly null bean
				// is never read; a reply other than "1" shows the server failure message.
				if (result == 1 && bean.getMsg().equals("1")) {
					Intent intent = new Intent(QYzhuceFirstActivity.this,
							QYReActivity.class);
					intent.putStringArrayListExtra("mCompanys", mCompanys);
					intent.putStringArrayListExtra("mCompanyIds", mCompanyIds);
					// Only the job title is forwarded with the lists; the name has already been
					// sent to the server.
					intent.putExtra("mPost", mPost);
					startActivity(intent);
				} else {
					T.showMessage(QYzhuceFirstActivity.this, "提交服务器失败");
				}
			} catch (Exception e) {
				T.showMessage(QYzhuceFirstActivity.this, "提交失败");
				System.out.println(e.toString());
			}
		}
	}

	@Override
	public void onCloseActivity() {
		finish();
	}

}
