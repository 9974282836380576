/*
 * Prints the visible text of whatever screen the launch flow settles on, which makes the app's
 * state readable from the console.
 */
package com.pl.loseit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import challenges.ChallengeServer;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, beside the stand-in challenge server: launches the
 * launcher activity, lets the main looper run, follows the screens it opens and prints the last.
 * Not a test; the README's start command runs it (mvn -B -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		HttpServer server = ChallengeServer.start(Integer.getInteger("http.proxyPort"));
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Five seconds covers the 2-second splash delay and a server reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Each started intent names the next activity, which is built with that intent. The loop
		// ends on the first screen that starts nothing.
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		server.stop(0);
	}

	private static void print(View view) {
		// isShown skips views that are hidden or inside hidden parents. Buttons are TextViews, so
		// their labels print too.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Walks the tree depth-first in child order, so the text prints in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
