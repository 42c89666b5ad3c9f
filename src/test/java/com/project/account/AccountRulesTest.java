/*
 * Checks the refusals the account screens make on bad input: registering, logging in, the
 * forgotten-password steps and binding a phone. Each case asserts the toast shown and that the
 * screen stays on its step. Where it is checked, the server store must have gained no user.
 */
package com.project.account;

import static com.project.account.AccountJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.project.dao.ServerDao;
import com.project.test.ServerTest;
import com.project.ui.BindPhoneActivity;
import com.project.ui.ForgetPassWordActivity;
import com.project.ui.LoginActivity;
import com.project.ui.RegistActivity;

import org.junit.Test;

/** The refusals the account jobs rest on. */
public class AccountRulesTest extends ServerTest {

	@Test
	public void registerRefusesBadInput() {
		// A user already holding 13800000001 makes the later code request for that phone refused
		// as registered.
		newUser("13800000001", "secret1");
		RegistActivity regist = start(RegistActivity.class, null);
		// The local checks come in order, each toast read straight after its click: empty phone, a
		// phone of the wrong format, then a missing code.
		click(regist, R.id.btnNext);
		assertEquals("请输入手机号码", lastToast());
		type(regist, R.id.edPhone, "12345678");
		click(regist, R.id.btnNext);
		assertEquals("手机号码格式不正确", lastToast());
		type(regist, R.id.edPhone, "13800000001");
		click(regist, R.id.btnNext);
		assertEquals("请输入验证码", lastToast());
		click(regist, R.id.btnSmsCode);
		waitUntil(() -> "该手机号已注册".equals(lastToast()));
		// After that refusal the code button stays enabled, unlike a sent code, which disables it
		// for the countdown.
		assertTrue(regist.findViewById(R.id.btnSmsCode).isEnabled());

		type(regist, R.id.edPhone, "13800000002");
		click(regist, R.id.btnSmsCode);
		waitUntil(() -> server.store.first("verify", "phone", "13800000002") != null);
		// A wrong code keeps tvTip hidden, so the password step is not reached.
		type(regist, R.id.edCode, "000000");
		click(regist, R.id.btnNext);
		settle();
		assertEquals(View.GONE, regist.findViewById(R.id.tvTip).getVisibility());
		type(regist, R.id.edCode, smsCode("13800000002"));
		click(regist, R.id.btnNext);
		waitUntil(() -> regist.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
		// At the password step the order is: empty password, two that differ, then a
		// five-character pair refused as too short.
		click(regist, R.id.btnNext);
		assertEquals("请输入密码", lastToast());
		type(regist, R.id.edPhone, "secret1");
		type(regist, R.id.edCode, "secret2");
		click(regist, R.id.btnNext);
		assertEquals("两次输入的密码不一致", lastToast());
		type(regist, R.id.edPhone, "12345");
		type(regist, R.id.edCode, "12345");
		click(regist, R.id.btnNext);
		assertEquals("密码过短，请重新输入", lastToast());
		settle();
		// None of the refusals may have created a user for the phone.
		assertNull(server.store.first("user", "phone", "13800000002"));
	}

	@Test
	public void logInRefusesBadInput() {
		LoginActivity login = start(LoginActivity.class, null);
		// Empty phone, a seven-digit phone and a missing password are refused locally; a
		// well-formed phone with no user gets the server's error toast.
		click(login, R.id.btnLogin);
		assertEquals("请输入手机号码", lastToast());
		type(login, R.id.etPhone, "1380000");
		click(login, R.id.btnLogin);
		assertEquals("手机号码格式不正确", lastToast());
		type(login, R.id.etPhone, "13800000003");
		click(login, R.id.btnLogin);
		assertEquals("请输入密码", lastToast());
		type(login, R.id.etPassword, "secret3");
		click(login, R.id.btnLogin);
		waitUntil(() -> "用户名或密码错误".equals(lastToast()));
		// This third-party button neither closes the screen nor starts anything here.
		click(login, R.id.tvLoginSina);
		settle();
		assertFalse(login.isFinishing());
		assertNull(nextStarted(login));
	}

	@Test
	public void forgottenPasswordRefusals() {
		newUser("13800000004", "secret4");
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class, null);
		TextView title = (TextView) forget.findViewById(R.id.action_bar_title);
		// A three-digit phone is refused locally; an unregistered one is refused by the server,
		// and the title stays off step 2.
		type(forget, R.id.editText, "123");
		click(forget, R.id.btnNext);
		assertEquals("无效手机号码，请重新输入", lastToast());
		type(forget, R.id.editText, "13800000005");
		click(forget, R.id.btnNext);
		waitUntil(() -> "该手机号未注册".equals(lastToast()));
		settle();
		assertNotEquals("找回密码2/3", title.getText().toString());

		type(forget, R.id.editText, "13800000004");
		click(forget, R.id.btnNext);
		waitUntil(() -> "找回密码2/3".equals(title.getText().toString()));
		type(forget, R.id.editText, "000000");
		click(forget, R.id.btnNext);
		// A wrong code keeps the title at step 2.
		settle();
		assertEquals("找回密码2/3", title.getText().toString());
		type(forget, R.id.editText, smsCode("13800000004"));
		click(forget, R.id.btnNext);
		waitUntil(() -> "找回密码3/3".equals(title.getText().toString()));
		// A five-character password is refused locally at step 3.
		type(forget, R.id.editText, "12345");
		click(forget, R.id.btnNext);
		assertEquals("输入有误，请重新输入", lastToast());
		assertFalse(forget.isFinishing());
		// Since the code typed at step 2 is no longer current, the new password is then refused
		// with the code error toast.
		new ServerDao(forget).getSmsCode("13800000004", ServerDao.Type_VerifyCode_SeekPassword, null);
		settle(); // a newer code replaces the one checked
		type(forget, R.id.editText, "secret5");
		click(forget, R.id.btnNext);
		waitUntil(() -> "验证码错误".equals(lastToast()));
		settle();
		assertFalse(forget.isFinishing());
		// Back at step 3 returns to step 2 instead of closing the screen.
		forget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		forget.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("找回密码2/3", title.getText().toString());
		assertFalse(forget.isFinishing());
	}

	@Test
	public void bindPhoneRefusals() {
		newUser("13800000006", "secret6");
		loginAs(newUser("", ""));
		// With isRegister false, the skip text is hidden.
		BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent().putExtra("isRegister", false));
		assertEquals(View.GONE, bind.findViewById(R.id.action_bar_right_btn_text).getVisibility());
		// The order is: empty fields, a seven-digit phone, a five-character password, then a code
		// request for a registered phone.
		click(bind, R.id.btnCommic);
		assertEquals("输入有误，请重新输入", lastToast());
		type(bind, R.id.etPhone, "1380000");
		type(bind, R.id.etSmsCode, "123456");
		type(bind, R.id.etPassword, "secret7");
		click(bind, R.id.btnCommic);
		assertEquals("错误手机号码，请重新输入", lastToast());
		type(bind, R.id.etPhone, "13800000007");
		type(bind, R.id.etPassword, "12345");
		click(bind, R.id.btnCommic);
		assertEquals("密码过短，请重新输入", lastToast());
		type(bind, R.id.etPhone, "13800000006");
		click(bind, R.id.btnGetSmsCode);
		waitUntil(() -> "该手机号已注册".equals(lastToast()));

		// With isRegister true, tapping skip closes the screen at once.
		bind = start(BindPhoneActivity.class, new Intent().putExtra("isRegister", true));
		click(bind, R.id.action_bar_right_btn_text);
		assertTrue(bind.isFinishing());
	}
}
