/*
 * Starts the splash activity and advances the main looper five seconds so its delayed start fires.
 * It then builds the activity the splash asked for and prints that screen's visible texts.
 */
package com.project.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.ui.LauncherActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: runs LauncherActivity through its splash against the server stand-in and prints
 * the screen that opens with its texts. Run with: mvn -q test -Dtest=Start
 */
public class Start extends ServerTest {
	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		System.out.println("API server stand-in: http://127.0.0.1:" + server.port() + "/api.php");
		// This is simulated time, not a real wait. If the splash starts nothing within it, the
		// next started intent is null and the test fails on it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The screen class is read from the intent's explicit component.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view prints its text if it has any, or else its content description in brackets. Every
		// line is indented two spaces whatever the depth, and children are printed depth first in
		// child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("  [" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
