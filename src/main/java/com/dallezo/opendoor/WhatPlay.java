/*
 * Shows a help page served from UrlUtil.OUT_URL in a WebView, with a back button that finishes the
 * activity. Each onResume reloads the page. It also installs clients that keep link navigation
 * inside the WebView and drive the inherited progress dialog from the load progress.
 */
package com.dallezo.opendoor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallezo.opendoor.swiperback.SwipeBackActivity;
import com.dallezo.opendoor.util.UrlUtil;

public class WhatPlay extends SwipeBackActivity implements View.OnClickListener {
	
	private static final String WHAT_PLAY_URL = UrlUtil.OUT_URL + "sm.htm";
	private TextView mBackView;
	private WebView mWebView;
	/**
	 * Cleared once the progress dialog has been shown, so later loads in this activity's lifetime
	 * never show it again, though closeProgress still runs at 100.
	 */
	private boolean dialogShow = true; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.what_play);
		mBackView= (TextView) findViewById(R.id.what_play_back);
		mWebView = (WebView) findViewById(R.id.what_play_webview);
		mBackView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 显示
		mWebView.loadUrl(WHAT_PLAY_URL);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside the
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		try {
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Progress reaches 100 when a page finishes, which closes the dialog; values
					// below 100 open it only the first time.
					if(newProgress==100){  
						closeProgress();
	                }  
	                else {  
	                	if(dialogShow){
	                		dialogShow = false;
	                		showProgress("正在加载...");
	                	}
	                }
				}
			});
		} catch (Exception e) {
			closeProgress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.what_play_back:
			finish();
			break;
		}
	}
	
}
