/*
 * Base activity that keeps at most one custom progress dialog: showProgress cancels any earlier
 * dialog, then creates and shows a new one that a touch outside cannot dismiss, and closeProgress
 * cancels it while it is showing.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.os.Bundle;

import com.dallezo.opendoor.view.CustomProgressDialog;

public class BaseActivity extends Activity{
	
	//自定义ProgressDialog
	private CustomProgressDialog mProgressDialog;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
	public void showProgress(String stringRes){
    	if(mProgressDialog != null){
    		mProgressDialog.cancel();
    	}
    	mProgressDialog = new CustomProgressDialog(this, stringRes);
    	mProgressDialog.setCanceledOnTouchOutside(false);
    	mProgressDialog.show();
    }
	
	public void closeProgress(){
    	if(mProgressDialog != null && mProgressDialog.isShowing()){
    		mProgressDialog.cancel();
    	}
    }
    
}
