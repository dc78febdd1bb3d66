/*
 * Keeps one lazily created shared instance that carries a single news id between callers through
 * its getter and setter.
 */
package net.dravator.d0724.wxapi;

/**
 * 微信分享数据实体类
 */
public class WXData {
	private static WXData	wx;

	private String			newsId;

	private WXData() {
	}

	public static WXData getInstance() {
		if (wx == null) {
			wx = new WXData();
		}
		return wx;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

}
