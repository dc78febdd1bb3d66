package net.dravator.main.application;

import net.dravator.temp.application.UIApplication;

public class UIMainApplication extends UIApplication {

	/** 切换到另一个 app 后为 true，主页恢复时刷新并复位 */
	public static boolean isChangeApp = false;

	/**
	 * 统计 SDK 的各个调用（AnalyticsAgent）都是静态方法，不需要另外初始化。
	 */
	public void initAnalyticsAgent() {
	}
}
