/*
 * Read-only pair of an app sign and an app name, used as the elements of LocalSearchAppEntity's
 * list.
 */
package net.dravator.main.entitiy;

public class LocalAppEntity {

	private String appSign;
	private String appName;

	public String getAppSign() {
		return appSign;
	}

	public String getAppName() {
		return appName;
	}
}
