/*
 * Collects a feedback text and a phone number and submits them, with the stored userId, on a
 * background task. Tapping save reads both fields. If either is empty, a prompt is shown and
 * nothing is sent; otherwise a LoginTask runs the request behind a spinner dialog. The task keeps
 * its outcome in its flag field, and the UI thread reads it back to close the screen on success or
 * stay open on failure.
 */
package com.dallezo.opendoor;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;

public class FanKuiActivity extends SwipeBackActivity implements View.OnClickListener {

    private EditText fankuiET, phoneET;
    private Button savaButton;
    private TextView backButton;
    /**
     * Snapshot of both fields taken in login() on the UI thread, so the background task reads
     * these strings instead of the views.
     */
    private String content, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_fankui);
        initUI();
    }

    private void initUI() {

        fankuiET = (EditText) findViewById(R.id.fankui_content);
        phoneET = (EditText) findViewById(R.id.fankui_phone);
        savaButton = (Button) findViewById(R.id.fankui_savaBt);
        backButton = (TextView) findViewById(R.id.fankui_backBt);

        fankuiET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 消费回车键；软键盘动作可能不带 KeyEvent
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        backButton.setOnClickListener(this);
        savaButton.setOnClickListener(this);

    }

    private void login() {

        content = fankuiET.getText().toString();
        phone = phoneET.getText().toString();
        // Only emptiness is checked, so text made only of spaces passes because length counts
        // them.
        if (content.length() == 0 || phone.length() == 0) {
            T.showMessage(FanKuiActivity.this, "请输入意见、电话号码");
        } else {
            new LoginTask().execute();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fankui_backBt:
                FanKuiActivity.this.finish();
                break;
            case R.id.fankui_savaBt:
                login();
                break;
            default:
                break;
        }
    }

    private class LoginTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these one after the
         * other, so no extra locking is needed.
         */
        private boolean flag = false;
        private String resultMsg = null;
        ProgressDialog mypDialog = new ProgressDialog(FanKuiActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            mypDialog.setTitle("正在提交数据...");

            mypDialog.setIndeterminate(false);
            // Cancelling only dismisses the dialog; the request keeps running and onPostExecute
            // still reports its result.
            mypDialog.setCancelable(true);
            mypDialog.show();


        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                String userId = SharedPreferencesTools.getString(FanKuiActivity.this, "userId", "");
                resultMsg = DataUtil.getFanKuiReqData(userId, content, phone);
                // Success requires exactly the string 成功; any other reply, or any exception from
                // the call or the comparison, leaves flag false.
                if (resultMsg.equals("成功")) {
                    flag = true;
                } else {
                    flag = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            // The outcome travels through flag, so this return value is always 1.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {

            mypDialog.cancel();

            super.onPostExecute(result);
            if (flag) {
                T.showMessage(FanKuiActivity.this, "成功");
                // The screen closes only on success, so after a failure the typed text stays for
                // another try.
                FanKuiActivity.this.finish();
            } else {
                T.showMessage(FanKuiActivity.this, "失败");
            }
        }
    }


}
