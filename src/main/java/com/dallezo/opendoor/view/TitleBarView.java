/*
 * A title bar inflated from ui_titlebarview, with a center title and a left and a right slot that
 * each show either a text or an image. Every clickable child routes to onClick, which maps left
 * views to zuobian, right views to youbian and the title to zhongjian on the TitlebarListener, so
 * setListener must come before any click. The right image can animate: setRightButtonImageAnim
 * loads the animation that setRightImageVisible(true) starts.
 */
package com.dallezo.opendoor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallezo.opendoor.R;
import com.dallezo.opendoor.listener.TitlebarListener;

public class TitleBarView extends FrameLayout implements OnClickListener {

	private TitlebarListener listener;
	
	private TextView zuoTextView;
	private TextView youTextView;
	private ImageView zuoImageView;
	private ImageView youImageView;
	private TextView zhongjianTextView;
	
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout's children directly to this FrameLayout, so
		// init() can find them.
		layoutInflater.inflate(R.layout.ui_titlebarview, this);
		init();
	}

	private Animation animation=null;
	private void init(){
		zuoTextView = (TextView) findViewById(R.id.zuoTextView);
		youTextView = (TextView) findViewById(R.id.youTextView);
		zuoImageView = (ImageView) findViewById(R.id.zuoImageView);
		youImageView = (ImageView) findViewById(R.id.youImageView);
		zhongjianTextView = (TextView) findViewById(R.id.zhongjianTextView);
		zhongjianTextView.setOnClickListener(TitleBarView.this);
		zuoTextView.setOnClickListener(TitleBarView.this);
		youTextView.setOnClickListener(TitleBarView.this);
		zuoImageView.setOnClickListener(TitleBarView.this);
		youImageView.setOnClickListener(TitleBarView.this);
	}
	public void setListener(TitlebarListener listener){
		this.listener = listener;
	}
	public void setLeftButtonImage(int resid){
		// The image goes on the background and the text view is hidden, so the left slot shows
		// only one of the two.
		zuoImageView.setBackgroundResource(resid);
		zuoImageView.setVisibility(View.VISIBLE);
		zuoTextView.setVisibility(View.GONE);
	}
	public void setLeftButtonText(String text){
		zuoImageView.setVisibility(View.GONE);
		zuoTextView.setVisibility(View.VISIBLE);
		zuoTextView.setText(text);
	}
	public void setTitle(String title){
		zhongjianTextView.setText(title);
	}
	public void setTitleSize(int size){
		// TextView.setTextSize(float) reads the value as scaled pixels (sp).
		zhongjianTextView.setTextSize(size);
	}
	public void setRightButtonText(String text){
		youImageView.setVisibility(View.GONE);
		youTextView.setVisibility(View.VISIBLE);
		youTextView.setText(text);
	}
	/** 获取右按钮标注*/
	public String getRightButtonText(){
		return youTextView.getText().toString().trim();
	}
	/** 获取左按钮标注*/
	public String getLeftButtonText(){
		return zuoTextView.getText().toString().trim();
	}
	public void setRightButtonImage(int resid){
		youImageView.setBackgroundResource(resid);
		youImageView.setVisibility(View.VISIBLE);
		youTextView.setVisibility(View.GONE);
	}
	public void setRightButtonImageAnim(){
		animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);     
		// A linear interpolator keeps the animation at constant speed with no easing; the result
		// stays in animation for setRightImageVisible.
		LinearInterpolator lin = new LinearInterpolator();    
		animation.setInterpolator(lin);
	}
	
	/** 右面的图标显示为进度动画
	 * @param isVisible 是否为动画
	 */
	public void setRightImageVisible(boolean isVisible){
		youTextView.setVisibility(View.GONE);
		if (!isVisible) {
			// Clear the running animation before hiding, so the image does not keep animating
			// while gone.
			youImageView.clearAnimation();
			youImageView.setVisibility(View.GONE);
		}else{
			youImageView.setVisibility(View.VISIBLE);
			youImageView.startAnimation(animation);
		}
	}

	@Override
	public void onClick(View v) {
		// Text and image in one slot call the same listener method, so callers need not know which
		// form is shown.
		switch (v.getId()) {
		case R.id.zhongjianTextView:
			listener.zhongjian();
			break;
		case R.id.zuoTextView:
			listener.zuobian();
			break;
		case R.id.youTextView:
			listener.youbian();
			break;
		case R.id.zuoImageView:
			listener.zuobian();
			break;
		case R.id.youImageView:
			listener.youbian();
			break;
		default:
			break;
		}
	}
}
