package net.dravator.temp.activity;

import net.dravator.main.activity.NewsDetailActivity;

/**
 * 新闻内容（旧）：与新闻详情同一页面
 */
public class NewsContentActivity extends NewsDetailActivity {
}
