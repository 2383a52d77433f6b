/*
 * Lets the user compose a supply-or-demand posting (title, content, validity period, up to three
 * pictures) and submit it in the background, or edit an existing posting when started with the
 * extra isModify equal to "1". onCreate builds the views and popup, fills the validity text from a
 * string array, and in edit mode copies the passed bean into the form and downloads its pictures
 * into fixed slot files. Tapping a picture slot records mPicId and opens a camera/gallery popup.
 * The resulting camera or gallery result, then crop, chain in onActivityResult stores a file in
 * mPic1..3. Publishing validates the form and LodingDataTask uploads everything through DataUtil,
 * and onDestroy deletes the slot files.
 */
package com.dallezo.opendoor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallezo.opendoor.bean.GongXuBean2;
import com.dallezo.opendoor.bean.TupianUrlBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.DataUtil;
import com.dallezo.opendoor.util.FileOperator;
import com.dallezo.opendoor.util.HttpDownloader;
import com.dallezo.opendoor.util.ImageLoaderUtils;
import com.dallezo.opendoor.util.ListTest;
import com.dallezo.opendoor.util.SelectExpandable;
import com.dallezo.opendoor.util.StringUtil;
import com.dallezo.opendoor.util.TuUtil;
import com.dallezo.opendoor.view.RoundAngleImageView;
import com.dallezo.opendoor.view.WiperSwitch;
import com.dallezo.tools.InputcloseUtil;
import com.dallezo.tools.SharedPreferencesTools;
import com.dallezo.tools.T;
import com.itsv.kmyy.supply.vo.K_supply_demand_Stream;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is its own click, switch and item listener, so one onClick switch on view id
 * handles the back and publish buttons, the three picture slots, the validity row and the three
 * popup buttons.
 */
