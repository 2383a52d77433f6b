package com.dallezo.opendoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.dallezo.opendoor.service.XXService;

/** What the device does for the app under Robolectric: it binds the app's services. */
public class Host {

	/** Creates the chat service and hands its binder to every bindService call, as Android would. */
	public static XXService bindChatService() {
		Application app = RuntimeEnvironment.getApplication();
		XXService service = Robolectric.buildService(XXService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XXService.class),
				service.onBind(new Intent(app, XXService.class)));
		return service;
	}
}
