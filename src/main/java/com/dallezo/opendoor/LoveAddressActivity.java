/*
 * Lets the user pick a city and district from a popup and optionally type a street address. The
 * result goes back to the caller with result code 2, using "city" and "address" extras. When the
 * launching intent has "activity" set to true, the address field is hidden. The back button and
 * back key first close an open popup and only close the screen when none is showing.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.view.MyPopupView;

public class LoveAddressActivity extends SwipeBackActivity implements View.OnClickListener{
	private RelativeLayout mAddressLayout;
	private TextView mBackView;
	private TextView mCommitView;
	private TextView mCityView;
	private MyPopupView mPopupWindow;
	private MyPopupView.CompleteSelect mChangeView;
	private String mCityStr;
	private String mAddressStr;
	private EditText mAddress;
	/**
	 * Taken from the "activity" extra; it defaults to false, which keeps the address field
	 * visible.
	 */
	private boolean isHide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_address);
		isHide=getIntent().getBooleanExtra("activity", false);
		initData();
		mChangeView =new MyPopupView.CompleteSelect() {
			@Override
			public void setData(String proviceName, String cityName,
					String districtName) {
				// Province is dropped and city and district are joined with no separator, so "A"
				// and "B" become "AB".
				mCityStr=cityName+districtName;
				mCityView.setText(mCityStr);
			}
		};
		mPopupWindow=new MyPopupView(this,mChangeView);
	}
	
	private void initData() {
		mAddressLayout=(RelativeLayout) findViewById(R.id.love_address_layout);
		mAddress=(EditText) findViewById(R.id.love_addresss_str);
		if(isHide){
			mAddress.setVisibility(View.GONE);
		}
		mCityView=(TextView) findViewById(R.id.love_address_content);
		mBackView=(TextView) findViewById(R.id.love_address_back);
		mCommitView=(TextView) findViewById(R.id.love_address_complate);
		mAddressLayout.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_address_back:
			// Matches onKeyDown: an open popup is closed first, and the screen closes only when no
			// popup is showing.
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismissPopupWindow();
				
			}
			else
			finish();
			break;
		case R.id.love_address_complate:
			// Reuses the launching intent as the result. "city" is null if no popup choice was
			// made, and "address" is whatever text the field holds.
			Intent intent=getIntent();
			mAddressStr=mAddress.getText().toString();
			intent.putExtra("city", mCityStr);
			intent.putExtra("address", mAddressStr);
			setResult(2,intent);
			finish();
			break;
		case R.id.love_address_layout:
			mPopupWindow.showPopupWindow(findViewById(R.id.love_address_layout_header));
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed while the popup is showing; otherwise the default handling
		// closes the screen without setting a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismissPopupWindow();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