public class FabuActivity extends SwipeBackActivity implements View.OnClickListener, WiperSwitch.OnChangedListener,
        AdapterView.OnItemClickListener {

    private TextView mBackBtn, mTitleView;
    private Button mFaBuBtn;
    private SelectExpandable expandable;
    private TextView shijianTextView;// 显示有效期
    private ArrayList<String> mTime;
    private EditText mContent;// 发布内容
    private EditText mTitle;// 标题
    private WiperSwitch mSwitch;// 供需
    /**
     * Three picture slots, matched by number to mPicId and to the files mPic1, mPic2 and mPic3.
     */
    private RoundAngleImageView mView1, mView2, mView3;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private GongXuBean2 gongXuBean;
    /**
     * "1" selects edit mode. onCreate replaces this with the intent extra and turns anything but
     * "1" into "0", so the equals calls in LodingDataTask never see null.
     */
    private String isModify = "0";
    /**
     * Slot (1 to 3) that the pending camera or gallery pick belongs to; set in onClick before the
     * popup opens and read when activity results come back.
     */
    private int mPicId;
    /**
     * Files sent per slot, either downloaded copies of existing pictures (edit mode) or cropped
     * images. mPicName2 is the camera output file for the slot being photographed.
     */
    private File mPic1, mPic2, mPic3, mPicName2;

    /**
     * Single crop output target shared by every crop; decoded after the crop result arrives.
     */
    private Uri imageUri = TuUtil.getImageUri();
    private Bitmap photo;
    private Drawable drawable;

    // popupWindow
    private PopupWindow mPopupWindow;
    private Button btn_pop_camera, btn_pop_gallery, btn_pop_cancle;

    // ----------------------新的折叠试布局----------------------
    private int mRelative = 0;
    private ArrayList<RelativeLayout> relativeList;// 布局容器
    private ArrayList<ImageButton> imageList;// 选择按钮
    /**
     * Stays 0 until first window focus, then holds twice the collapsed row height for expanded
     * content.
     */
    private int Height = 0;

    /**
     * Captured on the UI thread when publish is tapped, then read by LodingDataTask in the
     * background.
     */
    private String biaoti, youxiaoqi, content = "";

    /**
     * Server ids of the pictures a posting already has; set only in edit mode and sent with the
     * files so each slot keeps its id.
     */
    private String picId1;
    private String picId2;
    private String picId3;
    private String picUrl1;
    private String picUrl2;
    private String picUrl3;

    private String gongxuLeixing = "1";

    /**
     * Both lists are rebuilt on every submission from the non-null slot files and non-empty
     * picture ids.
     */
    private ArrayList<String> picUrlList = new ArrayList<String>();// 保存本地图片的路径
    private ArrayList<String> picIdsList = new ArrayList<String>();// 保存原有图片的id

    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            int what = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fabu_new);
        // May be null when the extra is absent; initView runs before the normalisation below, so
        // it checks for null itself.
        isModify = getIntent().getStringExtra("isModify");
        System.out.println("从其他页面传到发布页面的code值：" + isModify);
        initView();
        // Needs shijianTextView from initView, and must exist before initData, which reads its
        // string array.
        expandable = new SelectExpandable(mHander, this, shijianTextView);
        initData();
        if (!TextUtils.isEmpty(isModify) && isModify.equals("1")) {// 修改页面跳转过来的
            // The bean is read after initView because initxiugaiData writes into the views and
            // uses mImageLoader.
            gongXuBean = (GongXuBean2) getIntent().getSerializableExtra("gongxuBean");
            initxiugaiData();
        } else {
            isModify = "0";
        }
    }

    private void initopup() {
        // Inflated at full-screen size; the camera, gallery and cancel buttons route back to this
        // activity's onClick.
        View popunwindwow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_windown, null);
        mPopupWindow = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        btn_pop_camera = (Button) popunwindwow.findViewById(R.id.btn_pop_camera);
        btn_pop_gallery = (Button) popunwindwow.findViewById(R.id.btn_pop_gallery);
        btn_pop_cancle = (Button) popunwindwow.findViewById(R.id.btn_pop_cancle);
        btn_pop_camera.setOnClickListener(this);
        btn_pop_gallery.setOnClickListener(this);
        btn_pop_cancle.setOnClickListener(this);
    }

    private void showPop() {
        // Works as a toggle: tapping a slot while the popup shows just closes it. Otherwise the
        // keyboard is closed and the popup is made focusable before it is shown at the bottom.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.setFocusable(true);
            InputcloseUtil.closeInputMethod(this);
            mPopupWindow.showAtLocation(findViewById(R.id.fabu_allly), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    private void initxiugaiData() {
        // The stored content uses "$" as a line separator, so "a$b" is shown as two lines.
        shijianTextView.setText(gongXuBean.getDate());
        mTitle.setText(gongXuBean.getTitle());
        mContent.setText(gongXuBean.getCotent().replace("$", "\n"));
        // Type "0" is supply with the switch on; any other value is treated as demand with the
        // switch off.
        if (gongXuBean.getLeixing().equals("0")) {// 供给
            gongxuLeixing = "0";
            mSwitch.setChecked(true);
        } else {// 需求
            gongxuLeixing = "1";
            mSwitch.setChecked(false);
        }
        if (gongXuBean.getPics() != null) {
            ArrayList<TupianUrlBean> pics = gongXuBean.getPics();
            // Only 1 to 3 pictures are handled. Any other count leaves every picture slot empty.
            // The downloads run on AsyncTask's serial executor, so they finish before the upload
            // task that is started later reads the files.
            if (pics.size() == 1) {
                // Each branch copies the ids and URLs, shows the remote images, and downloads them
                // into kmyy_kmyy1..3.jpg under the SD path. These are the same names the camera
                // branch uses for those slots.
                picId1 = pics.get(0).getPicId();
                picUrl1 = pics.get(0).getPicUrl();
                // 设置显示
                mImageLoader.displayImage(picUrl1, mView1, mOptions);
                // 下载下来
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Set from the background thread, so mPic1 stays null until this download
                        // returns.
                        mPic1 = HttpDownloader.downloadFile(picUrl1, TuUtil.getSDPath(), "/kmyy_kmyy1.jpg");
                    }
                });

            } else if (pics.size() == 2) {
                picId1 = pics.get(0).getPicId();
                picUrl1 = pics.get(0).getPicUrl();
                picId2 = pics.get(1).getPicId();
                picUrl2 = pics.get(1).getPicUrl();
                // 设置显示
                mImageLoader.displayImage(picUrl1, mView1, mOptions);
                mImageLoader.displayImage(picUrl2, mView2, mOptions);
                // 下载下来
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        mPic1 = HttpDownloader.downloadFile(picUrl1, TuUtil.getSDPath(), "/kmyy_kmyy1.jpg");
                        mPic2 = HttpDownloader.downloadFile(picUrl2, TuUtil.getSDPath(), "/kmyy_kmyy2.jpg");
                    }
                });
            } else if (pics.size() == 3) {
                picId1 = pics.get(0).getPicId();
                picUrl1 = pics.get(0).getPicUrl();
                picId2 = pics.get(1).getPicId();
                picUrl2 = pics.get(1).getPicUrl();
                picId3 = pics.get(2).getPicId();
                picUrl3 = pics.get(2).getPicUrl();
                // 设置显示
                mImageLoader.displayImage(picUrl1, mView1, mOptions);
                mImageLoader.displayImage(picUrl2, mView2, mOptions);
                mImageLoader.displayImage(picUrl3, mView3, mOptions);
                // 下载下来
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        mPic1 = HttpDownloader.downloadFile(picUrl1, TuUtil.getSDPath(), "/kmyy_kmyy1.jpg");
                        mPic2 = HttpDownloader.downloadFile(picUrl2, TuUtil.getSDPath(), "/kmyy_kmyy2.jpg");
                        mPic3 = HttpDownloader.downloadFile(picUrl3, TuUtil.getSDPath(), "/kmyy_kmyy3.jpg");
                    }
                });
            }
        }

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initView() {
        // Only one collapsible row exists, for validity, at index 0 in relativeList and imageList.
        mTitleView = (TextView) findViewById(R.id.fabu_titleTv);
        mBackBtn = (TextView) findViewById(R.id.fanhuiButton);// 返回按钮
        mFaBuBtn = (Button) findViewById(R.id.fabuButton);// 发布按钮
        findViewById(R.id.shijianRelativeLayout).setOnClickListener(this);
        relativeList = new ArrayList<RelativeLayout>();
        imageList = new ArrayList<ImageButton>();

        relativeList.add((RelativeLayout) this.findViewById(R.id.relative_time));

        // Tag 0 means collapsed and 1 means expanded; addRelativeLayoutView casts the tag to
        // Integer, so each row must be tagged before its first click.
        relativeList.get(0).setTag(0);

        imageList.add((ImageButton) this.findViewById(R.id.ib_time));

        shijianTextView = (TextView) findViewById(R.id.fabushijianTextView);
        mContent = (EditText) findViewById(R.id.content_edit);
        mTitle = (EditText) findViewById(R.id.title_edit);
        mSwitch = (WiperSwitch) findViewById(R.id.fabu_wiperSwitch);
        mView1 = (RoundAngleImageView) findViewById(R.id.love_gongxu_pic1);
        mView2 = (RoundAngleImageView) findViewById(R.id.love_gongxu_pic2);
        mView3 = (RoundAngleImageView) findViewById(R.id.love_gongxu_pic3);
        mImageLoader = ImageLoader.getInstance();
        mOptions = ImageLoaderUtils.getDisplayImageOptions();
        initopup();

        mBackBtn.setOnClickListener(this);
        mFaBuBtn.setOnClickListener(this);
        mView1.setOnClickListener(this);
        mView2.setOnClickListener(this);
        mView3.setOnClickListener(this);

        // New postings take their type from the stored "GONG_XU" preference: "1" gives supply
        // ("0") with the switch on, anything else gives demand. Edit mode is left to
        // initxiugaiData.
        if (isModify == null || !isModify.equals("1")) {
            if (SharedPreferencesTools.getString(this, "GONG_XU", "").equals("1")) {// 供需Tab，发布供给
                gongxuLeixing = "0";
                mTitleView.setText("发布供给");
                mSwitch.setChecked(true);
            } else {
                gongxuLeixing = "1";
                mTitleView.setText("发布需求");
                mSwitch.setChecked(false);
            }
        }
        mSwitch.setOnChangedListener(this);
    }

    private void initData() {
        // The first entry of R.array.Time is the default validity, so the array must not be empty
        // or get(0) throws.
        mTime = ListTest.setArray(expandable.getStringArray(R.array.Time));
        shijianTextView.setText(mTime.get(0)); // 默认显示第一项

    }

    /**
     * Accordion toggle: collapses the previously opened row if it differs, then flips the clicked
     * one. For example, the first click on validity turns tag 0 into 1 and adds a 2-column grid of
     * mTime at Height; a second click removes it, hides the row and resets the tag to 0.
     */
    private void addRelativeLayoutView(int index, TextView tv, ArrayList<String> data1, ArrayList<String> data2,
            int numColums) {
        if (mRelative >= 0 && mRelative != index) {// mRelative是用于保存上一次点击的时候，所点击的潜伏布局的id
            RelativeLayout view = relativeList.get(mRelative);// 拿到上一次点击时所点击的布局
            view.removeAllViews();// 移除布局
            view.setTag(0);// 将它的标记，置为0
            ImageButton im = imageList.get(mRelative);// 同样拿到这个布局中展示的图片
            im.setBackgroundResource(R.drawable.select_off);// 设置为未选中状态
        }
        RelativeLayout view = relativeList.get(index);// 将当前正在点击的值，添加到view中
        ImageButton im = imageList.get(index);
        mRelative = index;// 将当前的值赋值给mRelative,或者说记录上次点击的是哪一个
        // The tag is read after the previous row has been reset, so reopening the same index
        // depends only on its own tag.
        if ((Integer) view.getTag() == 1) {// 表示当前正在点击的这个布局是已经展开的，则需要将它隐藏
            view.removeAllViews();
            view.setVisibility(View.GONE);
            view.setTag(0);// 将他的标记置为0，表示已经没有显示了
            im.setBackgroundResource(R.drawable.select_off);// 并且按钮设置为未选中状态
        } else {// 否则就说明我们需要将改布局展示出来
            view.setVisibility(View.VISIBLE);
            view.setTag(1);// 将他的标记置为1，表示已经显示了
            im.setBackgroundResource(R.drawable.select);// 按钮设置为选中状态
            // Chosen grid items are written into this TextView by SelectExpandable.
            expandable.setmTextView(tv);// 设置展示文字的TextView控件，我们把这个控件获得
            // Index 1 builds a list from the two data lists; every other index builds a grid of
            // data1 with numColums columns.
            if (index == 1) {
                view.addView(expandable.ListViewLayout(1, data1, data2), LayoutParams.MATCH_PARENT, Height);// index为1时使用列表布局
            } else {
                // Height is 0 before first window focus, so the grid is then added at its default
                // size.
                if (Height != 0) {
                    view.addView(expandable.GridViewLayout(data1, numColums), LayoutParams.MATCH_PARENT, Height);// 给布局添加内容，
                } else {
                    view.addView(expandable.GridViewLayout(data1, numColums));
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Height == 0) {
            // Measured once on first focus, because heights are still 0 in onCreate before layout.
            // A 48 px collapsed row gives 96 px for expanded content.
            Height = relativeList.get(mRelative).getHeight() * 2;// 将当前潜伏布局高度的两倍作为展开布局的高度
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fanhuiButton:
            finish();
            break;
        case R.id.fabuButton:
            // Each failed check shows a toast and breaks without starting the upload.
            biaoti = mTitle.getText().toString();
            if (TextUtils.isEmpty(biaoti)) {
                T.showMessage(this, "标题不能为空");
                break;
            }
            String content2 = mContent.getText().toString();
            if (TextUtils.isEmpty(content2)) {
                T.showMessage(this, "输入内容为空");
                break;
            }
            // Content longer than 200 characters is rejected.
            if (content2.length() > 200) {
                T.showMessage(this, "输入的内容不能超过100个字");
                break;
            }
            content = StringUtil.getText(content2);
            // All spaces are removed so the label matches changeTime; for example "一 周" becomes
            // "一周".
            youxiaoqi = shijianTextView.getText().toString().trim().replaceAll(" ", "");
            if (TextUtils.isEmpty(youxiaoqi)) {
                T.showMessage(this, "有效期不可为空");
                break;
            }
            // A new task on every valid tap; it reads the fields captured above.
            new LodingDataTask().execute();
            break;
        case R.id.love_gongxu_pic1:
            // The slot is recorded before the popup opens, because the camera, gallery and crop
            // results arrive later and are routed by mPicId.
            mPicId = 1;
            Log.e("TAG", "company_pic1 = " + mPicId);
            showPop();
            break;
        case R.id.love_gongxu_pic2:
            mPicId = 2;
            Log.e("TAG", "company_pic2 = " + mPicId);
            showPop();
            break;
        case R.id.love_gongxu_pic3:
            mPicId = 3;
            Log.e("TAG", "company_pic3 = " + mPicId);
            showPop();
            break;
        case R.id.shijianRelativeLayout: // 有效期
            addRelativeLayoutView(0, shijianTextView, mTime, null, 2);
            break;
        case R.id.btn_pop_camera:
            // Any mPicId other than 1 or 2 selects slot 3. The slot file is created if it is
            // missing and its Uri goes to the camera. mPicName2 is kept so the camera result can
            // be cropped from it.
            if (mPicId == 1) {
                mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy1.jpg");
            } else if (mPicId == 2) {
                mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy2.jpg");
            } else {
                mPicName2 = new File(TuUtil.getSDPath() + "/kmyy_kmyy3.jpg");
            }
            if (!mPicName2.exists()) {
                try {
                    mPicName2.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri uri = Uri.fromFile(mPicName2);
            Log.e("TAG", "mPicName = " + mPicName2.getPath() + "  mPicName = " + (mPicName2 == null));
            if (uri != null) {
                TuUtil.intentToPaiZhao(this, uri);
            }
            mPopupWindow.dismiss();
            break;
        case R.id.btn_pop_gallery:
            // Gallery picks have no target file; the chosen content Uri arrives with the activity
            // result.
            TuUtil.intentToXiangCe(this);
            mPopupWindow.dismiss();
            break;
        case R.id.btn_pop_cancle:
            mPopupWindow.dismiss();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
            case 204:// 拍照
                if (resultCode == RESULT_OK) {
                    TuUtil.startPhotoZoom(this, Uri.fromFile(mPicName2), imageUri);
                }
                break;
            case 205:// 相册
                Log.e("TAG", "resultCode = " + resultCode);
                if (resultCode == RESULT_OK) {
                    TuUtil.startPhotoZoom(this, data.getData(), imageUri);
                }
                break;
            case 203:// 裁剪

                // The crop writes to imageUri, so data here only signals that a crop took place.
                if (data != null && resultCode == RESULT_OK) {
                    try {
                        photo = TuUtil.decodeUriAsBitmap(this, imageUri);
                        drawable = new BitmapDrawable(photo);
                        FileOperator fileOperator;
                        try {
                            fileOperator = new FileOperator();
                            if (mPicId == 1) {
                                // The timestamp name gives every crop a new file under "kmyy/", so
                                // repeated crops for one slot never share a path.
                                mPic1 = fileOperator.write2SDFromInput("kmyy/", System.currentTimeMillis() + ".jpg",
                                        drawable);
                            } else if (mPicId == 2) {
                                mPic2 = fileOperator.write2SDFromInput("kmyy/", System.currentTimeMillis() + ".jpg",
                                        drawable);
                            } else if (mPicId == 3) {
                                mPic3 = fileOperator.write2SDFromInput("kmyy/", System.currentTimeMillis() + ".jpg",
                                        drawable);
                            }
                            // The bitmap is recycled once written, to free its memory before the
                            // next pick.
                            if (photo != null) {
                                photo.recycle();
                                photo = null;
                            }
                        } catch (Exception e) {
                            Log.e("TAG", e.toString());
                        }
                        // Runs after the write attempt; an exception inside the inner try is only
                        // logged.
                        setPics();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPics() {
        Log.e("TAG", "mPicId3 = " + mPicId);
        if (mPicId == 1) {
            String drawableUrl = "file://" + mPic1.getAbsoluteFile();
            mImageLoader.displayImage(drawableUrl, mView1, mOptions);
        } else if (mPicId == 2) {
            String drawableUrl = "file://" + mPic2.getAbsoluteFile();
            mImageLoader.displayImage(drawableUrl, mView2, mOptions);
        } else if (mPicId == 3) {
            String drawableUrl = "file://" + mPic3.getAbsoluteFile();
            mImageLoader.displayImage(drawableUrl, mView3, mOptions);
        }
    }

    @Override
    public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
        // Keeps the title and gongxuLeixing in step with the switch: on means supply "0", off
        // means demand "1".
        if (checkState) {
            mTitleView.setText("发布供给");
            gongxuLeixing = "0";
        } else {
            mTitleView.setText("发布需求");
            gongxuLeixing = "1";
        }
        System.out.println("&&&&&&&&&&&&&&&&&" + gongxuLeixing);
    }

    
    //将有效期文字转换成天数
    private String changeTime(String youxioqi) {
        // Maps a validity label, or a value already in days, to a day count; unrecognised text
        // falls back to "7". For example "三个月" gives "90" and "180" stays "180".
        String change_but_time = "7";
        if (youxioqi.equals("一周") || youxioqi.equals("7")) {
            change_but_time = "7";
        } else if (youxioqi.equals("一个月") || youxioqi.equals("30")) {
            change_but_time = "30";
        } else if (youxioqi.equals("三个月") || youxioqi.equals("90")) {
            change_but_time = "90";
        } else if (youxioqi.equals("六个月") || youxioqi.equals("180")) {
            change_but_time = "180";
        }
        return change_but_time;
    }

    @Override
    protected void onDestroy() {
        // Deletes the slot files before teardown: downloaded copies, cropped images and the camera
        // output file.
        clearFile();
        super.onDestroy();
    }

    private void clearFile() {
        if (mPic3 != null) {
            if (mPic3.exists()) {
                mPic3.delete();
                // Logs whether the file still exists after delete, to confirm removal.
                Log.e("TAG", "mPic3.exists() = " + mPic3.exists());
            }
        }
        if (mPic2 != null) {
            if (mPic2.exists()) {
                mPic2.delete();
                Log.e("TAG", "mPic2.exists() = " + mPic2.exists());
            }
        }
        if (mPic1 != null) {
            if (mPic1.exists()) {
                mPic1.delete();
                Log.e("TAG", "mPic1.exists() = " + mPic1.exists());
            }
        }
        if (mPicName2 != null) {
            if (mPicName2.exists()) {
                mPicName2.delete();
                Log.e("TAG", "mPicName2.exists() = " + mPicName2.exists());
            }
        }
    }

    /**
     * Shows progress, uploads in doInBackground, then reports on the UI thread. The Integer result
     * is always 1; success travels in flag.
     */
    private class LodingDataTask extends AsyncTask<Void, Void, Integer> {
        private boolean flag = false;
        private String requl = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("正在提交数据...");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {

                K_supply_demand_Stream fabuStream = new K_supply_demand_Stream();
                // Enterprise, industry and user ids come from shared preferences and default to ""
                // when missing. The user id fills both staffs and promulgator.
                fabuStream.setEnterpriseid(SharedPreferencesTools.getString(FabuActivity.this, "compId", ""));
                fabuStream.setIssuetype(gongxuLeixing);
                fabuStream.setIssuetitle(biaoti);
                fabuStream.setIssuecontent(content);
                fabuStream.setValid(changeTime(youxiaoqi));
                fabuStream.setIndustryid(SharedPreferencesTools.getString(FabuActivity.this, "hangyeId", ""));
                fabuStream.setStaffs(SharedPreferencesTools.getString(FabuActivity.this, "userId", ""));
                fabuStream.setPromulgator(SharedPreferencesTools.getString(FabuActivity.this, "userId", ""));
                fabuStream.setData(new Date(System.currentTimeMillis()));
                // Only in edit mode is the existing record's id attached to the stream.
                if (isModify.equals("1")) {
                    fabuStream.setId(gongXuBean.getGongxuId());
                }
                // Cleared first so a retry after a failed submission does not add duplicate
                // entries.
                picUrlList.clear();
                picIdsList.clear();
                // 将他们的值赋值过来
                if (mPic1 != null) {
                    picUrlList.add(mPic1.getAbsolutePath());
                }
                if (mPic2 != null) {
                    picUrlList.add(mPic2.getAbsolutePath());
                }
                if (mPic3 != null) {
                    picUrlList.add(mPic3.getAbsolutePath());
                }
                // 将这三个值保存进去
                if (!TextUtils.isEmpty(picId1)) {
                    picIdsList.add(picId1);
                }
                if (!TextUtils.isEmpty(picId2)) {
                    picIdsList.add(picId2);
                }
                if (!TextUtils.isEmpty(picId3)) {
                    picIdsList.add(picId3);
                }
                Log.e("TAG", "picUrlList.size() = " + picUrlList.size());
                // Ids and files go per slot, so a slot can carry an existing id, a new file, both
                // or neither. Success requires the reply to equal "成功" exactly. A null reply
                // throws and is caught, leaving flag false.
                requl=DataUtil.upLodingGongxu(fabuStream, picId1, picId2, picId3, mPic1, mPic2, mPic3);
                flag = requl.equals("成功");
            } catch (Exception e) {
                e.printStackTrace();
                flag = false;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            closeProgress();
            // On success, edit mode returns result code 1 with reschCode "1" to the caller. A new
            // posting opens PiPaiGongXuActivity with the type inverted (supply "0" sends "1") and
            // the title as the search text. Both paths finish this screen.
            if (flag) {
                if (isModify.equals("1")) {
                    T.showMessage(FabuActivity.this, "修改成功");
                    Intent data = new Intent();
                    data.putExtra("reschCode", "1");
                    setResult(1, data);
                } else {
                    T.showMessage(FabuActivity.this, "提交成功");
                    Intent intent = new Intent(FabuActivity.this, PiPaiGongXuActivity.class);
                    intent.putExtra("type", gongxuLeixing.equals("0") ? "1" : "0");
                    intent.putExtra("mohuChaxun", biaoti);
                    startActivity(intent);
                }
                finish();
            } else {
                // On failure the screen stays open with its inputs, so the user can tap publish
                // again.
                if (isModify.equals("1")) {
                    T.showMessage(FabuActivity.this, "修改失败，请重新发送");
                } else {
                    T.showMessage(FabuActivity.this, "发布失败，请重新发送");
                }
            }
        }
    }

}
