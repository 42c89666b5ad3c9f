package com.project.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.project.bean.User;
import com.project.dao.Calls;
import com.project.dao.ServerDao;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.Store;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs a test class against the API server stand-in, started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ApiServer().start(0);
		System.setProperty("api.server", "http://127.0.0.1:" + server.port());
	}

	@Before
	public void forgetEarlierCalls() {
		Calls.forget();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (network callbacks arrive there). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out");
	}

	/** Lets the calls in flight finish, with all that their callbacks start. */
	protected static void settle() {
		waitUntil(Calls::done);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Makes path answer 300 ms late with its own answer; gives back the handler that answers at once. */
	protected static ApiServer.Handler slow(String path) {
		ApiServer.Handler[] own = new ApiServer.Handler[1];
		own[0] = server.route(path, req -> {
			try {
				server.store.wait(300);
			} catch (InterruptedException e) {
			}
			return own[0].handle(req);
		});
		return own[0];
	}

	protected static Store.Row newUser(String phone, String password) {
		synchronized (server.store) {
			return AccountApi.newUser(server, phone, password, phone);
		}
	}

	/** Saves the user on the device as LoginActivity does after a log in. */
	protected static ServerDao loginAs(Store.Row user) {
		ServerDao dao = new ServerDao(RuntimeEnvironment.getApplication());
		dao.saveHost("http://api.server.example/api.php");
		dao.saveAccountId(user.s("id"));
		dao.saveUser(new Gson().fromJson(new Gson().toJson(AccountApi.user(user)), User.class));
		return dao;
	}

	protected static String smsCode(String phone) {
		return server.store.first("verify", "phone", phone).s("code");
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Feeds the location stand-in a GPS fix. */
	protected static void fix(double lon, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
		settle();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
