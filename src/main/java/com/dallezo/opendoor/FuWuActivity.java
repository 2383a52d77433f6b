/*
 * Shows a text loaded from the asset "fuwu.txt": MyTask reads the file off the UI thread, decodes
 * it as UTF-8 and puts it into one TextView, which shows a loading text meanwhile. The back button
 * finishes the activity.
 */
package com.dallezo.opendoor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class FuWuActivity extends SwipeBackActivity implements View.OnClickListener{

	private TextView WHG_JS_TV;
	/** 读出的字符串用这个常量在引用字符串 */
	public static final String ENCODING = "utf-8";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fuwu);
		initview();
		MyTask task = new MyTask() ;
		// The asset name is passed as the first parameter; doInBackground reads only params[0].
		task.execute(new String[]{"fuwu.txt"});
	}

	private void initview(){
		findViewById(R.id.fuwu_backBt).setOnClickListener(this);
		WHG_JS_TV = (TextView) findViewById(R.id.fuwu_js);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fuwu_backBt:
			finish();
			break;
		default:
			break;
		}
	}
	
	 class MyTask extends AsyncTask<String, String, String>{
		 
		 InputStream in ;
		 String result = "" ;
		 byte buffer[] ;
		 @Override
		protected void onPreExecute() {
			super.onPreExecute();
			WHG_JS_TV.setText("加载中.....");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				in = getResources().getAssets().open(params[0]);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            // If opening or reading throws, result stays "" and an empty text replaces the loading
            // message.
            result = EncodingUtils.getString(buffer, ENCODING);
          
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			WHG_JS_TV.setText(result);
		}
		 
	 }
}
