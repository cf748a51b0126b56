/*
 * Common Activity base extended by the app's screens, holding one shared string constant.
 */
package com.minelin.timetable;

import android.app.Activity;

public class mainActivity extends Activity {
	public static final String PREFERENCES_DATE = "Set Date";

}
