package com.dallezo.opendoor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dallezo.opendoor.service.XXService;

import stubserver.StubServer;

/** What the device and the network do for the app under Robolectric. */
public class Host {

	/** Starts the backend and chat server stand-in once for the whole test run. */
	public static void startServer() {
		StubServer.startOnce();
	}

	/** Creates the chat service and hands its binder to every bindService call, as Android would. */
	public static XXService bindChatService() {
		Application app = RuntimeEnvironment.getApplication();
		XXService service = Robolectric.buildService(XXService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XXService.class),
				service.onBind(new Intent(app, XXService.class)));
		return service;
	}

	/** Runs the main thread's queue until the condition holds (background work and the network take real time). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/**
	 * Lets the app's background tasks finish and their results land before a test ends, so that none
	 * lands in the next test (a late blacklist reply would log that test's chat service in).
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		long end = System.currentTimeMillis() + 15000;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
