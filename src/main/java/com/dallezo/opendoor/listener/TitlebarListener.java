package com.dallezo.opendoor.listener;

/**
 * Receives clicks on the three slots of a TitleBarView. Text and image on the same side both go to
 * the same method.
 */
public interface TitlebarListener {

	/** 中间标题被点击 */
	public void zhongjian();

	/** 左边按钮被点击 */
	public void zuobian();

	/** 右边按钮被点击 */
	public void youbian();
}
