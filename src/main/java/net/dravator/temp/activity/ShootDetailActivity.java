/*
 * Shows the photos of one theme. It reads title and themeId from the launch extras, shows the
 * title beside a back button, and places a ThemePhotoFragment for that theme, using the news list
 * action, into left_menu_frame.
 */
package net.dravator.temp.activity;

import android.os.Bundle;

import net.dravator.d0724.R;
import net.dravator.temp.fragment.ThemePhotoFragment;

/**
 * 现场拍摄：主题下的照片
 */
public class ShootDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.theme_shoot_detail_layout);
        super.onCreate(savedInstanceState);
        super.initView();
        Bundle bundle = getIntent().getExtras();
        showLeftButton(bundle.getString("title"), R.xml.white_back_click);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.left_menu_frame, new ThemePhotoFragment(bundle.getString("themeId"), "News/getnewslist"))
                .commit();
    }
}
