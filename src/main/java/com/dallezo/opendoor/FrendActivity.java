/*
 * Shows the user's partner list, loaded from the server and mirrored into a local FrendDB table. A
 * GetNewDataTask fetches the list for the stored userId and animates a loading image while it
 * runs. On success it refills the list the adapter displays, rewrites the database and clears the
 * huoban preference. Fetches start on create, on pull-to-refresh, on resume while huoban is 1, and
 * on each chat.update.ui broadcast. Views, the database and the receiver are set up only when
 * hasCompany passes; tapping another user's row opens ChatActivity.
 */
package com.dallezo.opendoor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallezo.opendoor.adapter.FrendAdapter;
import com.dallezo.opendoor.bean.FrendBean;
import com.dallezo.opendoor.bean.FrendResultBean;
import com.dallezo.opendoor.db.FrendDB;
import com.dallezo.opendoor.util.BeanUtil;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.view.MyListView;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;

public class FrendActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private MyListView mListView;
    private FrendAdapter huiHuaAdapter;
    /**
     * The single list handed to the adapter; it is cleared and refilled in place so the adapter
     * always sees the current rows.
     */
    private ArrayList<FrendBean> list = new ArrayList<FrendBean>();
    /**
     * Latest server result, whose rows are copied into list and into the database.
     */
    private ArrayList<FrendBean> frendBeans = new ArrayList<FrendBean>();
    private TextView titleTextView;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;
    private ImageView iv_loading = null;
    private Animation animation = null;

    private FrendDB db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_huihua);
        // Views, the database and the first fetch are created only when hasCompany passes.
        if (SharedPreferencesTools.hasCompany(this, "")) {
            db = new FrendDB(this);
            initView();
            new GetNewDataTask().execute();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (SharedPreferencesTools.hasCompany(this, "请您先登录或注册公司后查看伙伴")) {


            // A huoban value of 1 requests a reload on return; a successful fetch resets it to an
            // empty string, so later resumes skip the reload.
            String ss = SharedPreferencesTools.getString(this, "huoban", "");
            if (ss.equals("1")) {
                new GetNewDataTask().execute();
            }
            IntentFilter filter = new IntentFilter();
            // 添加Action
            filter.addAction("chat.update.ui");
            // 注册广播接收器
            FrendActivity.this.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Registered at resume only with a company, and kept while paused: the screens opened
        // from here send "chat.update.ui".
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }


    private void initView() {

        iv_loading = (ImageView) findViewById(R.id.huihua_iv_loading);

        animation = AnimationUtils.loadAnimation(this, R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        iv_loading.clearAnimation();
        // The loading image starts hidden; GetNewDataTask shows and animates it only while a fetch
        // runs.
        iv_loading.setVisibility(View.GONE);

        mListView = (MyListView) findViewById(R.id.huihua_listview);
        titleTextView = (TextView) findViewById(R.id.huihua_title);
        titleTextView.setText("伙伴");
        mListView.setTitlecode("nodingwei");
        // Only pull-to-refresh is used; load-more stays off, which is why onLoadMore does nothing.
        mListView.setPullLoadEnable(false);

        huiHuaAdapter = new FrendAdapter(this, list, mListView);
        try {
            mListView.setAdapter(huiHuaAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        huiHuaAdapter.setData(list);

        mListView.setOnItemClickListener(this);

        mListView.setXListViewListener(new MyListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mListView.setPullRefreshEnable(true);
                new GetNewDataTask().execute();
            }

            @Override
            public void onLoadMore() {

            }

        });

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Positions run one ahead of list indexes, so position 1 maps to list.get(0) and position
        // 0 is ignored.
        if (arg2 > 0) {
            // A row whose userId equals the stored one is the user's own, so tapping it opens
            // nothing.
            if (!list.get(arg2 - 1).getUserId().equals(SharedPreferencesTools.getString(this, "userId", ""))) {
                Intent intent = new Intent(FrendActivity.this, ChatActivity.class);
                intent.putExtra("code", "activity");
                intent.putExtra("userBeanto", BeanUtil.frendToinfoBean(list.get(arg2 - 1)));//禁止跳转到自己
                intent.putExtra("tocompName", list.get(arg2 - 1).getCompName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // No view ids are handled here; every click falls through to default.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { // 按下的如果是BACK
            // Example: a press at 10000 ms sets exitTime; a second press at 11500 ms is only 1500
            // ms later, not over 2000, so the home intent is sent instead of another hint, and the
            // activity itself is not finished.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }

        } else {
            // Other keys, and back events that are not ACTION_DOWN, get the default handling.
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }


    private class GetNewDataTask extends AsyncTask<Void, Void, Integer> {

        /**
         * 0 means the list was returned, 1 means the reply was 3 (shown as needing login), and -1
         * covers any other reply or an exception.
         */
        private int flag = -1;

        private FrendResultBean resultBean;

        @Override
        protected void onPreExecute() {

            iv_loading.setVisibility(View.VISIBLE);
            iv_loading.startAnimation(animation);

            super.onPreExecute();
        }


        @Override
        protected Integer doInBackground(Void... params) {
            try {
                resultBean = DataUtil.getFrendData(SharedPreferencesTools.getString(FrendActivity.this, "userId", ""));
                if (resultBean.getMessage().equals("1")) {
                    flag = 0;
                } else if (resultBean.getMessage().equals("3")) {
                    flag = 1;
                } else {
                    flag = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);

            if (flag == 0) {

                // The in-memory list and the cached table are replaced together; clearAll runs
                // first so the table holds exactly this result, with no older rows mixed in.
                frendBeans = resultBean.getListfb();
                list.clear();
                list.addAll(frendBeans);
                db.clearAll();
                for (int i = 0; i < frendBeans.size(); i++) {
                    db.insertFrendData(frendBeans.get(i));
                }

                mListView.requestLayout();
                // The adapter holds this same list object, so notifying it is enough to show the
                // new rows.
                huiHuaAdapter.notifyDataSetChanged();
                mListView.setPullLoadEnable(false);
                onLoad();
                SharedPreferencesTools.putString(FrendActivity.this, "huoban", "");
            } else if (flag == 1) {
                T.showMessage(FrendActivity.this, "登录后可查看好友");
                // onLoad runs in every branch, so the pull-to-refresh header never keeps spinning
                // after a failed fetch.
                onLoad();
            } else {
                System.out.println("伙伴错误-----");
                onLoad();
            }
        }
    }


    /**
     * Each matching broadcast starts a new fetch; several broadcasts close together each run their
     * own task, and each task refills list when it finishes.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("chat.update.ui".equals(action)) {//接收到更新广播时，重新获取数据并刷新
                Log.e("TAG", "receive chat.update.ui");
                new GetNewDataTask().execute();

            }
        }
    };

    /**
     * Ends both the refresh and the load-more states, and stamps the header with 刚刚 as the last
     * refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }


}
