/*
 * Builds a name field, a numeric level field preset to 1 and a login button in code. The login
 * button saves the user as JSON under userInfo, broadcasts the change, and finishes with the name
 * as the result.
 */
package com.standin.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import net.dravator.temp.bean.UserModel;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * Stand-in for the sign-in screen (none exists in the code): stores the user where
 * UIApplication.getUserModel() reads it, sends the "userChange" + appSign broadcast and
 * returns the name to the caller.
 */
public class SignInActivity extends Activity {

	private EditText etName, etLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		etName = new EditText(this);
		etName.setHint("用户名");
		etLevel = new EditText(this);
		etLevel.setInputType(InputType.TYPE_CLASS_NUMBER);
		etLevel.setText("1");
		Button btnLogin = new Button(this);
		btnLogin.setText("登录");
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		root.addView(etName);
		root.addView(etLevel);
		root.addView(btnLogin);
		setContentView(root);
	}

	private void login() {
		String name = etName.getText().toString().trim();
		String level = etLevel.getText().toString().trim();
		UserModel user = new UserModel();
		user.setUserName(name);
		user.setLevel(TextUtils.isEmpty(level) ? 1 : Integer.parseInt(level));
		SharedPreferencesBase.getInstance(this).saveParams("userInfo", new Gson().toJson(user));
		String pkg = getPackageName();
		sendBroadcast(new Intent("userChange" + pkg.substring(pkg.lastIndexOf(".") + 1)));
		setResult(RESULT_OK, new Intent().putExtra("userName", name));
		finish();
	}
}
