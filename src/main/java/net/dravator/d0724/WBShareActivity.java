/*
 * Empty subclass that takes all its behavior from the Umeng social library's
 * WBShareCallBackActivity.
 */
package net.dravator.d0724;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
