package com.project.dao;

/** Tells the tests whether any ServerDao call is still on its way. */
public class Calls {
	public static boolean done() {
		return MyResponse.inFlight.isEmpty();
	}

	/** Forgets the calls of an earlier test, whose main looper is gone. */
	public static void forget() {
		MyResponse.inFlight.clear();
	}
}
