/*
 * Hides the soft keyboard of an activity: it does nothing for null, and hides only when the
 * InputMethodManager reports active and a view holds focus.
 */
package com.dallezo.tools;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**隐藏软键盘
 *
 */
public class InputcloseUtil {
	
	/**
	 * 隐藏软键盘	
	 * @param vAct
	 */	  
	public static void closeInputMethod(Activity vAct)
	{
		if(vAct != null)
		{
			// 得到InputMethodManager的实例
			InputMethodManager imm = (InputMethodManager) vAct.getSystemService(
					vAct.INPUT_METHOD_SERVICE);
			// 判断当前键盘是否打开
			boolean isopen = imm.isActive();
			if(isopen)
			{
				if(vAct.getCurrentFocus() != null){
					// The window token comes from the focused view.
					imm.hideSoftInputFromWindow(vAct.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}
}
