/*
 * Collects free-text details for a report and submits them with the target id, target kind and
 * reason type received as extras from the reason-picking screen. The commit button validates the
 * text and checks the stored login flag; only then does it start CommitJuBaoTask. That task sends
 * all five values and maps the server's reply string to a toast. Successful or duplicate
 * submissions close the screen, while other replies leave it open so the user can retry.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.SPUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

public class JuBaoDetailsActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private TextView mBackView;
	private Button mCommitBtn;
	private EditText mEditView;
	// 举报对象id
	private String mJuBaoObjId;
	// 举报对象类型
	private int mJuBaoType;
	// 举报内容类型
	private int mObjType;
	// 举报详情
	private String mJuBaoContent;
	private String mUserId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jubao_next);
		Intent intent = getIntent();
		mJuBaoObjId = intent.getStringExtra("mJuBaoObjId");
		// Both int extras default to 1 when absent.
		mObjType = intent.getIntExtra("mObjType", 1);
		mJuBaoType = intent.getIntExtra("mJuBaoType", 1);
		initView();
	}

	private void initView() {
		mBackView = (TextView) findViewById(R.id.jubao_details_goback);
		mEditView = (EditText) findViewById(R.id.jubao_details);
		mCommitBtn = (Button) findViewById(R.id.jubao_commit);
		mBackView.setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jubao_details_goback:
			finish();
			break;
		case R.id.jubao_commit:// 提交举报内容
			mJuBaoContent = mEditView.getText().toString();
			// Empty details stop here with a prompt, so no login check or request happens.
			if(TextUtils.isEmpty(mJuBaoContent)){
				T.showMessage(this, "请填写举报详情");
				return;
			}
			mUserId = SharedPreferencesTools.getString(this, "userId", "");
			// A stored login flag of "0" sends the user to LoginActivity instead of submitting; if
			// the flag is anything else but no user id is stored, the click does nothing.
			if (SharedPreferencesTools.getString(this, SPUtil.ISLOGIN, "").equals("0")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else if (!TextUtils.isEmpty(mUserId))
				new CommitJuBaoTask().execute();
			break;
		default:
			break;
		}
	}

	private class CommitJuBaoTask extends AsyncTask<Void, Void, Integer> {
		private String resultStr;

		@Override
		protected void onPreExecute() {
			showProgress("正在提交");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// If the call throws, resultStr stays null, and onPostExecute then closes the
				// progress and shows the failure message.
				resultStr = DataUtil.commitJuBao(mJuBaoObjId, mUserId, mJuBaoContent, mJuBaoType, mObjType);
			} catch (Exception e) {
				closeProgress();
				e.printStackTrace();
			}
			// The return value is not used; onPostExecute decides from resultStr.
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			closeProgress();
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(resultStr)) {
				// 返回1表示提交成功
				if (resultStr.equals("1")) {
					T.showMessage(JuBaoDetailsActivity.this, "举报成功");
					finish();
				}else if (resultStr.equals("4")) {
					T.showMessage(JuBaoDetailsActivity.this, "您已举报过该信息");
					finish();
				}
				else {
					T.showMessage(JuBaoDetailsActivity.this, "提交失败");
				}
			} else {
				T.showMessage(JuBaoDetailsActivity.this, "提交失败");
			}
		}
	}

}
