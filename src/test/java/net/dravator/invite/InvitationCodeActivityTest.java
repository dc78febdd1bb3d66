/*
 * Drives the invitation-code screen against a local NewsServer, which issues verification codes
 * and stores submissions. askCode fills in the phone number, asks for a code and waits for the
 * countdown text; after that, server.captchaFor returns the code that was issued. One test submits
 * a wrong code, then the right one, then reopens the screen. The other checks that a ten-digit
 * number is refused before any request is sent.
 */
package net.dravator.invite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.InvitationCodeActivity;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {
	private static final String PHONE = "13800000001";
	private NewsServer server;
	private InvitationCodeActivity act;
	private Button getCode;

	@Before
	public void setUp() {
		server = TestHost.startServer();
		// This must run before the activity starts, because the screen sends its requests to
		// appConfing[0]; the trailing slash lets request paths be appended directly.
		TempHttpParams.appConfing[0] = server.base() + "/";
		act = TestHost.start(InvitationCodeActivity.class, null);
		getCode = (Button) act.findViewById(R.id.getVerificationCode);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void type(int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	private void askCode() throws Exception {
		type(R.id.phoneNumber, PHONE);
		getCode.performClick();
		// The countdown suffix appears only after the code request has been accepted, so once this
		// wait ends the server holds a code for PHONE.
		TestHost.waitFor(() -> getCode.getText().toString().endsWith("后再获取"));
	}

	private String alert() {
		// Collects every text shown under the alert view; with nothing shown it renders as "[]",
		// which the second test compares against.
		return TestHost.texts(act.findViewById(R.id.alertView)).toString();
	}

	private String kept() {
		// Returns an empty string while no invitation code has been stored.
		return SharedPreferencesBase.getInstance(act).getStrParams("inviteCode", "");
	}

	@Test
	public void wrongCodeIsRefusedRightCodeKeepsInvitationAndCloses() throws Exception {
		askCode();
		// Prefixing "x" gives a code that cannot match the issued one.
		type(R.id.verificationCode, "x" + server.captchaFor(PHONE));
		type(R.id.invitationCode, "ABC123");
		act.findViewById(R.id.commit).performClick();
		TestHost.waitFor(() -> alert().contains("验证码错误"));
		// Advancing the looper three seconds lets any delayed close fire; after a refused code the
		// screen must stay open with nothing stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(act.isFinishing());
		assertEquals("", kept());
		type(R.id.verificationCode, server.captchaFor(PHONE));
		act.findViewById(R.id.commit).performClick();
		TestHost.waitFor(() -> "ABC123".equals(kept()));
		assertTrue(alert().contains("邀请码提交成功"));
		// After a success, the same three-second advance is what lets the screen finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(act.isFinishing());
		// A new screen shows the stored code, and a second commit is answered by a toast.
		act = TestHost.start(InvitationCodeActivity.class, null);
		assertEquals("ABC123", ((EditText) act.findViewById(R.id.invitationCode)).getText().toString());
		act.findViewById(R.id.commit).performClick();
		assertEquals("该设备已填写邀请码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tenDigitPhoneIsRefusedBeforeAnyRequest() throws Exception {
		type(R.id.phoneNumber, "1380000000");
		getCode.performClick();
		TestHost.settle();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// Null means the server never issued a code for this number.
		assertNull(server.captchaFor("1380000000"));
		assertEquals("[]", alert());
		type(R.id.verificationCode, "123456");
		type(R.id.invitationCode, "ABC123");
		act.findViewById(R.id.commit).performClick();
		TestHost.settle();
		// Two toasts: one from the refused phone tap and one from this commit, while the alert
		// stays empty.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("[]", alert());
	}
}
