/*
 * Checks the launch screen. The app's launcher intent opens the splash activity, and once its fade
 * ends the splash starts the scheduler and finishes. Pausing clears the fade on linearlay1, and
 * resuming starts it again.
 */
package com.minelin.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class splashActivityTest {

	@Test
	public void launcherFadeEndOpensSchedulerAndFinishes() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.minelin.timetable");
		assertEquals(splashActivity.class.getName(), launch.getComponent().getClassName());
		splashActivity splash = Robolectric.buildActivity(splashActivity.class, launch).setup().get();
		// Idling the main looper lets the fade run to its end, which is what starts the scheduler.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(schedulerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pauseClearsTheFadeAndResumeStartsItAgain() {
		// frames then come only as the clock moves, so the fade is still running when paused
		ShadowChoreographer.setPaused(true);
		ActivityController<splashActivity> controller = Robolectric.buildActivity(splashActivity.class).setup();
		View lay1 = controller.get().findViewById(R.id.linearlay1);
		assertNotNull(lay1.getAnimation());

		// The animation is checked on the view itself: pause must clear it and resume must set a
		// new one.
		controller.pause();
		assertNull(lay1.getAnimation());
		controller.resume();
		assertNotNull(lay1.getAnimation());
	}
}
