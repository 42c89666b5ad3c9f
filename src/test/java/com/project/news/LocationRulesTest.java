/*
 * Checks how the location services register with the platform's LocationManager, by counting the
 * update listeners on its Robolectric shadow. The first test starts the map service twice and then
 * asks for GPS twice through LocationUtil. The second test checks that an upload made while nobody
 * is logged in is not marked done within one update interval.
 */
package com.project.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.project.dao.Calls;
import com.project.service.LocationService;
import com.project.service.MapLocaionService;
import com.project.test.ServerTest;
import com.project.util.LocationUtil;

import apiserver.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Location requests end or are replaced, and a refused upload is not sent again at once. */
public class LocationRulesTest extends ServerTest {

	/**
	 * The shadow's listener list has one entry per open location request, so its size is what both
	 * tests compare.
	 */
	static List<?> requests() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners();
	}

	@Test
	public void locationRequestsDoNotPileUp() {
		ServiceController<MapLocaionService> map = Robolectric.buildService(MapLocaionService.class).create()
				.startCommand(0, 1);
		int one = requests().size(); // no fix yet, so the request stays
		// A second start command, with start id 2, must not add a request: the count stays equal
		// to the one taken after the first.
		map.startCommand(0, 2);
		assertEquals(one, requests().size());
		map.destroy();

		Store.Row me = newUser("13600000001", "secret1");
		loginAs(me);
		LocationUtil util = new LocationUtil(RuntimeEnvironment.getApplication());
		// Two GPS requests in a row are answered by a single fix. Once the saved lat reaches the
		// user's row on the server, no listener may remain.
		util.getLocationByGps();
		util.getLocationByGps();
		fix(116.4, 39.9);
		waitUntil(() -> "39.9".equals(me.s("lat")));
		assertEquals(0, requests().size());
	}

	@Test
	public void refusedUploadWaitsForTheNextInterval() {
		ServiceController<LocationService> loc = Robolectric.buildService(LocationService.class).create();
		fix(116.4, 39.9); // nobody is logged in: the server refuses the upload
		// Advances the main looper by exactly LOCATION_UPDATE_MIN_TIME, the interval the service
		// waits before it uploads again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationService.LOCATION_UPDATE_MIN_TIME));
		assertFalse(Calls.done()); // sent again after the update interval
		// Runs the work still pending before the service is destroyed.
		settle();
		loc.destroy();
	}
}
