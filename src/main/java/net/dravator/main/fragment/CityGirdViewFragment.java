/*
 * Reuses ConventGridFragment's request and grid, but overrides showImg to false so cells show
 * titles without icons.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;

/**
 * 地方热点：与便民服务相同的宫格，只显示文字
 */
@SuppressLint("ValidFragment")
public class CityGirdViewFragment extends ConventGridFragment {

	public CityGirdViewFragment() {
	}

	public CityGirdViewFragment(String linkedDataId) {
		super(linkedDataId);
	}

	@Override
	protected boolean showImg() {
		return false;
	}
}
