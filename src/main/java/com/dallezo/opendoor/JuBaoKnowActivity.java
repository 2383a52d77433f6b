/*
 * Shows a static reporting-guidance layout whose only interactive element is a back link that
 * finishes the activity; JuBaoActivity opens it from its guidance link.
 */
package com.dallezo.opendoor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;

public class JuBaoKnowActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private TextView mBackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jubao_know);
		mBackView = (TextView) findViewById(R.id.jubao_know_goback);
		mBackView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jubao_know_goback:
			finish();
			break;
		default:
			break;
		}
	}

}
