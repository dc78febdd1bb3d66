/*
 * Holds a package name and an Android URL for an app jump, read through getters only.
 */
package net.dravator.main.entitiy;

/**
 * 按包名跳转（20001）：outLink 中的 JSON。
 */
public class TiaoZhuanEntity {

	private String packageName;
	private String androidUrl;

	public String getPackageName() {
		return packageName;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}
}
