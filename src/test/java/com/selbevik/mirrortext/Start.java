/*
 * Runs the app's start path under Robolectric and prints what it finds: the boot broadcast, the
 * service it is expected to start, and the launcher activity's views. contacts() with no pairs
 * registers an empty contacts provider before anything queries it.
 */
package com.selbevik.mirrortext;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric: boot, the service it starts, the launcher screen printed. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppTest.contacts();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		// create() registers the SMS receiver, as happens on a device after boot.
		Robolectric.buildService(ServiceCommunicator.class, service).create();
		System.out.println("started " + service.getComponent().getClassName());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ViewGroup layout = (ViewGroup) Robolectric.buildActivity(screen, launch).setup().get().findViewById(android.R.id.content);
		// The content frame's first child is the root of the activity's inflated layout, and its
		// children are printed one per line.
		layout = (ViewGroup) layout.getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) System.out.println(layout.getChildAt(i));
	}
}
