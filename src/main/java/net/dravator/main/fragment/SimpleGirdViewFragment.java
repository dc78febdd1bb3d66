/*
 * Reuses SimpleConvenienceFragment unchanged under its own class name, handing the linked data id
 * straight to the parent constructor.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;

import net.dravator.temp.fragment.SimpleConvenienceFragment;

/**
 * 电子政务模版：子栏目图标加标题（与简易便民服务相同），点击由适配器跳转
 */
@SuppressLint("ValidFragment")
public class SimpleGirdViewFragment extends SimpleConvenienceFragment {

	public SimpleGirdViewFragment() {
	}

	public SimpleGirdViewFragment(String linkedDataId) {
		super(linkedDataId);
	}
}
