/*
 * Collects a payment mode and an approximate amount, then returns them to the caller with result
 * code 4. The radio clicks set mPayType and recolour the options through changeView. The commit
 * click builds a "mode/amount" label from the two values.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.tools.T;

public class LovePayActivity extends SwipeBackActivity implements View.OnClickListener{
	
	private EditText mPayMoney;
	private RadioButton mPayAA;
	private RadioButton mPayMe;
	private RadioButton mPayYou;
	private TextView mBackView;
	private TextView mCommitView;
	
	private String mPayType = "3";
	/**
	 * Label sent back as "pay", e.g. type "3" with amount "50" gives "AA/50".
	 */
	private String mPayTypeStr;
	private String mPayCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_pay);
		initData();
	}
	
	private void initData(){
		mPayMoney = (EditText) findViewById(R.id.love_pay_money);
		mPayAA = (RadioButton) findViewById(R.id.love_pay_aa);
		mPayMe = (RadioButton) findViewById(R.id.love_pay_me);
		mPayYou = (RadioButton) findViewById(R.id.love_pay_you);
		mBackView = (TextView) findViewById(R.id.love_pay_back);
		mCommitView = (TextView) findViewById(R.id.love_pay_complate);
		
		mPayAA.setOnClickListener(this);
		mPayMe.setOnClickListener(this);
		mPayYou.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_pay_back:
			finish();
			break;
		case R.id.love_pay_complate:
			if(!TextUtils.isEmpty(mPayType)){
				mPayCount = mPayMoney.getText().toString();
				// Only emptiness is checked; the amount text is passed on exactly as typed.
				if(TextUtils.isEmpty(mPayCount)){
					T.showMessage(this, "请填写大概金额");
					return;
				}
				if(mPayType.equals("3"))
					mPayTypeStr = "AA/"+mPayCount;
				else if(mPayType.equals("1"))
					mPayTypeStr = "我付款/"+mPayCount;
				else if(mPayType.equals("2"))
					mPayTypeStr = "你付款/"+mPayCount;
				// Reuses the launching intent as result data; the caller reads pay, paytype and
				// payavg under result code 4.
				Intent intent = getIntent();
				intent.putExtra("pay",mPayTypeStr);
				intent.putExtra("paytype",mPayType);
				intent.putExtra("payavg",mPayCount);
				setResult(4, intent);
				finish();
			}
			else
				T.showMessage(this, "请选择付款方式");
			break;
		case R.id.love_pay_aa:
			mPayType = "3";
			changeView(0);
			break;
		case R.id.love_pay_me:
			mPayType = "1";
			changeView(1);
			break;
		case R.id.love_pay_you:
			mPayType = "2";
			changeView(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Index 0, 1 and 2 match AA, me and you; the chosen option gets the selected colour, the other
	 * two the unselected one, and any other index changes nothing.
	 */
	private void changeView(int position){
		switch (position) {
		case 0:
			mPayAA.setTextColor(getResources().getColor(R.color.text_select_true));
			mPayMe.setTextColor(getResources().getColor(R.color.text_select_false));
			mPayYou.setTextColor(getResources().getColor(R.color.text_select_false));
			break;
		case 1:
			mPayAA.setTextColor(getResources().getColor(R.color.text_select_false));
			mPayMe.setTextColor(getResources().getColor(R.color.text_select_true));
			mPayYou.setTextColor(getResources().getColor(R.color.text_select_false));
			break;
		case 2:
			mPayAA.setTextColor(getResources().getColor(R.color.text_select_false));
			mPayMe.setTextColor(getResources().getColor(R.color.text_select_false));
			mPayYou.setTextColor(getResources().getColor(R.color.text_select_true));
			break;
		default:
			break;
		}
	}
}
