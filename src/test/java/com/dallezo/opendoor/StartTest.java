/*
 * Checks the entry path: the launcher intent resolves to HelloActivity, which after its delay
 * starts LoginActivity with autoLogin set and finishes. The login form built from that intent must
 * have its username, password and submit views.
 */
package com.dallezo.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher opens the splash, whose update check leads on to the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenLoginForm() {
		Host.bindChatService();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dallezo.opendoor");
		assertNotNull(launch);
		assertEquals(HelloActivity.class.getName(), launch.getComponent().getClassName());

		Activity splash = Robolectric.buildActivity(HelloActivity.class, launch).setup().get();
		assertNotNull(splash.findViewById(android.R.id.content));
		// Advances the main looper 2.1 s, running every main-thread task due in that span, so the
		// splash gets to start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The splash asks the login form to log in automatically.
		assertTrue(next.getBooleanExtra("autoLogin", false));
		assertTrue(splash.isFinishing());

		// Built with the very intent the splash sent, so autoLogin is true during setup.
		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertNotNull((EditText) login.findViewById(R.id.login_userName));
		assertNotNull((EditText) login.findViewById(R.id.login_passWord));
		assertNotNull(login.findViewById(R.id.login_savaBt));
	}
}
