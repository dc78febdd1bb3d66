/*
 * Application subclass that adds a static app-switch flag and a method that initializes the
 * analytics agent with this application.
 */
package net.dravator.main.application;

import net.dravator.temp.application.UIApplication;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class UIMainApplication extends UIApplication {

	/** 切换到另一个 app 后为 true，主页恢复时刷新并复位 */
	public static boolean isChangeApp = false;

	/** 初始化统计 SDK */
	public void initAnalyticsAgent() {
		AnalyticsAgent.init(this);
	}
}
