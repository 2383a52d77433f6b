/*
 * Company-selection step of registration. It receives company names and ids as two parallel lists,
 * maps each name to its id, and offers the names as suggestions in an autocomplete field. Picking
 * a suggestion opens CompleteRegisterActivity with the company, its id, the job title and the
 * isModify flag, while the next button opens CreateCompanyActivity with the typed text. The close
 * broadcast finishes the screen.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.CloseActivityBroadcast;

import com.dallezo.opendoor.adapter.AutoSetAdapter;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.tools.InputcloseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class QYReActivity extends
		SwipeBackActivity implements View.OnClickListener, CloseActivityBroadcast.ReceiveResult {
	private Button mNextButton;
	private ArrayList<String> mCompanys;
	private ArrayList<String> mCompanyIds;
	private String mPost;
	private boolean isModify;
	private HashMap<String, String> mHashMap;
	private CloseActivityBroadcast mBroadCast;
	private RelativeLayout mBackgroudLayout;
	/**
	 * Lists start empty, but onCreate replaces them with the intent extras, which are null when
	 * the extras are absent.
	 */
	public QYReActivity() {
		super();
		mCompanys = new ArrayList<String>();
		mCompanyIds = new ArrayList<String>();
		mHashMap = new HashMap<String, String>();
		isModify = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isModify = intent.getBooleanExtra("isModify", false);
		mPost = intent.getStringExtra("mPost");
		// isModify selects the layout; only the registration layout gets the registration
		// background.
		if (isModify) {
			setContentView(R.layout.select_company2);
		} else {
			setContentView(R.layout.select_company);
			mBackgroudLayout = (RelativeLayout) findViewById(R.id.select_company_layout);
			mBackgroudLayout.setBackgroundResource(R.drawable.regist_bg);
		}
		mCompanys = intent.getStringArrayListExtra("mCompanys");
		mCompanyIds = intent.getStringArrayListExtra("mCompanyIds");
		// The lists are parallel: name i pairs with id i, so mCompanyIds must be at least as long;
		// a duplicate name keeps the last id.
		if (mCompanys != null) {
			for (int i = 0; i < mCompanys.size(); i++) {
				mHashMap.put(mCompanys.get(i), mCompanyIds.get(i));
			}
		}
		
		initUI();
	}

	private TextView backButton;
	private AutoCompleteTextView mAutoCompleteView;
	private AutoSetAdapter mAutoAdapter;

	private void initUI() {
		mNextButton = (Button) findViewById(R.id.next_btn);
		backButton = (TextView) findViewById(R.id.fanhuiButton);
		mAutoCompleteView = (AutoCompleteTextView) findViewById(R.id.auto_company_name);
		mAutoAdapter = new AutoSetAdapter(mCompanys, QYReActivity.this);
		mAutoCompleteView.setAdapter(mAutoAdapter);
		mAutoCompleteView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Hidden while the chosen company's screen opens; onResume makes it
						// visible again on return.
						mNextButton.setVisibility(View.INVISIBLE);
						String company = (String) parent
								.getItemAtPosition(position);
						InputcloseUtil.closeInputMethod(QYReActivity.this);
						Intent intent = new Intent(QYReActivity.this,
								CompleteRegisterActivity.class);
						intent.putExtra("mPost", mPost);
						intent.putExtra("mCompany", company);
						// The id is looked up by the displayed name; a name missing from the map
						// sends null.
						intent.putExtra("mCompanyId", mHashMap.get(company));
						intent.putExtra("isModify", isModify);
						startActivity(intent);
					}
				});
		backButton.setOnClickListener(this);
		mNextButton.setOnClickListener(this);
		mBroadCast = new CloseActivityBroadcast(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhuiButton:
			finish();
			break;
		// 点击下一步
		case R.id.next_btn:
			onNext();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择完公司以后点击下一步，执行的动作
	 */
	private void onNext() {
		Intent intent = new Intent(QYReActivity.this, CreateCompanyActivity.class);
		// The typed text is sent as it is, even when empty or when it matches an existing company.
		String companyName = mAutoCompleteView.getText().toString().trim();
		intent.putExtra("companyName", companyName);
		intent.putExtra("isModify", isModify);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		if (!mNextButton.isShown()) {
			mNextButton.setVisibility(View.VISIBLE);
		}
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
	public void onCloseActivity() {
		finish();
	}

}
