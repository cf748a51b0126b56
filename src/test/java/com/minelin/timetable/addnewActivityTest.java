/*
 * Drives the lesson editor from the scheduler under Robolectric. Each test opens the scheduler,
 * asks it for the editor through the options menu or a row's context menu, and builds the editor
 * from the intent that the scheduler started for a result. It then fills in the editor and hands
 * the editor's result back to the scheduler through receiveResult. Outcomes are checked twice: as
 * the rows the list adapter renders, and as the lesson elements parsed back from the XML file. The
 * helpers reuse the file, write and menu helpers of schedulerActivityTest, and a last test sends a
 * LessonList through a Parcel.
 */
package com.minelin.timetable;

import static com.minelin.timetable.schedulerActivityTest.file;
import static com.minelin.timetable.schedulerActivityTest.lesson;
import static com.minelin.timetable.schedulerActivityTest.menu;
import static com.minelin.timetable.schedulerActivityTest.rows;
import static com.minelin.timetable.schedulerActivityTest.start;
import static com.minelin.timetable.schedulerActivityTest.text;
import static com.minelin.timetable.schedulerActivityTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class addnewActivityTest {

	@Before
	public void mountStorage() {
		// This also sets the shared static file path that write, start and stored all use, so it
		// must run before any of them in each test.
		schedulerActivityTest.mount();
	}

	/** Writes the lessons and starts the scheduler showing Tuesday. */
	static schedulerActivity showTuesday(String... lessons) throws Exception {
		write(lessons);
		schedulerActivity a = start();
		// Day menu ids follow Calendar day numbers, so day3 shows Tuesday, the day whose lessons
		// carry id 3.
		menu(a, R.id.day3);
		return a;
	}

	/** Opens the editor that the scheduler asked for. */
	static addnewActivity editor(schedulerActivity a) {
		// Peeking leaves the request queued so that finish can still take it; taking it here would
		// leave finish with no request to answer.
		return Robolectric.buildActivity(addnewActivity.class,
				shadowOf(a).peekNextStartedActivityForResult().intent).setup().get();
	}

	static void type(addnewActivity e, int id, String text) {
		((EditText) e.findViewById(id)).setText(text);
	}

	static void pickTime(addnewActivity e, int button, int hour, int minute) {
		// The click opens a TimePickerDialog, which becomes the latest dialog. updateTime and the
		// positive button then run the editor's time callback, and idling the main looper runs any
		// posted work before the next step reads the editor.
		e.findViewById(button).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the editor's button and hands its result back to the scheduler. */
	static void finish(schedulerActivity a, addnewActivity e, int button) {
		e.findViewById(button).performClick();
		// The button must finish the editor before its result code and intent are read.
		assertTrue(e.isFinishing());
		// This removes the request that editor() only peeked at, and the result is delivered as
		// the reply to it.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(request.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
	}

	/** Long-presses a row and picks an item of the context menu. */
	static void contextItem(schedulerActivity a, int row, int item) {
		ListView list = a.findViewById(R.id.lay2);
		// The list's child views exist only after layout has run on the looper, so row indexes the
		// laid-out children.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getChildAt(row).performLongClick());
		// The context menu appears as an alert dialog whose items are picked by position; in these
		// tests 0 opens the editor, 1 deletes and 2 shows the details toast.
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		menu.clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each lesson of the file as "id name code start end place kredits description needs". */
	static List<String> stored() throws Exception {
		NodeList lessons = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("lesson");
		List<String> stored = new ArrayList<String>();
		for (int i = 0; i < lessons.getLength(); i++) {
			Element l = (Element) lessons.item(i);
			StringBuilder fields = new StringBuilder(l.getAttribute("id"));
			// Child text is joined in document order. For example, lesson(3, "Physics", "8:00",
			// "9:00", "R1") reads back as "3 Physics C1 8:00 9:00 R1 3 Lab Pen".
			for (int f = 0; f < l.getChildNodes().getLength(); f++) {
				fields.append(" ").append(l.getChildNodes().item(f).getTextContent());
			}
			stored.add(fields.toString());
		}
		return stored;
	}

	@Test
	public void addTypedLessonShowsInListAndFileWithEmptyFieldsAsDash() throws Exception {
		schedulerActivity a = start();
		menu(a, R.id.day3);
		menu(a, R.id.add_new);
		addnewActivity e = editor(a);
		// A new editor's start label shows the default 8:00 before any time is picked.
		assertEquals("Start ( 8:00 )", text(e, R.id.startid));

		type(e, R.id.edittextlesson, "Math");
		// The code is left empty to check that the file stores it as a dash.
		type(e, R.id.edittextcode, "");
		type(e, R.id.edittextplace, "R5");
		type(e, R.id.edittextkredits, "4");
		type(e, R.id.edittextdesc, "Algebra");
		type(e, R.id.edittextneeds, "Book");
		// 9:05 checks that minutes keep two digits while the hour is not padded.
		pickTime(e, R.id.pickTimeStart, 9, 5);
		pickTime(e, R.id.pickTimeEnd, 10, 45);
		finish(a, e, R.id.acceptbutton);

		// A row shows only name, start, end and place, while the file holds every field after
		// Tuesday's day id 3.
		assertEquals(Arrays.asList("Math 9:05 10:45 R5"), rows(a));
		assertEquals(Arrays.asList("3 Math - 9:05 10:45 R5 4 Algebra Book"), stored());

		menu(a, R.id.add_new);
		e = editor(a);
		type(e, R.id.edittextlesson, "Art");
		type(e, R.id.edittextplace, "R6");
		((Spinner) e.findViewById(R.id.spinner)).setSelection(4);
		finish(a, e, R.id.acceptbutton);
		// Spinner position 4 stored the lesson as day id 5, Thursday, so Tuesday's list is
		// unchanged. The untouched pickers give 8:00 to 10:00.
		assertEquals(Arrays.asList("Math 9:05 10:45 R5"), rows(a));
		menu(a, R.id.day5);
		assertEquals(Arrays.asList("Art 8:00 10:00 R6"), rows(a));
	}

	@Test
	public void backLeavesListAndFileAsTheyWere() throws Exception {
		write(lesson(3, "Physics", "8:00", "9:00", "R1"));
		// Raw bytes are kept so that any rewrite of the file fails the check, even one that holds
		// the same lessons.
		byte[] before = Files.readAllBytes(file.toPath());
		schedulerActivity a = start();
		menu(a, R.id.day3);
		menu(a, R.id.add_new);
		addnewActivity e = editor(a);
		type(e, R.id.edittextlesson, "Math");

		// Back must finish with RESULT_CANCELED; delivering that result still runs the scheduler's
		// result handling, which must then change nothing.
		finish(a, e, R.id.backbutton);

		assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
		assertEquals(Arrays.asList("Physics 8:00 9:00 R1"), rows(a));
		assertArrayEquals(before, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void editReplacesThatLessonAlsoWhenItsDayChanges() throws Exception {
		// out of start order, as a file that an earlier build wrote can be
		schedulerActivity a = showTuesday(lesson(3, "Chemistry", "10:00", "11:00", "R2"),
				lesson(3, "Physics", "8:00", "9:00", "R1"), lesson(4, "Biology", "8:00", "9:00", "R3"));

		// Row 1 is Chemistry because rows are sorted by start time, even though Chemistry comes
		// first in the file; editing by file index would open Physics.
		contextItem(a, 1, 0);
		addnewActivity e = editor(a);
		assertEquals("Chemistry", text(e, R.id.edittextlesson));
		// Day id 3 shows as spinner position 2, so position is the day id minus one.
		assertEquals(2, ((Spinner) e.findViewById(R.id.spinner)).getSelectedItemPosition());
		type(e, R.id.edittextlesson, "Organic");
		((Spinner) e.findViewById(R.id.spinner)).setSelection(3);
		// Position 3 moves the lesson to day id 4.
		finish(a, e, R.id.acceptbutton);

		// The edited lesson leaves Tuesday's list; in the file the old entry is gone, the new one
		// is last, and nothing is duplicated.
		assertEquals(Arrays.asList("Physics 8:00 9:00 R1"), rows(a));
		assertEquals(Arrays.asList("3 Physics C1 8:00 9:00 R1 3 Lab Pen", "4 Biology C1 8:00 9:00 R3 3 Lab Pen",
				"4 Organic C1 10:00 11:00 R2 3 Lab Pen"), stored());
	}

	@Test
	public void deleteRemovesThatRowsLesson() throws Exception {
		schedulerActivity a = showTuesday(lesson(2, "Monday", "8:00", "9:00", "R0"),
				lesson(3, "Physics", "8:00", "9:00", "R1"), lesson(3, "Chemistry", "10:00", "11:00", "R2"));

		// Row 1 of Tuesday is Chemistry, while file index 1 is Physics, so the Monday lesson
		// placed first checks that a row maps to its own lesson.
		contextItem(a, 1, 1);

		assertEquals(Arrays.asList("Physics 8:00 9:00 R1"), rows(a));
		assertEquals(Arrays.asList("2 Monday C1 8:00 9:00 R0 3 Lab Pen", "3 Physics C1 8:00 9:00 R1 3 Lab Pen"), stored());
	}

	@Test
	public void rowsStillMatchTheirLessonsAfterAnAddToAnEarlierDay() throws Exception {
		schedulerActivity a = showTuesday(lesson(3, "Physics", "8:00", "9:00", "R1"));
		menu(a, R.id.add_new);
		addnewActivity e = editor(a);
		type(e, R.id.edittextlesson, "Math");
		((Spinner) e.findViewById(R.id.spinner)).setSelection(1);
		// Position 1 is day id 2, Monday, a day before the one shown.
		finish(a, e, R.id.acceptbutton);

		// Tuesday's only row 0 is still Physics, and deleting it must remove Physics, not the
		// Monday lesson just added.
		contextItem(a, 0, 1);

		assertEquals(0, rows(a).size());
		assertEquals(1, stored().size());
		assertTrue(stored().get(0).startsWith("2 Math "));
	}

	@Test
	public void detailsToastHoldsEveryLabelledField() throws Exception {
		schedulerActivity a = showTuesday(lesson(3, "Physics", "8:00", "9:00", "R1"));

		contextItem(a, 0, 2);

		// The exact text is fixed, tab counts included: each label and its value are separated by
		// a run of tabs, and each field is followed by a blank line.
		assertEquals("Details\n\nName:\t\t\tPhysics\n\nCode:\t\t\t\tC1\n\nStart:\t\t\t\t8:00\n\nEnd:\t\t\t\t9:00\n\n"
				+ "Place:\t\t\t\tR1\n\nKredits:\t\t\t3\n\nDescription:\t\tLab\n\nNeeds:\t\t\tPen\n",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lessonListThroughParcelKeepsEveryFieldAndParameter() {
		LessonList sent = new LessonList();
		sent.add(new Lesson("5", "Math", "M1", "9:05", "10:45", "R5", "4", "Algebra", "Book"));
		// The parameter is set apart from the constructor's fields, so this checks that
		// writeToParcel carries it too.
		sent.get(0).setParameter(7);
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so it is rewound before reading back.
		parcel.setDataPosition(0);

		Lesson got = ((LessonList) LessonList.CREATOR.createFromParcel(parcel)).get(0);

		assertEquals(Integer.valueOf(7), got.getParameter());
		assertEquals(Arrays.asList("5", "Math", "M1", "9:05", "10:45", "R5", "4", "Algebra", "Book"),
				Arrays.asList(got.getLstrId(), got.getLstrName(), got.getLstrCode(), got.getLstrStart(), got.getLstrEnd(),
						got.getLstrPlace(), got.getLstrKredits(), got.getLstrDesc(), got.getLstrNeeds()));
	}
}
