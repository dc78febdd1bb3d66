/*
 * Runs two server calls in the background, chosen by doType. Each public method stores its inputs,
 * sets the mode and calls execute(true). doInbackground then calls the matching HttpRequestHelper
 * method and passes the result to update.
 */
package net.dravator.main.action;

import android.content.Context;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpRequestHelper;

public class InvitationAction extends BaseAction {

	/**
	 * Zero matches neither mode, so doInbackground does nothing if it runs before either public
	 * method is called.
	 */
	private int doType = 0;
	private final static int GET_VERIVICATION_CODE = 1;
	private final static int SEND_INVITITION_CODE = 2;
	
	private String phoneNum;
	private String phoneNum_user;
	private String iCode;
	private String vCode;

	public InvitationAction(Context context) {
		super(context);
	}

	public void getVerivicationCode(String phoneNum) {
		doType = GET_VERIVICATION_CODE;
		this.phoneNum = phoneNum;
		execute(true);
	}

	public void sendInvititionCode(String phoneNum_user,String vCode,String iCode) {
		doType = SEND_INVITITION_CODE;
		this.phoneNum_user = phoneNum_user;
		this.vCode= vCode;
		this.iCode = iCode;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		switch (doType) {
		case GET_VERIVICATION_CODE:
			Object verifyCode = HttpRequestHelper.getVerivicationCode(phoneNum);
			// The raw helper result goes to update unchanged, whatever its type, null included.
			update(verifyCode);
			break;
		case SEND_INVITITION_CODE:
			update(HttpRequestHelper.sendInvititionCode(phoneNum_user, vCode, iCode));
			break;
		default:
			break;
		}

	}

}
