/*
 * Checks that a ServerDao call whose server cannot be reached still ends in start then finish,
 * with a failed message. The api.server property is aimed at a closed port and restored
 * afterwards.
 */
package com.project.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.heiyue.net.NetResponse;
import com.heiyue.net.RequestCallBack;
import com.project.bean.User;
import com.project.test.ServerTest;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** MyResponse's rules, through ServerDao against the server stand-in. */
public class MyResponseTest extends ServerTest {
	static class Recorder<T> implements RequestCallBack<T> {
		final List<String> calls = new ArrayList<String>();
		NetResponse<T> result;

		@Override
		public void start() {
			calls.add("start");
		}

		@Override
		public void finish(NetResponse<T> result) {
			calls.add("finish");
			this.result = result;
		}
	}

	/**
	 * Settles after the result so any extra callback would be recorded, then requires exactly one
	 * start and one finish.
	 */
	private static <T> NetResponse<T> await(Recorder<T> r) {
		waitUntil(() -> r.result != null);
		settle();
		assertEquals("[start, finish]", r.calls.toString());
		return r.result;
	}

	@Test
	public void transportFailureEndsInFinish() throws Exception {
		int port;
		// Binding port 0 and closing the socket yields a port with nothing listening, so the login
		// connection fails.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("api.server", "http://127.0.0.1:" + port);
		try {
			Recorder<User> login = new Recorder<User>();
			new ServerDao(RuntimeEnvironment.getApplication()).login("13900000003", "x", login, true);
			NetResponse<User> result = await(login);
			assertFalse(result.netMsg.success);
			assertNotNull(result.netMsg.msg);
		} finally {
			System.setProperty("api.server", "http://127.0.0.1:" + server.port());
		}
	}
}
