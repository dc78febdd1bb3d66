/*
 * Holds a sub-column title and its news list, with getters only and no setters or constructors.
 */
package net.dravator.main.entitiy;

import java.util.List;

import net.dravator.temp.bean.NewsModel;

/**
 * 一个子栏目及其当天的新闻。
 */
public class ClassifyData {

	private String title;
	private List<NewsModel> data;

	public String getTitle() {
		return title;
	}

	public List<NewsModel> getData() {
		return data;
	}
}
