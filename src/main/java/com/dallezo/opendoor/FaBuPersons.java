/*
 * Shows the users passed in under the extra "userInfoBeans" as a grid filled by
 * FaBuPersonsAdapter. Its only click target is the back view, which closes the screen.
 */
package com.dallezo.opendoor;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.dallezo.opendoor.adapter.FaBuPersonsAdapter;
import com.dallezo.opendoor.bean.UserInfoBean;

/**
 * 发布人员：列出一条供需的各个发布人，点头像查看个人资料
 */
public class FaBuPersons extends Activity implements View.OnClickListener {

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.access_persons);
		// The extra must be a serializable ArrayList of UserInfoBean, and the unchecked cast is
		// why the warning is suppressed. A missing extra gives null, which is passed straight to
		// the adapter.
		ArrayList<UserInfoBean> userInfoBeans = (ArrayList<UserInfoBean>) getIntent().getSerializableExtra("userInfoBeans");
		GridView gridView = (GridView) findViewById(R.id.access_persons_gridview);
		gridView.setAdapter(new FaBuPersonsAdapter(this, userInfoBeans));
		findViewById(R.id.access_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
