package com.minelin.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class schedulerActivityTest {
	File file;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		file = new File(Environment.getExternalStorageDirectory(), "SCHDirectory/SCHLesson.xml");
	}

	static String text(schedulerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartCreatesEmptyFileAndShowsToday() throws Exception {
		schedulerActivity a = Robolectric.buildActivity(schedulerActivity.class).setup().get();

		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		assertEquals("days", root.getTagName());
		assertFalse(root.hasChildNodes());
		Calendar now = Calendar.getInstance();
		String today = a.getResources().getStringArray(R.array.days_array)[now.get(Calendar.DAY_OF_WEEK) - 1];
		assertEquals(today + " - " + new SimpleDateFormat("yyyy. MM. dd.").format(now.getTime()), text(a, R.id.weekday));
		assertEquals(today, text(a, R.id.dates));
		assertEquals("1", text(a, R.id.numbers));
		assertEquals("Odd", text(a, R.id.oddeven));
		assertEquals(0, ((ListView) a.findViewById(R.id.lay2)).getAdapter().getCount());
	}
}
