/*
 * Lets the user bind an invitation code to the device after verifying a phone number with an SMS
 * code. The get-code button checks the number and the network, then calls getCheckNumAction. On a
 * 2002 reply the button is disabled while MyRunnable counts down once per second on mHandler, and
 * then it is enabled again. Commit checks the form and sends phone, verification code and
 * invitation code through inviteCodeAction; a 2002 reply saves the code in shared preferences, and
 * the end of the alert animation closes the screen. A code already stored when the screen opens is
 * shown in the field and makes commit refuse.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.dravator.d0724.R;
import net.dravator.main.action.InvitationAction;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.view.UIAlertView;

/**
 * 邀请码
 */
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {

	private EditText editText_phoneNum, editText_vCode, editText_iCode;
	private Handler mHandler;
	private MyRunnable mRunnable;
	/**
	 * COUNT is the countdown length in seconds; seconde holds the seconds left and is reset to
	 * COUNT when a countdown ends.
	 */
	private final int COUNT = 60;
	private int currentCount = COUNT;
	private Button button_cancel, button_commit, button_getVCode;
	/**
	 * Matches a 1 followed by exactly ten more digits, so "12345678901" matches while the
	 * ten-digit "1234567890" does not.
	 */
	public static final String CHECK_PHONE_NUMBER_LENGTH = "^1[0-9]{10}$";
	private InvitationAction inviteCodeAction, getCheckNumAction;
	private UIAlertView alertView;
	private String inviteCode;
	/**
	 * Decides whether the end of the alert animation also finishes the activity; each reply sets
	 * it before showing the alert so stopAnim reads the current result.
	 */
	private boolean set_invite_code_success = false;
	private int seconde = COUNT;
	private LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_code);
		super.initView();
		showLeftButton(getString(R.string.invitation_code), R.xml.white_back_click);
		initWidget();
		// Handler and runnable are created after initWidget; the listeners built there only use
		// them once a server reply arrives.
		mHandler = new Handler();
		mRunnable = new MyRunnable();
		initGestureEvent(content, this);
	}

	private void initWidget() {
		content = (LinearLayout) findViewById(R.id.content);
		editText_phoneNum = (EditText) findViewById(R.id.phoneNumber);
		editText_vCode = (EditText) findViewById(R.id.verificationCode);
		editText_iCode = (EditText) findViewById(R.id.invitationCode);
		button_cancel = (Button) findViewById(R.id.cancel);
		button_commit = (Button) findViewById(R.id.commit);
		button_getVCode = (Button) findViewById(R.id.getVerificationCode);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				// Only a successful submit closes the screen; after a failure the form stays open
				// for another try.
				if (set_invite_code_success)
					finishactivity(InvitationCodeActivity.this);
			}

		});
		button_getVCode.setOnClickListener(this);
		button_commit.setOnClickListener(this);
		button_cancel.setOnClickListener(this);
		editText_phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// As soon as the field holds a full 11-digit number starting with 1, focus moves
				// to the verification code field.
				if (s.toString().matches(CHECK_PHONE_NUMBER_LENGTH)) {
					editText_vCode.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		inviteCodeAction = new InvitationAction(this);
		inviteCodeAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = inviteCodeAction.getData();
				if (object != null) {
					StatusModel model = (StatusModel) object;
					if (model.getStatus() == 2002) {
						// 2002 is the success branch: the typed invitation code is saved under
						// "inviteCode", the same key read at the end of initWidget, and the server
						// message is shown in either branch. A null reply shows no alert.
						SharedPreferencesBase.getInstance(InvitationCodeActivity.this).saveParams("inviteCode", editText_iCode.getText().toString());
						set_invite_code_success = true;
						alertView.show(R.drawable.request_success, model.getMsg());
					} else {
						set_invite_code_success = false;
						alertView.show(R.drawable.network_error, model.getMsg());
					}
				}
			}
		});

		getCheckNumAction = new InvitationAction(this);
		getCheckNumAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// A null reply shows nothing and leaves the button as it was.
				Object object = getCheckNumAction.getData();
				if (object != null) {
					StatusModel model = (StatusModel) object;
					if (model.getStatus() == 2002) {
						alertView.show(R.drawable.request_success, "发送成功");
						// The countdown starts only after the server confirms the code was sent; the
						// button stays unclickable until it ends.
						button_getVCode.setClickable(false);
						mHandler.post(mRunnable);
					} else {
						alertView.show(R.drawable.network_error, "发送失败");
						button_getVCode.setClickable(true);
					}
				}
			}
		});

		inviteCode = SharedPreferencesBase.getInstance(InvitationCodeActivity.this).getStrParams("inviteCode");
		editText_iCode.setText(TextUtils.isEmpty(inviteCode) == true ? "" : inviteCode);
	}

	class MyRunnable implements Runnable {

		@Override
		public void run() {
			// Each run decrements first and, while the value is still zero or more, shows it and
			// reposts itself 1000 ms later. The first run comes straight after a successful send,
			// so the label reads 59s, 58s, down to 0s. The run after that sees -1, restores COUNT,
			// the original label and clickability, about 60 seconds after the send.
			seconde--;
			if (seconde < 0) {
				seconde = COUNT;
				button_getVCode.setText("获取验证码");
				button_getVCode.setClickable(true);
			} else {
				button_getVCode.setText(seconde + "s" + "后再获取");
				mHandler.postDelayed(mRunnable, 1000);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVerificationCode:
			// Checks run in order: not empty, valid mobile number, network available. The first
			// failure shows a toast and sends nothing; only when all pass is the progress alert
			// shown and the request sent.
			String phoneNum = editText_phoneNum.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNum)) {
				if (ValidateInputUtil.checkMobile(phoneNum)) {
					if (UIApplication.application.isHasNetWork()) {
						alertView.showProgress(R.string.status_sending);
						getCheckNumAction.getVerivicationCode(editText_phoneNum.getText().toString());
					} else {
						ToastView.showToast(R.string.network_error);
					}
				} else {
					ToastView.showToast("请输入正确的手机号");
				}
			} else {
				ToastView.showToast("请输入手机号");
			}
			break;
		case R.id.commit:
			// Commit checks in order: network, no code already stored, checkInput, invitation code
			// present and at most 20 characters, then verification code present. The first failure
			// shows its toast and stops, so a 21-character code is refused before anything is
			// sent.
			if (UIApplication.application.isHasNetWork()) {
				if (!TextUtils.isEmpty(inviteCode)) {
					ToastView.showToast("该设备已填写邀请码");
				} else {
					if (checkInput()) {
						if (!TextUtils.isEmpty(editText_iCode.getText().toString())) {
							if (editText_iCode.getText().toString().length() > 20) {
								ToastView.showToast("邀请码不能超过20位");
							} else {
								if (!TextUtils.isEmpty(editText_vCode.getText().toString())) {
									inviteCodeAction.sendInvititionCode(editText_phoneNum.getText().toString(), editText_vCode.getText().toString(), editText_iCode.getText().toString());
								} else {
									ToastView.showToast("请输入验证码");
								}
							}
						} else {
							ToastView.showToast("请输入邀请码");
						}
					}
				}
			} else {
				ToastView.showToast(R.string.network_error);
			}
			break;
		case R.id.cancel:
			finishactivity(this);
			break;
		}
	}

	/** 检查输入的手机号 */
	public boolean checkInput() {
		// Needs a non-empty number of exactly 11 characters that also passes checkMobile; each
		// failure shows a toast and the method returns false.
		boolean status = false;
		String phoneNumber = editText_phoneNum.getText().toString();
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (editText_phoneNum.getText().length() == 11) {
				if (ValidateInputUtil.checkMobile(phoneNumber)) {
					status = true;
				} else {
					ToastView.showToast("请输入正确的手机号");
				}
			} else {
				ToastView.showToast("请输入正确的手机号");
			}
		} else {
			ToastView.showToast("请输入手机号");
		}

		return status;
	}
}
