/*
 * Hosts one fragment built from a ShowLinkedModel passed in the intent extras under "data".
 * onCreate asks TemplateLogic for the matching fragment, or uses a blank Fragment when no model
 * arrives, and places it in the frame. A WapFragment also gets a share button, dark title text and
 * a white title bar, and the right button shares the model. Lifecycle calls and picker results are
 * forwarded only to the fragment types that need them.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d0724.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.media.MediaEntity;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class FragmentActivity extends BaseActivity {

	private ShowLinkedModel info = null;
	private Bundle bundle;
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = getIntent().getExtras();
		if (bundle != null)
			info = (ShowLinkedModel) bundle.getSerializable("data");
		if (info != null) {
			showLeftButton(info.getTitle(), R.xml.white_back_click);
			fragment = createFragment(info);
		} else {
			fragment = new Fragment();
		}

		// info is non-null here, because the blank Fragment made in the else branch is never a
		// WapFragment.
		if (fragment instanceof WapFragment) {
			showAllButton(info.getTitle(), R.xml.detail_back_click,
					R.xml.share_blue_click);
			setTitleTextColor(Color.parseColor("#121212"));
			setTitleBackgroundColor(getResources().getColor(R.color.white));
		}
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu_frame, fragment).commit();
	}

	/**
	 * Launches the template as a fragment rather than a new activity, going by the LaunchFragment
	 * argument.
	 */
	public Fragment createFragment(ShowLinkedModel info) {
		return TemplateLogic.skipToTemplate(this, info, TemplateDef.LaunchFragment);
	}

	@Override
	public void onClickRight() {
		// Without a model the right button does nothing. The id is turned into a string by
		// concatenating it with an empty string.
		if (info != null)
			ShareUtil.getInstance(this).shareBigImgOutLinkDetailNews(info,
					"" + info.getLinkedDataId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// Only a ListWithAdvFragment gets this extra onResume call from the activity. The
		// instanceof test is also false for null.
		if (fragment != null && fragment instanceof ListWithAdvFragment) {
			fragment.onResume();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picker results reach a SayingFragment only through its sysMedia; nothing happens when
		// that is null.
		if (fragment != null && fragment instanceof SayingFragment) {
			SayingFragment sayingFragment = ((SayingFragment) fragment);
			if (sayingFragment.sysMedia != null) {
				MediaEntity mEntity = sayingFragment.sysMedia.onActivityResult(
						requestCode, resultCode, data);
				sayingFragment.pickUpMedia(mEntity);
				sayingFragment.getMediaChoiceView().hiden();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a ListWithAdvFragment is paused here, and this happens before the analytics pause
		// is recorded.
		if (fragment != null && fragment instanceof ListWithAdvFragment) {
			fragment.onPause();
		}
		AnalyticsAgent.onPause(this);
	}
}
