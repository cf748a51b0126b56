/*
 * Checks the scheduler screen under Robolectric against a lessons XML file on mounted external
 * storage, and shares its helpers with the editor tests. Each test writes the file with write and
 * lesson, or lets the app create it. It then builds the activity with start, drives it through
 * options-menu items and buttons, and reads back the rendered rows and header texts. Because the
 * shown day depends on the real current weekday, tests use today to put lessons on the day that
 * opens first.
 */
package com.minelin.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class schedulerActivityTest {
	/**
	 * Indexed by Calendar day number minus one: index 0 is Sunday (1) and index 6 is Saturday (7),
	 * matching the day ids used by lesson and the day1 to day7 menu items.
	 */
	static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	/**
	 * Set by mount and read by write, stored and the first-start check, including from
	 * addnewActivityTest.
	 */
	static File file;
	/**
	 * Calendar day number, 1 for Sunday to 7 for Saturday, read once when the class loads.
	 */
	static int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

	@Before
	public void mountStorage() {
		mount();
	}

	static void mount() {
		// The mounted state must be set before the activity starts; the path below is where the
		// app keeps its file, as the first-start test shows by parsing it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		file = new File(Environment.getExternalStorageDirectory(), "SCHDirectory/SCHLesson.xml");
	}

	static void write(String... lessons) throws Exception {
		// The directory is missing on a fresh run. writeString replaces any earlier content, so
		// each call writes the whole file.
		file.getParentFile().mkdirs();
		// Lessons are joined with no whitespace between elements; with no arguments the root is
		// empty.
		Files.writeString(file.toPath(), "<?xml version='1.0' encoding='UTF-8' ?><days>" + String.join("", lessons) + "</days>");
	}

	/**
	 * The day is written to the id attribute; code, kredits, description and needs are fixed at
	 * C1, 3, Lab and Pen, which the stored and details checks expect.
	 */
	static String lesson(int day, String name, String start, String end, String place) {
		return "<lesson id=\"" + day + "\"><name>" + name + "</name><code>C1</code><starttime>" + start
				+ "</starttime><endtime>" + end + "</endtime><place>" + place
				+ "</place><kredits>3</kredits><description>Lab</description><needs>Pen</needs></lesson>";
	}

	static schedulerActivity start() {
		// setup runs the lifecycle through resume, so the file has been read and the first day
		// shown before the test looks.
		return Robolectric.buildActivity(schedulerActivity.class).setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Looks up through the decor view so that the same View overload serves both activity and
		// row lookups.
		return text(a.getWindow().getDecorView(), id);
	}

	/** Each row of the list as "name start end place". */
	static List<String> rows(schedulerActivity a) {
		ListView list = a.findViewById(R.id.lay2);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter rather than read from child views, so every
			// row is seen whether or not it has been laid out.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.TextView02) + " " + text(row, R.id.TextView04) + " "
					+ text(row, R.id.TextView05) + " " + text(row, R.id.TextView06));
		}
		return rows;
	}

	static void menu(schedulerActivity a, int id) {
		// Fails the test when the item is not performed, so a missing or renamed id shows here
		// rather than as a wrong screen later.
		assertTrue(shadowOf(a).getOptionsMenu().performIdentifierAction(id, 0));
	}

	@Test
	public void firstStartCreatesEmptyFileAndShowsToday() throws Exception {
		schedulerActivity a = start();

		// With no file present, start writes one whose root element days has no children.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		assertEquals("days", root.getTagName());
		assertFalse(root.hasChildNodes());
		Calendar now = Calendar.getInstance();
		// The header shows the day name and the date as yyyy. MM. dd.; with no date chosen in
		// settings, the week count is 1 and shown as Odd.
		assertEquals(DAYS[today - 1] + " - " + new SimpleDateFormat("yyyy. MM. dd.").format(now.getTime()),
				text(a, R.id.weekday));
		assertEquals(DAYS[today - 1], text(a, R.id.dates));
		assertEquals("1", text(a, R.id.numbers));
		assertEquals("Odd", text(a, R.id.oddeven));
		assertEquals(0, rows(a).size());
	}

	@Test
	public void showsOnlyTheShownDaysLessonsByStartTimeWithLongNamesCut() throws Exception {
		// today % 7 + 1 is the next day id and wraps Saturday to Sunday: 7 % 7 + 1 = 1. The
		// Tomorrow lesson must stay hidden.
		write(lesson(today % 7 + 1, "Tomorrow", "7:00", "8:00", "R9"),
				lesson(today, "Physics", "12:00", "13:30", "R2"),
				lesson(today, "Introduction to Algorithms", "8:00", "9:30", "R1"));
		schedulerActivity a = start();

		// Here a long name keeps its first 16 characters, followed by "...".
		assertEquals(Arrays.asList("Introduction to ... 8:00 9:30 R1", "Physics 12:00 13:30 R2"), rows(a));
		ListView list = a.findViewById(R.id.lay2);
		// Only the first background colour of each row's gradient is compared; the first two rows
		// must differ.
		assertNotEquals(((GradientDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColors()[0],
				((GradientDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColors()[0]);
	}

	@Test
	public void aDaysLessonsAreFullyOrderedByStartTime() throws Exception {
		// Neither start order nor its reverse, so one swap cannot pass. 8:00 must also come before
		// 10:00, which checks that times compare as numbers, since as text "10:00" sorts first.
		write(lesson(today, "Ten", "10:00", "11:00", "R1"), lesson(today, "Twelve", "12:00", "13:00", "R1"),
				lesson(today, "Eight", "8:00", "9:00", "R1"));

		assertEquals(Arrays.asList("Eight 8:00 9:00 R1", "Ten 10:00 11:00 R1", "Twelve 12:00 13:00 R1"), rows(start()));
	}

	@Test
	public void textSplitAtEntitiesReadsBackWholeAndAnEmptyFieldEmpty() throws Exception {
		// Text holding entities must read back decoded and whole: R&amp;D as R&D and A&lt;B&gt; as
		// A<B>. The empty place leaves a trailing space in the row.
		write(lesson(today, "R&amp;D", "8:00", "9:00", "A&lt;B&gt;"), lesson(today, "Free", "10:00", "11:00", ""));

		assertEquals(Arrays.asList("R&D 8:00 9:00 A<B>", "Free 10:00 11:00 "), rows(start()));
	}

	@Test
	public void nextAndPrevButtonsAndMenuItemsPageDaysWithWrapAround() throws Exception {
		write(lesson(1, "Sun", "8:00", "9:00", "R1"), lesson(7, "Sat", "8:00", "9:00", "R1"));
		schedulerActivity a = start();
		menu(a, R.id.day7);
		Button next = a.findViewById(R.id.next);
		Button prev = a.findViewById(R.id.prev);

		// From Saturday, next wraps to Sunday and prev wraps back. The menu items with the same
		// ids do the same, and a day with no lessons shows an empty list.
		next.performClick();
		assertEquals("Sunday", text(a, R.id.dates));
		assertEquals(Arrays.asList("Sun 8:00 9:00 R1"), rows(a));
		prev.performClick();
		assertEquals("Saturday", text(a, R.id.dates));
		assertEquals(Arrays.asList("Sat 8:00 9:00 R1"), rows(a));
		menu(a, R.id.next);
		assertEquals("Sunday", text(a, R.id.dates));
		menu(a, R.id.prev);
		assertEquals("Saturday", text(a, R.id.dates));
		menu(a, R.id.prev);
		assertEquals("Friday", text(a, R.id.dates));
		assertEquals(0, rows(a).size());
	}

	@Test
	public void dayMenuItemsShowThatWeekday() throws Exception {
		write(lesson(1, "L1", "8:00", "9:00", "R"), lesson(2, "L2", "8:00", "9:00", "R"), lesson(3, "L3", "8:00", "9:00", "R"),
				lesson(4, "L4", "8:00", "9:00", "R"), lesson(5, "L5", "8:00", "9:00", "R"), lesson(6, "L6", "8:00", "9:00", "R"),
				lesson(7, "L7", "8:00", "9:00", "R"));
		schedulerActivity a = start();
		// The order matches DAYS, so items[d - 1] must show DAYS[d - 1] and lesson L d, which has
		// day id d.
		int[] items = { R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7 };

		for (int d = 1; d <= 7; d++) {
			menu(a, items[d - 1]);
			assertEquals(DAYS[d - 1], text(a, R.id.dates));
			assertEquals(Arrays.asList("L" + d + " 8:00 9:00 R"), rows(a));
		}
	}

	@Test
	public void settingsDateIsStoredAndStartsTheWeekCount() {
		schedulerActivity a = start();
		// the same weekday 10 weeks back is week 11; 52 weeks back lies in the week-year before
		// today's and is week 53
		int[][] cases = { { 10, 11 }, { 52, 53 } };
		for (int[] c : cases) {
			Calendar chosen = Calendar.getInstance();
			chosen.add(Calendar.DAY_OF_MONTH, -7 * c[0]);

			menu(a, R.id.settings);
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
			// The positive button runs the date callback, and idling lets any posted work finish
			// before the preferences and labels are read.
			picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			Calendar stored = Calendar.getInstance();
			// The date is stored as milliseconds under "Set Date" in preferences of that name.
			// Only day of year and year are compared, so the stored time of day does not matter.
			stored.setTimeInMillis(a.getSharedPreferences("Set Date", 0).getLong("Set Date", 0));
			assertEquals(chosen.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
			assertEquals(chosen.get(Calendar.YEAR), stored.get(Calendar.YEAR));
			assertEquals(String.valueOf(c[1]), text(a, R.id.numbers));
			// Weeks 11 and 53 are both odd.
			assertEquals("Odd", text(a, R.id.oddeven));
		}
	}

	@Test
	public void promoOpensTheStoreOrElseTheWebPage() {
		schedulerActivity a = start();
		menu(a, R.id.promo);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:examplepub", store.getDataString());

		// no app takes the store scheme; a browser takes the web page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// checkActivities(true) makes a start fail for an intent that no activity resolves, so the
		// store scheme now fails and the web address is tried. Registering a browser for that
		// exact intent lets the second start succeed.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/developer?pub=examplepub")), browser);
		menu(a, R.id.promo);
		assertEquals("https://market.android.com/developer?pub=examplepub",
				shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void dismissedAdHidesAndMovesPrevAndNextToTheBottomCorners() {
		schedulerActivity a = start();
		// The field must be the inflated view, since onDismissScreen acts through the field.
		assertSame(a.findViewById(R.id.adView), a.adView);
		assertEquals(View.VISIBLE, a.adView.getVisibility());

		// The dismiss callback is called directly on the activity.
		a.onDismissScreen(a.adView);

		assertEquals(View.GONE, a.adView.getVisibility());
		// getRules gives 0 for a rule that is not set; after dismissal, prev must no longer be
		// placed above another view.
		int[] prevRules = ((RelativeLayout.LayoutParams) a.buttonprev.getLayoutParams()).getRules();
		int[] nextRules = ((RelativeLayout.LayoutParams) a.buttonnext.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, prevRules[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals(RelativeLayout.TRUE, prevRules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, nextRules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(RelativeLayout.TRUE, nextRules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, prevRules[RelativeLayout.ABOVE]);
	}
}
