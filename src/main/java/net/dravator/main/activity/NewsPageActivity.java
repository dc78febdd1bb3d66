/*
 * Tab screen for one column. It requests the column's children with General/GetShowById using the
 * id from the intent. Each child is turned into a fragment through TemplateLogic.skipToTemplate.
 * The fragments and their models are handed to addData as paired lists.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;

/**
 * 新闻分页：栏目的子栏目作为页签
 */
public class NewsPageActivity extends BasePageActivity {

	private ShowLinkedModelAction action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);

		action = new ShowLinkedModelAction(this);
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				// The spinner is hidden even when the result is null, and in that case no tabs are
				// added.
				proloading.setVisibility(View.GONE);
				if (action.getData() != null) {
					ArrayList<Fragment> fragments = new ArrayList<Fragment>();
					ArrayList<Object> items = new ArrayList<Object>();
					// fragments and items are filled in the same order, so tab i shows the
					// fragment built from child i.
					for (ShowLinkedModel child : (ArrayList<ShowLinkedModel>) action.getData()) {
						items.add(child);
						fragments.add(TemplateLogic.skipToTemplate(NewsPageActivity.this, child, TemplateDef.LaunchFragment));
					}
					addData(fragments, items);
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", getIntent().getStringExtra("id"));
		action.setRequestParams(params);
		action.execute(true);
	}
}
