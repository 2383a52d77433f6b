/*
 * Inherits the Umeng social library's WeChat callback activity without adding or overriding
 * anything.
 */
package com.dallezo.opendoor.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
