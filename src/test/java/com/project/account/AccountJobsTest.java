/*
 * Drives each account flow of the app through its real activities under Robolectric: first launch
 * and the guide, registering, phone login, third-party login, the forgotten-password steps,
 * binding a phone, changing a password and the settings screen. Each test makes its own users in
 * the inherited server store and acts on the screens with the static helpers here. It then checks
 * what the screens did, and what changed in the store or in the account id the app keeps on the
 * device. AccountRulesTest reuses the click helper.
 */
package com.project.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.dao.LocalDao;
import com.project.dao.ServerDao;
import com.project.test.ServerTest;
import com.project.ui.AboutActivity;
import com.project.ui.BindPhoneActivity;
import com.project.ui.ChangePassWordActivity;
import com.project.ui.FeedBackActivity;
import com.project.ui.ForgetPassWordActivity;
import com.project.ui.IndexActivity;
import com.project.ui.LauncherActivity;
import com.project.ui.LauncherGuiderActivity;
import com.project.ui.LoginActivity;
import com.project.ui.RegistActivity;
import com.project.ui.SettingsActivity;
import com.project.ui.WebViewActivity;

import apiserver.Store;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, each from its start through the real screens. */
public class AccountJobsTest extends ServerTest {

	/**
	 * Fires the view's click listener; an id absent from the activity's layout makes findViewById
	 * return null and the call throw NullPointerException.
	 */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Takes the intent nextStarted returns for from and compares its target class name; a null
	 * intent, or one with no component such as a bare tel: intent, throws NullPointerException
	 * instead of failing the assertion.
	 */
	public static void assertStarted(Class<?> cls, Activity from) {
		assertEquals(cls.getName(), nextStarted(from).getComponent().getClassName());
	}

	/**
	 * Moves the main looper's clock forward by millis and runs the tasks that fall due in that
	 * span; the launcher tests need 2000 ms of it before the next screen has been started, and
	 * pass(0) runs only what is already due.
	 */
	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Binds the phone on BindPhoneActivity with the code the server sent; waits for it to close. */
	public static void bindPhone(BindPhoneActivity bind, String phone, String password) {
		type(bind, R.id.etPhone, phone);
		click(bind, R.id.btnGetSmsCode);
		// The wait for a verify row for this phone keeps the code typed next from being read
		// before the request has reached the store.
		waitUntil(() -> server.store.first("verify", "phone", phone) != null);
		type(bind, R.id.etSmsCode, smsCode(phone));
		type(bind, R.id.etPassword, password);
		click(bind, R.id.btnCommic);
		// Only the closing is awaited here; callers check the result code and where the phone was
		// stored.
		waitUntil(bind::isFinishing);
	}

