/*
 * Shows one applicant's request to join the company and lets the current user approve or reject
 * it. The StaffVerifyBean comes from the "person" extra, and setData fills the avatar, name and
 * post from it; tapping the avatar or the name opens ShowPersonalData for the applicant's phone
 * number. Approve and reject set isAgree to "1" or "2" and run PostAgreeTask, which sends the
 * decision with the stored company and user ids and closes the screen on success. onDestroy sends
 * a JPush broadcast.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallezo.opendoor.bean.StaffVerifyBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.JPushlUtil;
import com.dallezo.opendoor.view.RoundedImageView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AgreeActivity extends SwipeBackActivity implements View.OnClickListener {
    private RoundedImageView mPersonView;
    private TextView mPersonName, mPersonContent, mBackView;
    private Button mAgreeBtn, mRejectBtn;
    // 封装申请者的信息
    private StaffVerifyBean mPersonBean;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    // 是否同意:1-同意；2-拒绝
    private String isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_add);
        // May be null if the extra is missing; setData then shows a network error and taps on the
        // avatar or name do nothing.
        mPersonBean = (StaffVerifyBean) getIntent().getSerializableExtra("person");
        initView();
        // initView must run first, because it creates the image loader and options that setData
        // uses.
        setListener();
        setData();
    }

    private void setListener() {
        mPersonView.setOnClickListener(this);
        mPersonName.setOnClickListener(this);
        mAgreeBtn.setOnClickListener(this);
        mRejectBtn.setOnClickListener(this);
        mBackView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setData() {

        if (mPersonBean != null) {
            mPersonContent.setText("申请加入公司 - " + mPersonBean.getProposer_post());
            mImageLoader.displayImage(mPersonBean.getAvatar(), mPersonView, mOptions);
            mPersonName.setText(mPersonBean.getProposer_name());
        } else {
            T.showMessage(this, "网络错误");
        }

    }

    private void initView() {
        mImageLoader = ImageLoader.getInstance();
        mOptions = ImageLoaderUtils.getCrileDisplayImageOptions();
        mPersonView = (RoundedImageView) findViewById(R.id.person_pic);
        mPersonName = (TextView) findViewById(R.id.apply_person_name);
        mPersonContent = (TextView) findViewById(R.id.apply_person_post);
        mAgreeBtn = (Button) findViewById(R.id.agree_btn);
        mRejectBtn = (Button) findViewById(R.id.reject_btn);
        mBackView = (TextView) findViewById(R.id.apply_back);

    }

    @Override
    protected void onDestroy() {
        // Sent on every exit, whether or not a decision was submitted.
        JPushlUtil.sendBroadcast(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_back:
                finish();
                break;
            // 查看该用户的个人信息
            case R.id.person_pic:
            case R.id.apply_person_name:
                if (mPersonBean == null) {
                    break;
                }
                Intent intent = new Intent(this, ShowPersonalData.class);
                // The applicant is looked up by phone number, not by proposer id.
                intent.putExtra("show_btn", "0");
                intent.putExtra("userPhone", mPersonBean.getTel());
                startActivity(intent);
                break;
            // 拒绝
            case R.id.reject_btn:
                isAgree = "2";
                new PostAgreeTask().execute();
                break;
            // 同意
            case R.id.agree_btn:
                isAgree = "1";
                new PostAgreeTask().execute();
                break;
        }

    }

    /**
     * Posts the decision in the background and keeps the screen open on failure so the user can
     * try again.
     */
    private class PostAgreeTask extends AsyncTask<Void, Void, Integer> {

        private String strResult;

        @Override
        protected void onPreExecute() {
            showProgress("正在提交数据...");
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                // Company and acting user ids come from shared preferences, or empty strings if
                // they were never stored.
                String enterpriseId = SharedPreferencesTools.getString(AgreeActivity.this, "compId", "");
                String accepter_id = SharedPreferencesTools.getString(AgreeActivity.this, "userId", "");
                strResult
                        = DataUtil.getCommitResult(enterpriseId, mPersonBean.getProposer_id(), isAgree, accepter_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            closeProgress();
            super.onPostExecute(result);
            // Success is any non-empty reply that contains the character 1, so a reply of "1"
            // passes. A thrown exception leaves strResult null and gives the failure message.
            if (!TextUtils.isEmpty(strResult) && strResult.contains("1")) {
                T.showMessage(AgreeActivity.this, "操作成功");
                finish();
            } else {
                T.showMessage(AgreeActivity.this, "操作失败,请稍后重试");
            }
        }

    }
}
