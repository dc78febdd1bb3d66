/*
 * Form screen that posts a title and content to the News/AddNews action under the column id mid
 * taken from the intent. onCreate wires the submit button and one RequestAction. The action's
 * listener disables the button during the request and then shows the server's message. onClick
 * validates the trimmed fields, builds the parameters and runs the action.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.dravator.d0724.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.dialog.ToastView;

/**
 * 爆料上传：标题和内容提交到栏目 mid
 */
public class IneractionIssueActivity extends BaseActivity implements View.OnClickListener {

	private EditText etTitle, etContent;
	private Button btnSubmit;
	private String mid;
	private RequestAction issueAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ineraction_issue_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
		mid = getIntent().getStringExtra("mid");
		etTitle = (EditText) findViewById(R.id.etIssueTitle);
		etContent = (EditText) findViewById(R.id.etIssueContent);
		btnSubmit = (Button) findViewById(R.id.btnIssueSubmit);
		btnSubmit.setOnClickListener(this);

		issueAction = new RequestAction(this);
		issueAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// Disabling the button blocks a second submit while the request is running.
				btnSubmit.setEnabled(false);
			}

			@Override
			public void onPostExecute() {
				btnSubmit.setEnabled(true);
				Object o = issueAction.getData();
				if (o instanceof StatusModel) {
					StatusModel model = (StatusModel) o;
					ToastView.showToast(model.getMsg());
					// Status 2002 is the only code that closes the screen. Any other status just
					// shows its message and leaves the form filled in.
					if (model.getStatus() == 2002) {
						finishactivity(IneractionIssueActivity.this);
					}
				} else {
					// Any result that is not a StatusModel, including null, is reported as a
					// network error.
					ToastView.showToast(R.string.network_error);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String title = etTitle.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(title)) {
			ToastView.showToast("请输入标题");
		} else if (TextUtils.isEmpty(content)) {
			ToastView.showToast("请输入内容");
		} else {
			UserModel user = UIApplication.getInstance().getUserModel();
			RequestpPara para = new RequestpPara();
			para.getPara().put("action", "News/AddNews");
			para.getPara().put("mid", mid);
			para.getPara().put("title", title);
			para.getPara().put("content", content);
			// Without a signed-in user, the post goes out under the fixed name 网友.
			para.getPara().put("userName", user == null ? "网友" : user.getUserName());
			para.setTargetClass(StatusModel.class);
			issueAction.setRequestpPara(para);
			issueAction.execute(true);
		}
	}
}
