package net.dravator.main.common;

/**
 * 本 app 的配置；LoadActivity 等按名字反射读取。
 */
public class HttpParams {

	/** 配置服务器地址，末尾不带 / */
	public static String ACTION_CONFIG_INIT = "http://127.0.0.1:8090";

	public static int SKIN_INDEX = 1;

	/** 收藏列表是否显示图片 */
	public static boolean isCollectionShowImg = true;
}