	/** Logs in on LoginActivity; the screen closes only on success. */
	static LoginActivity logIn(String phone, String password) {
		// Uses settle instead of waiting for the close, because a refused login leaves the screen
		// open; callers read isFinishing to learn the outcome.
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.etPhone, phone);
		type(login, R.id.etPassword, password);
		click(login, R.id.btnLogin);
		settle();
		return login;
	}

	/**
	 * Returns the account id saved on the device for the current login; tests compare it with a
	 * server user's id and expect null after logging out.
	 */
	static String accountId() {
		return new ServerDao(RuntimeEnvironment.getApplication()).getAccountid();
	}

	@Test
	public void firstStartShowsGuideThenLoginOrMain() {
		// With nothing saved yet, 2000 ms on the launcher's clock must lead to the guide.
		LauncherActivity launcher = start(LauncherActivity.class, null);
		pass(2000);
		assertStarted(LauncherGuiderActivity.class, launcher);
		LauncherGuiderActivity guide = start(LauncherGuiderActivity.class, null);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide has three pages, and the bottom buttons stay hidden until the last page, index
		// 2, is shown.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, guide.findViewById(R.id.layoutBottom).getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.layoutBottom).getVisibility());
		click(guide, R.id.btnLogin);
		assertStarted(LoginActivity.class, guide);

		// On the second launch the guide is not shown again and, with no login yet, the launcher
		// goes to login; once loginAs has run, the third launch goes straight to the main screen.
		launcher = start(LauncherActivity.class, null);
		pass(2000);
		assertStarted(LoginActivity.class, launcher);
		loginAs(newUser("13900000001", "secret1"));
		launcher = start(LauncherActivity.class, null);
		pass(2000);
		assertStarted(IndexActivity.class, launcher);
	}

	@Test
	public void registerFromGuideEndsLoggedInOnMain() {
		String phone = "13900000002";
		LauncherGuiderActivity guide = start(LauncherGuiderActivity.class, null);
		click(guide, R.id.btnRegist);
		// The intent is kept so that the registration result can later be handed back to the guide
		// as if returning from it.
		Intent toRegist = nextStarted(guide);
		RegistActivity regist = start(RegistActivity.class, toRegist);
		click(regist, R.id.tvXieyi);
		assertStarted(WebViewActivity.class, regist);

		type(regist, R.id.edPhone, phone);
		click(regist, R.id.btnSmsCode);
		Button sms = (Button) regist.findViewById(R.id.btnSmsCode);
		// Once the code is sent, the button text begins with the retry wording and the button
		// stays disabled during the countdown.
		waitUntil(() -> sms.getText().toString().startsWith("重新获取"));
		assertFalse(sms.isEnabled());
		type(regist, R.id.edCode, smsCode(phone));
		click(regist, R.id.btnNext);
		// tvTip appears when the code is accepted and the screen switches to its password step,
		// where edPhone and edCode are reused for the password and its repeat.
		waitUntil(() -> regist.findViewById(R.id.tvTip).getVisibility() == View.VISIBLE);
		type(regist, R.id.edPhone, "secret2");
		type(regist, R.id.edCode, "secret2");
		click(regist, R.id.btnNext);
		// settle lets the register request finish, then 2500 ms on the looper's clock lets the
		// delayed close run before it is checked.
		settle();
		pass(2500);
		assertTrue(regist.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

		// Handing RESULT_OK and the register screen's result intent to the guide must close it,
		// open the main screen and save the new server user's id as the account id.
		shadowOf(guide).receiveResult(toRegist, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
		waitUntil(guide::isFinishing);
		assertStarted(IndexActivity.class, guide);
		assertEquals(server.store.first("user", "phone", phone).s("id"), accountId());
		// A fresh main screen stays open, since a login is now held.
		assertFalse(start(IndexActivity.class, null).isFinishing());
	}

	@Test
	public void logInWithPhoneThenNextStartGoesToMain() throws Exception {
		Store.Row u = newUser("13900000003", "secret3");
		// The saved phone is what the login field must show; the versions value is saved before
		// the launch whose next intent starts the login screen.
		new ServerDao(RuntimeEnvironment.getApplication()).saveLastLoginPhone("13900000003");
		new LocalDao(RuntimeEnvironment.getApplication()).saveCurrentVersions(1);
		LauncherActivity launcher = start(LauncherActivity.class, null);
		pass(2000);
		LoginActivity login = start(LoginActivity.class, nextStarted(launcher));
		assertEquals("13900000003", ((TextView) login.findViewById(R.id.etPhone)).getText().toString());
		type(login, R.id.etPassword, "wrong1");
		click(login, R.id.btnLogin);
		// A wrong password gives the server's error toast and leaves the screen open for a retry.
		waitUntil(() -> "用户名或密码错误".equals(lastToast()));
		assertFalse(login.isFinishing());
		type(login, R.id.etPassword, "secret3");
		click(login, R.id.btnLogin);
		waitUntil(login::isFinishing);
		assertStarted(IndexActivity.class, login);
		assertEquals(u.s("id"), accountId());
		String first = new ServerDao(login).getLoginFirst();
		// Sleeping more than a second of real time means a login time rewritten from the clock
		// would no longer match.
		Thread.sleep(1100);
		assertEquals(first, new ServerDao(login).getLoginFirst()); // the first log in's time is kept

		launcher = start(LauncherActivity.class, null);
		pass(2000);
		assertStarted(IndexActivity.class, launcher);
	}

	@Test
	public void logInThroughQqAsksForPhoneOnlyWithoutOne() {
		// Sets the third-party uid and nickname for this test only; the finally block clears them
		// so other tests in the same JVM do not see them.
		System.setProperty("umeng.uid", "qq-7");
		System.setProperty("umeng.name", "小七");
		try {
			LoginActivity login = start(LoginActivity.class, null);
			type(login, R.id.etPhone, "13900000009");
			type(login, R.id.etPassword, "wrong9");
			click(login, R.id.btnLogin); // a failed phone log in first
			settle();
			// The third-party login makes a server user named by the nickname; lacking a phone, it
			// leads to BindPhoneActivity while its id is already saved as the account.
			click(login, R.id.tvLoginQQ);
			waitUntil(() -> server.store.first("user", "user", "小七") != null);
			settle();
			assertStarted(BindPhoneActivity.class, login);
			Store.Row u = server.store.first("user", "user", "小七");
			assertEquals(u.s("id"), accountId());

			// Once the server row has a phone, the same third-party login closes and opens the
			// main screen instead.
			u.set("phone", "13900000004");
			login = start(LoginActivity.class, null);
			click(login, R.id.tvLoginQQ);
			waitUntil(login::isFinishing);
			assertStarted(IndexActivity.class, login);
		} finally {
			System.clearProperty("umeng.uid");
			System.clearProperty("umeng.name");
		}
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		String phone = "13900000005";
		newUser(phone, "oldpass");
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tvForgetPassword);
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class, nextStarted(login));
		// The title marks the step: 2/3 after the phone is accepted and 3/3 after the code, while
		// the single editText takes the phone, the code and the new password in turn.
		TextView title = (TextView) forget.findViewById(R.id.action_bar_title);
		type(forget, R.id.editText, phone);
		click(forget, R.id.btnNext);
		waitUntil(() -> "找回密码2/3".equals(title.getText().toString()));
		type(forget, R.id.editText, smsCode(phone));
		click(forget, R.id.btnNext);
		waitUntil(() -> "找回密码3/3".equals(title.getText().toString()));
		type(forget, R.id.editText, "newpass");
		click(forget, R.id.btnNext);
		waitUntil(forget::isFinishing);

		// The old password is now refused with the error toast, and the new one logs in.
		assertFalse(logIn(phone, "oldpass").isFinishing());
		assertEquals("用户名或密码错误", lastToast());
		assertTrue(logIn(phone, "newpass").isFinishing());
	}

	@Test
	public void bindPhoneToAThirdPartyAccount() {
		// Empty phone and password give a user like a third-party account that has no phone yet.
		Store.Row u = newUser("", "");
		loginAs(u);
		// With isRegister true, the action bar's right text offers skipping.
		BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent().putExtra("isRegister", true));
		TextView skip = (TextView) bind.findViewById(R.id.action_bar_right_btn_text);
		assertEquals(View.VISIBLE, skip.getVisibility());
		assertEquals("跳过", skip.getText().toString());
		bindPhone(bind, "13900000006", "secret6");
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		// Binding writes the phone into the server row and the cached user, and the chosen
		// password then works for phone login.
		assertEquals("13900000006", u.s("phone"));
		assertEquals("13900000006", new ServerDao(bind).getCacheUser().phone);
		assertTrue(logIn("13900000006", "secret6").isFinishing());
	}

	@Test
	public void changePasswordFromSettings() {
		loginAs(newUser("13900000007", "oldpass"));
		SettingsActivity settings = start(SettingsActivity.class, null);
		click(settings, R.id.btnChangePassWord);
		ChangePassWordActivity change = start(ChangePassWordActivity.class, nextStarted(settings));
		assertEquals(null, nextStarted(change));
		type(change, R.id.edPassWordOld, "badpass");
		type(change, R.id.edPassWordNew, "newpass");
		click(change, R.id.btnCommic);
		// The wrong old password is refused and the screen stays; the retry retypes only the old
		// password and keeps the new one entered before.
		waitUntil(() -> "原密码错误".equals(lastToast()));
		assertFalse(change.isFinishing());
		type(change, R.id.edPassWordOld, "oldpass");
		click(change, R.id.btnCommic);
		waitUntil(change::isFinishing);
		assertTrue(logIn("13900000007", "newpass").isFinishing());
	}

	@Test
	public void settingsScreen() throws Exception {
		Store.Row u = newUser("13900000008", "secret8");
		loginAs(u);
		SettingsActivity settings = start(SettingsActivity.class, null);
		assertEquals("1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		// One cached byte under a made-up URL gives clearing something to remove; the dialog's
		// positive button confirms, and pass(0) runs the posted work before the file must be gone.
		cache.save("http://h/a.jpg", new ByteArrayInputStream(new byte[] { 1 }), null);
		click(settings, R.id.benClearCache);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pass(0);
		assertFalse(cache.get("http://h/a.jpg").exists());
		click(settings, R.id.btnAbout);
		assertStarted(AboutActivity.class, settings);
		// Checking the version toasts that the app is already current.
		click(settings, R.id.btnCheckVersion);
		assertEquals("当前为最新版", lastToast());

		click(settings, R.id.btnFeedBack);
		FeedBackActivity feedback = start(FeedBackActivity.class, nextStarted(settings));
		// Empty feedback is refused; the toast, the submit and the close are all checked without
		// waiting, so those steps finish within the click.
		click(feedback, R.id.btnCommic);
		assertEquals("输入有误，请重新输入", lastToast());
		type(feedback, R.id.edit, "很好用");
		click(feedback, R.id.btnCommic);
		assertEquals("信息提交成功", lastToast());
		assertTrue(feedback.isFinishing());

		// The push id field is set to x so that the logout resetting it to 0 can be waited on.
		u.put("jpush_id", "x");
		click(settings, R.id.btnExit);
		Dialog sheet = ShadowDialog.getLatestDialog();
		ArrayList<View> items = new ArrayList<View>();
		// findViewsWithText matches any view whose text contains 退出, so several may match; the
		// last one found is the button clicked.
		sheet.getWindow().getDecorView().findViewsWithText(items, "退出", View.FIND_VIEWS_WITH_TEXT);
		items.get(items.size() - 1).performClick();
		waitUntil(() -> "0".equals(u.s("jpush_id")));
		// After logout the saved account id is gone, settings closes and login opens.
		assertEquals(null, accountId());
		assertTrue(settings.isFinishing());
		assertStarted(LoginActivity.class, settings);
	}
}
