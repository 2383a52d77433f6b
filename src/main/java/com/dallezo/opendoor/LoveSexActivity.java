/*
 * Lets the user pick one of four gender options and enter a head count, then returns both to the
 * caller. Radio-button clicks set the selection code and recolor the buttons through changeView.
 * The commit click checks that a count was entered, builds a display label and finishes with
 * result code 3. The back click finishes without setting a result.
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

public class LoveSexActivity extends SwipeBackActivity implements View.OnClickListener{
	private TextView mBackView;
	private TextView mCommitView;
	private EditText mPersonNum;
	private RadioButton mMan;
	private RadioButton mWoman;
	private RadioButton mNoSex;
	private RadioButton mSet;
	
	/**
	 * Selection code "1" to "4", one per option button. On commit it is overwritten with the
	 * display label, so it holds a code only before submission. The default selects the first
	 * option even though changeView has not recolored any button yet.
	 */
	private String mSex = "1";
	private String mSexNum = "";
	/**
	 * The same choice as mSex, but as an int that is returned unchanged under "gender".
	 */
	private int mGender = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_sex);
		initData();
	}
	
	private void initData(){
		mPersonNum = (EditText)findViewById(R.id.love_sex_num);
		mMan = (RadioButton)findViewById(R.id.love_sex_man);
		mWoman = (RadioButton)findViewById(R.id.love_sex_woman);
		mNoSex = (RadioButton)findViewById(R.id.love_sex_no);
		mSet  = (RadioButton)findViewById(R.id.love_sex_any);
		
		mBackView = (TextView)findViewById(R.id.love_sex_back);
		mCommitView = (TextView)findViewById(R.id.love_sex_complate);
		
		mMan.setOnClickListener(this);
		mWoman.setOnClickListener(this);
		mNoSex.setOnClickListener(this);
		mSet.setOnClickListener(this);
		
		mBackView.setOnClickListener(this);
		mCommitView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_sex_man:
			mSex = "1";
			mGender = 1;
			changeView(0);
			break;
		case R.id.love_sex_woman:
			mSex = "2";
			mGender = 2;
			changeView(1);
			break;
		case R.id.love_sex_no:
			mGender = 3;
			mSex = "3";
			changeView(2);
			break;
		case R.id.love_sex_any:
			mGender = 4;
			mSex = "4";
			changeView(3);
			break;
		case R.id.love_sex_back:
			finish();
 			break;
		case R.id.love_sex_complate:
			if(!TextUtils.isEmpty(mSex)){
				mSexNum = mPersonNum.getText().toString();
				// An empty count stops the commit and leaves the screen open.
				if(TextUtils.isEmpty(mSexNum)){
					T.showMessage(this, "请填写人数");
					break;
				}
				// The label puts the chosen option's text before the count: option 2 with count
				// "3" gives "女/3", while option 4 gives just "3".
				if(mSex.equals("1")){
					mSex = "男" + "/" +mSexNum;
				}else if(mSex.equals("2")){
					mSex = "女" + "/" +mSexNum;
				}else if(mSex.equals("3")){
					mSex = "性别不限" + "/" +mSexNum;
				}else{
					mSex = mSexNum;
				}
				// Reuses the launching intent to carry the result, so extras the caller put in
				// come back along with "sex", "gender" and "count".
				Intent intent = getIntent();
				intent.putExtra("sex", mSex);
				intent.putExtra("gender", mGender);
				intent.putExtra("count", mSexNum);
				setResult(3, intent);
				finish();
			}else{
				T.showMessage(this, "请选择性别");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Highlights one option by giving it text_select_true and the other three text_select_false.
	 * Positions 0 to 3 follow the order of the button cases in onClick.
	 */
	private void changeView(int selectPosition){
		switch(selectPosition){
		case 0:
			mMan.setTextColor(getResources().getColor(R.color.text_select_true));
			mWoman.setTextColor(getResources().getColor(R.color.text_select_false));
			mNoSex.setTextColor(getResources().getColor(R.color.text_select_false));
			mSet.setTextColor(getResources().getColor(R.color.text_select_false));
			break;
		case 1:
			mMan.setTextColor(getResources().getColor(R.color.text_select_false));
			mWoman.setTextColor(getResources().getColor(R.color.text_select_true));
			mNoSex.setTextColor(getResources().getColor(R.color.text_select_false));
			mSet.setTextColor(getResources().getColor(R.color.text_select_false));
			break;
		case 2:
			mMan.setTextColor(getResources().getColor(R.color.text_select_false));
			mWoman.setTextColor(getResources().getColor(R.color.text_select_false));
			mNoSex.setTextColor(getResources().getColor(R.color.text_select_true));
			mSet.setTextColor(getResources().getColor(R.color.text_select_false));
			break;
		case 3:
			mMan.setTextColor(getResources().getColor(R.color.text_select_false));
			mWoman.setTextColor(getResources().getColor(R.color.text_select_false));
			mNoSex.setTextColor(getResources().getColor(R.color.text_select_false));
			mSet.setTextColor(getResources().getColor(R.color.text_select_true));
			break;
		default:
			break;
		}
	}
}
