/*
 * Lets the user pick up to a set number of device images from a grid and returns the chosen paths
 * to the caller. onCreate reads the limit and any already chosen paths from the launching intent.
 * init then wires the views, starts a background MediaStore query that fills the grid, and builds
 * a thumbnail strip for the preselected paths. Taps on the grid and on the strip keep three things
 * in step: each PicBean flag in dataList, the path list selectedDataList, and the
 * path-to-thumbnail map hashMap. The ok button puts selectedDataList back into a result intent.
 */
package com.dallezo.opendoor;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dallezo.opendoor.adapter.PicAdapter;
import com.dallezo.opendoor.bean.PicBean;
import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.ImageManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ChagePicActivity extends SwipeBackActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener {
	private GridView gridView;
	private PicAdapter gridImageAdapter;
	private ProgressBar progressBar;
	/**
	 * Backs the grid adapter. It stays empty until onLoad's onPostExecute replaces its contents
	 * with the loaded beans.
	 */
	private ArrayList<PicBean> dataList = new ArrayList<PicBean>();
	private LinearLayout selectedImageLayout;
	private HorizontalScrollView scrollview;
	/**
	 * Maps each selected path to its thumbnail in selectedImageLayout. removePath treats a path as
	 * selected only if it is a key here.
	 */
	private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();
	/**
	 * Selected paths in pick order. It starts as the list the caller passed and is the list handed
	 * back on ok.
	 */
	private ArrayList<String> selectedDataList = new ArrayList<String>();
	private Button okButton;
	private Button backButton;
	/**
	 * Maximum number of picks. It defaults to 3 when the intent carries no "size" extra.
	 */
	private int size = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_chagepic);
		Intent intent = getIntent();
		size = intent.getIntExtra("size", 3);
		// The result is null when the key is absent, which is why later code checks
		// selectedDataList for null.
		selectedDataList = (ArrayList<String>) intent.getExtras().getSerializable("dataList");
		init();
		gridView.setOnItemClickListener(this);
	}

	private void init() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.myGrid);
		backButton = (Button) findViewById(R.id.chagepic_backBt);
		backButton.setOnClickListener(this);
		gridImageAdapter = new PicAdapter(dataList,
				this);
		gridView.setAdapter(gridImageAdapter);
		// Starts the async load. Its onPreExecute uses progressBar, which is already looked up
		// above.
		refreshData();
		selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
		scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
		initSelectImage();

	}
	
	/**
	 * Adds one thumbnail per preselected path and registers it in hashMap so removePath can find
	 * it later. The label shows count over limit, so two preselected paths with size 3 read
	 * "(2/3)".
	 */
	private void initSelectImage(){
		if (selectedDataList != null) {
			for (final String path : selectedDataList) {
				ImageView imageview = (ImageView) LayoutInflater.from(this).inflate( R.layout.choose_imageview, selectedImageLayout, false);
				selectedImageLayout.addView(imageview);
				hashMap.put(path, imageview);
				ImageManager2.from(this).displayImage(imageview,path,R.drawable.image_demo, 100, 100);
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						for (int i = 0; i < dataList.size(); i++) {
							if (dataList.get(i).getPath().equals(path)) {
								dataList.get(i).setFlag("false");
								removePath(path);
								gridImageAdapter.notifyDataSetChanged();
							} else {
								removePath(path);
								gridImageAdapter.notifyDataSetChanged();
							}
						}
					}
				});
			}
			okButton.setText("完成" + "(" + selectedDataList.size() + "/" + size+ ")");
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The cell's ViewHolder supplies the checkbox that is toggled. Once the limit is reached,
		// a tap can only deselect: removePath returns false for an unselected path, and that case
		// shows the limit toast.
		final PicAdapter.ViewHolder holder = (PicAdapter.ViewHolder) view.getTag();
		if (selectedDataList == null) {
			selectedDataList = new ArrayList<String>();
		}
		if (selectedDataList.size()>=size) {
			boolean removePath = removePath(dataList.get(position).getPath());
			if (!removePath) {
				Toast.makeText(ChagePicActivity.this, "只能选择" + size + "张图片",
						Toast.LENGTH_SHORT).show();
			}else{
				holder.cb.toggle();
				dataList.get(position).setFlag("false");
				removePath(dataList.get(position).getPath());
			}
		} else {
			holder.cb.toggle();
			if (holder.cb.isChecked()) {
				dataList.get(position).setFlag("true");
				// Keeps a path that is already in the strip from getting a second thumbnail.
				if (!hashMap.containsKey(dataList.get(position).getPath())) {
					ImageView image = (ImageView) LayoutInflater.from(this).inflate( R.layout.choose_imageview, selectedImageLayout, false);
					selectedImageLayout.addView(image);
					// Scroll the selection strip to its end once the new thumbnail is laid out
					image.postDelayed(new Runnable() {
						@Override
						public void run() {
							// With 500 px of thumbnails in a 320 px view, this scrolls to 180.
							// While everything fits the offset is zero or less and nothing
							// scrolls. The 100 ms delay gives the new child time to be measured.
							int offset = selectedImageLayout.getMeasuredWidth()
									- scrollview.getWidth();
							if (offset > 0) {
								scrollview.smoothScrollTo(offset, 0);
							}
						}
					}, 100);
					hashMap.put(dataList.get(position).getPath(), image);
					selectedDataList.add(dataList.get(position).getPath());
					ImageManager2.from(this).displayImage(image, dataList.get(position).getPath(), R.drawable.image_demo, 100, 100);
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dataList.get(position).setFlag("false");
							removePath(dataList.get(position).getPath());
							gridImageAdapter.notifyDataSetChanged();
						}

					});
					okButton.setText("完成" + "(" + selectedDataList.size() + "/"
								+ size + ")");
				}
			}else{
				System.out.println("-------删除");
				dataList.get(position).setFlag("false");
				removePath(dataList.get(position).getPath());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.chagepic_backBt:
			finish();
			break;
		case R.id.ok_button:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Uses the same "dataList" key that onCreate reads, so the caller can relaunch with
			// the returned list.
			bundle.putStringArrayList("dataList", selectedDataList);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	/**
	 * Removes the thumbnail, the map entry and the first matching list entry, then refreshes the
	 * count label. It returns whether the path was selected. It never touches PicBean flags, so
	 * callers reset those themselves.
	 */
	private boolean removePath(String path) {
		if (hashMap.containsKey(path)) {
			selectedImageLayout.removeView(hashMap.get(path));
			hashMap.remove(path);
			removeOneData(selectedDataList, path);
			okButton.setText("完成" + "(" + selectedDataList.size() + "/"
					+ size+ ")");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The parameter shadows the field of the same name. Only the first equal entry is removed.
	 */
	private void removeOneData(ArrayList<String> dataList, String data) {
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).equals(data)) {
				dataList.remove(i);
				break;
			}
		}
	}
	
	private void refreshData() {
		onLoad();
	}

	private void onLoad() {
		new AsyncTask<Void, Void, ArrayList<String>>() {
			// beans is filled on the worker thread and copied into dataList only in onPostExecute
			// on the main thread, so the adapter never sees a half-built list.
			ArrayList<PicBean> beans = new ArrayList<PicBean>();
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
				super.onPreExecute();
			};

			protected ArrayList<String> doInBackground(Void... params) {
				ArrayList<String> listDirlocal = listAlldir();
				for (int i = 0; i < listDirlocal.size(); i++) {
					PicBean bean = new PicBean();
					bean.setPath(listDirlocal.get(i));
					if ((selectedDataList!= null)
							&& (selectedDataList.size() > 0)) {
						// A bean is flagged "true" if its path equals any selected path. For
						// example, with selected [a, b] and path b, j=0 sets "false", then j=1
						// sets "true" and breaks.
						for (int j = 0; j < selectedDataList.size(); j++) {
							if (listDirlocal.get(i).equals(
									selectedDataList.get(j))) {
								bean.setFlag("true");
								break;
							} else {
								bean.setFlag("false");
							}
						}
					} else {
						bean.setFlag("false");
					}
					beans.add(bean);
				}
				return listDirlocal;
			};

			@Override
			protected void onPostExecute(ArrayList<String> tmpList) {
				// Skips touching views when the activity is already finishing.
				if (ChagePicActivity.this == null
						|| ChagePicActivity.this.isFinishing())
					return;

				progressBar.setVisibility(View.GONE);
				dataList.clear();
				dataList.addAll(beans);
				gridImageAdapter.notifyDataSetChanged();
				
			}
		}.execute();
	}

	// Collects the absolute paths of all images in external storage
	private ArrayList<String> listAlldir() {
		// The intent only supplies the external images content URI; nothing is launched.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri uri = intent.getData();
		ArrayList<String> list = new ArrayList<String>();
		// Only the DATA column is projected, so getString(0) reads the file path. Each row adds
		// one absolute path, in cursor order.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.managedQuery(uri, proj, null, null, null);
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			File file = new File(path);
			path = file.getAbsolutePath();
			list.add(path);
		}
		return list;
	}
	
	/**
	 * Closes without calling setResult, so the caller receives the default canceled result.
	 */
	public void onBackPressed() {
		finish();
	}
	
	public void finish() {
		super.finish();
	}

	protected void onDestroy() {
		super.onDestroy();

	}
}
