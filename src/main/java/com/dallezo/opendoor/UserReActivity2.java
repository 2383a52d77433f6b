/*
 * Completes a newly registered user's profile. It takes the K_staff_Stream passed as "bean",
 * pre-fills phone and name, and collects post, sex, signature and a show-phone choice. A photo can
 * be added through a popup: the camera (request 4) or the gallery (request 1, then crop as request
 * 2). Either path sets picBitmap, which is uploaded with the bean on save. The camera photo is
 * decoded on a lazily created HandlerThread, and the view is updated back on the UI thread.
 * Success, the back button and the back key all set result code 1 and finish.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.bean.QYLoginBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.BitmapUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.dallezo.tools.T;
import com.itsv.kmyy.staff.vo.K_staff_Stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UserReActivity2 extends SwipeBackActivity implements View.OnClickListener {
	private Button backButton, picButton, loginButton;
	private Button btn_pop_camera;
	private Button btn_pop_gallery;
	private Button btn_pop_cancle;
	private PopupWindow mPopupWindow;
	private EditText nameEditText, zwEditText, jjEditText;
	private TextView telEditText;
	private RadioGroup radioGroup;
	private RadioButton nanButton, nvButton;
	/**
	 * sex starts at "0", but every save overwrites it with "1" or "2". telc becomes "1" when the
	 * phone checkbox is ticked.
	 */
	private String name, tel, zw, sex = "0", jj, telc = "0";
	private RoundAngleImageView picImageView;
	
	/**
	 * The handler is created on the first camera result, backed by its own HandlerThread, and
	 * onDestroy quits its looper.
	 */
	private Handler handler;

	private CheckBox telBox;

	private K_staff_Stream streambean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userreq2);
		// The bean must be present, because initUI reads its phone and name straight away.
		streambean = (K_staff_Stream) getIntent().getSerializableExtra("bean");
		initUI();
		initopup();
	}

	private void initUI() {
		telBox = (CheckBox) findViewById(R.id.userreq2_checktel);
		loginButton = (Button) findViewById(R.id.userreq2_savaBt);
		backButton = (Button) findViewById(R.id.userreq2_backBt);
		picButton = (Button) findViewById(R.id.userreq2_picBt);
		radioGroup = (RadioGroup) findViewById(R.id.RadioGroup_sex);
		nanButton = (RadioButton) findViewById(R.id.RadioButton_nan);
		nvButton = (RadioButton) findViewById(R.id.RadioButton_nv);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		nameEditText = (EditText) findViewById(R.id.userreq2_name);
		telEditText = (TextView) findViewById(R.id.userreq2_tel);
		telEditText.setText(streambean.getTel());
		nameEditText.setText(streambean.getName());
		zwEditText = (EditText) findViewById(R.id.userreq2_zw);
		jjEditText = (EditText) findViewById(R.id.userreq2_jj);
		jjEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 屏蔽回车键
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		picImageView = (RoundAngleImageView) findViewById(R.id.userreq2_logo);
	}

	/**
	 * 初始化PopView
	 * 初始化控件以及设置操作事件
	 */
	private void initopup() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.popup_windown, null);

		// The popup fills the screen, and its three buttons share this activity's onClick.
		mPopupWindow = new PopupWindow(popunwindwow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		btn_pop_camera = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
		btn_pop_gallery = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
		btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
		btn_pop_camera.setOnClickListener(this);
		btn_pop_gallery.setOnClickListener(this);
		btn_pop_cancle.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.userreq2_savaBt:
			name = nameEditText.getText().toString();
			// The phone is read back from the pre-filled, non-editable text view.
			tel = telEditText.getText().toString();
			zw = zwEditText.getText().toString();
			jj = jjEditText.getText().toString();
			if (telBox.isChecked()) {
				telc = "1";
			} else {
				telc = "0";
			}
			// Anything other than the first radio button being checked is sent as "2".
			if (nanButton.isChecked()) {
				sex = "1";
			} else {
				sex = "2";
			}
			// Only the name is required; every other field may be empty.
			if (name.length() == 0) {
				T.showMessage(this, "姓名不能为空");
			} else {
				new LodingDataTask().execute();
			}
			break;
		case R.id.userreq2_backBt:
			Intent result = new Intent();
			setResult(1, result);
			finish();
			break;
		case R.id.userreq2_picBt:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.setFocusable(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden using the focused view's window token before the popup
				// appears at the bottom right.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				mPopupWindow.showAtLocation(findViewById(R.id.userreq2_allly), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			}
			break;
		case R.id.btn_pop_camera:
			// 调用系统的拍照功能
			File file = new File(TuUtil.getSDPath() + "/kmyy/kmyy.jpg");
			Uri imageUri = Uri.fromFile(file);
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(cameraIntent, 4);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_gallery:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// A gallery pick returns under request 1 and then goes on to cropping.
			startActivityForResult(intent, 1);
			mPopupWindow.dismiss();
			break;
		case R.id.btn_pop_cancle:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.getLooper().quit();
		}
		super.onDestroy();
	}

	/**
	 * picBitmap stays null until a photo is chosen. Save uploads whatever it holds at that moment,
	 * which can be null.
	 */
	private Bitmap picBitmap;
	/**
	 * The stream field is opened and closed by the worker runnable.
	 */
	FileInputStream stream = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// When a gallery pick is cancelled, data is null, so data.getData() throws and the
			// catch below swallows it. Only request 4 checks resultCode.
			switch (requestCode) {
			case 1:
				startPhotoZoom(data.getData());
				break;
			case 2:
				if (data != null) {
					// 拿到剪切数据
					Bundle extras = data.getExtras();
					if (extras != null) {
						// 获取到裁剪后的图像
						picBitmap = extras.getParcelable("data");
						Drawable drawable = new BitmapDrawable(picBitmap);
						picImageView.setBackgroundDrawable(drawable);
					}
				}
				break;
			case 4:
				// A cancelled camera leaves the previous picture unchanged.
				if (resultCode != RESULT_OK) {
					break;
				}
				if (handler == null) {
					HandlerThread handlerThread = new HandlerThread("threadone");
					handlerThread.start();
					handler = new Handler(handlerThread.getLooper());
				}
				// 启动子线程
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							stream = new FileInputStream(new File( TuUtil.getSDPath()+"/kmyy/kmyy.jpg"));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					        BitmapFactory.Options opts=new BitmapFactory.Options();
					        // A sample size above 1 subsamples the decode; Android rounds it down
					        // to a power of two, so 3 acts as 2 (3000x2400 decodes to 1500x1200).
					        opts.inSampleSize = 3;
					        picBitmap=BitmapFactory.decodeStream(stream, null, opts);
					        try {
					        	if (stream != null) {
					        		stream.close();
					        	}
					        } catch (IOException e) {
					        	e.printStackTrace();
					        }
					        // The rotation angle read from the saved file is passed with the
					        // bitmap to BitmapUtil.comp, and its result replaces picBitmap.
					        int  degree = BitmapUtil.readPictureDegree(TuUtil.getSDPath()+"/kmyy/kmyy.jpg");
					        picBitmap = BitmapUtil.comp(picBitmap,degree);
						Toast.makeText(UserReActivity2.this, "保存成功！", Toast.LENGTH_SHORT).show();
						// Views may only be touched on the UI thread, so the finished bitmap is
						// applied there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Drawable drawable = new BitmapDrawable(picBitmap);
								picImageView.setBackgroundDrawable(drawable);
							}});
					}
				});

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Launches the crop activity under request 2 with a 1:1 aspect ratio and 150x150 output, which
	 * onActivityResult case 2 reads.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same empty result as the back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent result = new Intent();
			setResult(1, result);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private class LodingDataTask extends AsyncTask<Void, Void, Integer> {
		private boolean flag = false;
		private QYLoginBean bean = null;

		ProgressDialog mypDialog = new ProgressDialog(UserReActivity2.this);

		@Override
		protected void onPreExecute() {
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mypDialog.setTitle("正在提交数据...");
			mypDialog.setIndeterminate(false);
			mypDialog.setCancelable(true);
			mypDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The form values are written into the received bean, so the id assigned at
				// registration is sent again.
				streambean.setTel(tel);
				streambean.setName(name);
				streambean.setPost(zw);
				streambean.setSex(sex);
				streambean.setBirthday("2014-06-11");
				streambean.setSignature(jj);
				streambean.setIstel(telc);
				// picBitmap is passed as-is, so it is null when no photo was picked.
				bean = DataUtil.upLodingUser(streambean,picBitmap);
				if (bean.getMessage().equals("1")) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			mypDialog.cancel();
			// On success, result code 1 makes UserReActivity return the login credentials. On
			// failure, the screen stays open for another try.
			if (flag) {
				T.showMessage(UserReActivity2.this, "成功");
				Intent result2 = new Intent();
				setResult(1, result2);
				finish();
			} else {
				T.showMessage(UserReActivity2.this, "失败，请重新发送");
			}

		}
	}

}
