/*
 * Empty subclass that takes all its behavior from the Umeng library's WXCallbackActivity and adds
 * nothing.
 */
package net.dravator.d0724.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
