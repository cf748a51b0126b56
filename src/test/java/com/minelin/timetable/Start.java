package com.minelin.timetable;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, as the README says: the launcher activity opens with external storage
 * mounted, its fade runs to the end, and the screen it opens is started and printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.minelin.timetable");
		splashActivity splash = Robolectric.buildActivity(splashActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		schedulerActivity screen = Robolectric.buildActivity(schedulerActivity.class, next).setup().get();

		System.out.println("Opened " + next.getComponent().getShortClassName() + ": "
				+ ((TextView) screen.findViewById(R.id.weekday)).getText() + ", week "
				+ ((TextView) screen.findViewById(R.id.numbers)).getText() + " "
				+ ((TextView) screen.findViewById(R.id.oddeven)).getText() + ", shown day "
				+ ((TextView) screen.findViewById(R.id.dates)).getText() + " with "
				+ ((ListView) screen.findViewById(R.id.lay2)).getCount() + " lessons");
	}
}
