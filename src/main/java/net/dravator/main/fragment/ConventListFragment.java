/*
 * Column-list template that adds nothing to ConvenienceFragment. The one-argument constructor
 * passes the linked data id straight through.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;

import net.dravator.temp.fragment.ConvenienceFragment;

/**
 * 便民公告模版：子栏目两列列表（与便民服务目录相同），点击由适配器跳转
 */
@SuppressLint("ValidFragment")
public class ConventListFragment extends ConvenienceFragment {

	public ConventListFragment() {
	}

	public ConventListFragment(String linkedDataId) {
		super(linkedDataId);
	}
}
