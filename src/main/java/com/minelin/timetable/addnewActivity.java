/*
 * Edits a single lesson: it reads a parcelled lesson list from the launching intent and fills a
 * landscape form from its first lesson, where the user can change the day, the texts and the start
 * and end times. Times are kept as separate hour and minute fields. Two time-picker dialogs write
 * to those fields and refresh their labels, and getStartString/getEndString turn them back into
 * text. On accept the form values are written into that lesson, with empty texts saved as "-", and
 * the list is returned with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.minelin.timetable;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

public class addnewActivity extends mainActivity {
	Spinner spinner1;
	SharedPreferences Settings;
	private String strId;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog: 0 is the start-time picker, 1
	 * the end-time picker.
	 */
	static final int TIME_DIALOG_ID0 = 0;
	static final int TIME_DIALOG_ID1 = 1;
	Bundle bundle;
	/**
	 * Start and end time as separate hour and minute values, seeded from the lesson's
	 * "hours:minutes" strings in onCreate and overwritten by the picker listeners.
	 */
	private int sHour;
	private int sMinute;
	private int eHour;
	private int eMinute;
	private String strLesson;
	private String strCode;
	private String strKredits;
	private String strDesc;
	private String strNeeds;
	private String strPlace;
	TextView starttime1, endtime1;
	Intent i;
	Integer par;
	LessonList leslist;
	Lesson add;

	/**
	 * Stores the picked start time and rewrites the start label, so choosing 8 and 5 shows "( 8:05
	 * )" after the start text.
	 */
	TimePickerDialog.OnTimeSetListener mTimeSetListener0 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			setsHour(hourOfDay);
			setsMinute(minute);
			starttime1.setText(getText(R.string.starttext) + " ( "
					+ getStartString() + " )");

		}
	};
	/**
	 * Same as the start listener but for the end fields and label, which puts a wider gap before
	 * the bracket.
	 */
	TimePickerDialog.OnTimeSetListener mTimeSetListener1 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			seteHour(hourOfDay);
			seteMinute(minute);
			endtime1.setText(getText(R.string.endtext) + "   ( "
					+ getEndString() + " )");

		}
	};

	public class MyItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			strId = parent.getItemAtPosition(pos).toString();
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built here only the first time an id is shown; later showDialog
		// calls reuse that dialog, so the stored time seeds only its first opening. Both pickers
		// use 24-hour mode.
		switch (id) {
		case TIME_DIALOG_ID0:
			// time picker starts from the stored start time
			return new TimePickerDialog(this, mTimeSetListener0, getsHour(),
					getsMinute(), true);

		case TIME_DIALOG_ID1:
			return new TimePickerDialog(this, mTimeSetListener1, geteHour(),
					geteMinute(), true);
		}
		// Any other id gets no dialog.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlesson);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		bundle = getIntent().getExtras();

		// The caller must supply a list under "leslist" with at least one lesson; only the first
		// one is edited.
		leslist = bundle.getParcelable("leslist");
		add = leslist.get(0);

		spinner1 = findViewById(R.id.spinner);
		EditText edittextlesson = findViewById(R.id.edittextlesson);
		EditText edittextcode = findViewById(R.id.edittextcode);

		starttime1 = findViewById(R.id.startid);
		endtime1 = findViewById(R.id.endid);

		EditText edittextplace = findViewById(R.id.edittextplace);
		EditText edittextkredits = findViewById(R.id.edittextkredits);
		EditText edittextdesc = findViewById(R.id.edittextdesc);
		EditText edittextneeds = findViewById(R.id.edittextneeds);

		Button startPickTime = findViewById(R.id.pickTimeStart);
		Button endPickTime = findViewById(R.id.pickTimeEnd);

		Button buttonAccept = findViewById(R.id.acceptbutton);
		Button buttonBack = findViewById(R.id.backbutton);

		// Spinner Drop down elements
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.days_array,
						android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner1.setAdapter(adapter);
		// Lesson ids are 1-based day numbers held as text, while spinner positions are 0-based: id
		// "3" selects position 2.
		spinner1.setSelection(Integer.parseInt(add.getLstrId()) - 1);
		spinner1.setOnItemSelectedListener(new MyItemSelectedListener());

		startPickTime.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID0);
			}
		});

		endPickTime.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID1);
			}
		});

		edittextlesson.setText(add.getLstrName());
		edittextcode.setText(add.getLstrCode());

		// Start and end are stored as "hours:minutes"; "9:05" splits into 9 and 5, and a part that
		// is not a number makes parseInt throw.
		String[] pieces11 = add.getLstrStart().split(":");
		int elso1 = Integer.parseInt(pieces11[0]);
		int masik1 = Integer.parseInt(pieces11[1]);
		String[] pieces21 = add.getLstrEnd().split(":");
		int elso2 = Integer.parseInt(pieces21[0]);
		int masik2 = Integer.parseInt(pieces21[1]);
		setsHour(elso1);
		setsMinute(masik1);
		seteHour(elso2);
		seteMinute(masik2);

		starttime1.setText(getText(R.string.starttext) + " ( "
				+ getStartString() + " )");
		endtime1.setText(getText(R.string.endtext) + "   ( " + getEndString()
				+ " )");

		edittextplace.setText(add.getLstrPlace());
		edittextkredits.setText(add.getLstrKredits());
		edittextdesc.setText(add.getLstrDesc());
		edittextneeds.setText(add.getLstrNeeds());

		buttonAccept.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Converts the position back to a 1-based day id, so position 2 becomes "3", the
				// reverse of the conversion in onCreate.
				Integer selectedDay = spinner1.getSelectedItemPosition() + 1;
				String idnew = selectedDay.toString();

				setStrLesson(edittextlesson.getText().toString());
				setStrCode(edittextcode.getText().toString());

				setStrPlace(edittextplace.getText().toString());
				setStrKredits(edittextkredits.getText().toString());
				setStrDesc(edittextdesc.getText().toString());
				setStrNeeds(edittextneeds.getText().toString());

				add.setLstrId(idnew);

				// Empty fields are saved as "-"; the times skip ifFree because
				// getStartString/getEndString never return an empty string.
				add.setLstrName(ifFree(getStrLesson()));
				add.setLstrCode(ifFree(getStrCode()));
				add.setLstrStart(getStartString());
				add.setLstrEnd(getEndString());

				add.setLstrPlace(ifFree(getStrPlace()));
				add.setLstrKredits(ifFree(getStrKredits()));
				add.setLstrDesc(ifFree(getStrDesc()));
				add.setLstrNeeds(ifFree(getStrNeeds()));

				// The incoming extras bundle is reused, so any other extras the caller sent go
				// back with the result alongside the updated list.
				bundle.putParcelable("leslist", leslist);
				Intent i = new Intent();
				i.putExtras(bundle);
				setResult(RESULT_OK, i);
				finish();

			}
		});

		buttonBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Reports cancellation without writing any form value into the lesson.
				setResult(RESULT_CANCELED, i);
				finish();

			}
		});
	}

	/**
	 * Only a zero-length string becomes "-"; blank text such as " " is kept as it is.
	 */
	public String ifFree(String in) {
		String vissza;
		if (in.length() == 0)
			vissza = "-";
		else
			vissza = in;
		return vissza;
	}

	/**
	 * Pads values below 10 with a leading zero for minute display: 5 gives "05", 30 gives "30".
	 */
	public String kisebbtiz(int szam) {
		String vissza;
		if (szam < 10)
			vissza = "0" + szam;
		else
			vissza = "" + szam;
		return vissza;
	}

	public void setsMinute(int sMinute) {
		this.sMinute = sMinute;
	}

	public int getsMinute() {
		return sMinute;
	}

	public void seteHour(int eHour) {
		this.eHour = eHour;
	}

	public int geteHour() {
		return eHour;
	}

	public void seteMinute(int eMinute) {
		this.eMinute = eMinute;
	}

	public int geteMinute() {
		return eMinute;
	}

	public void setsHour(int sHour) {
		this.sHour = sHour;
	}

	public int getsHour() {
		return sHour;
	}

	/**
	 * Minutes are padded but hours are not: 9 and 5 give "9:05", the same shape onCreate splits
	 * back apart.
	 */
	public String getStartString() {
		return getsHour() + ":" + kisebbtiz(getsMinute());
	}

	public String getEndString() {
		return geteHour() + ":" + kisebbtiz(geteMinute());
	}

	public void setStrLesson(String strLesson) {
		this.strLesson = strLesson;
	}

	public String getStrLesson() {
		return strLesson;
	}

	public void setStrCode(String strCode) {
		this.strCode = strCode;
	}

	public String getStrCode() {
		return strCode;
	}

	public void setStrKredits(String strKredits) {
		this.strKredits = strKredits;
	}

	public String getStrKredits() {
		return strKredits;
	}

	public void setStrDesc(String strDesc) {
		this.strDesc = strDesc;
	}

	public String getStrDesc() {
		return strDesc;
	}

	public void setStrNeeds(String strNeeds) {
		this.strNeeds = strNeeds;
	}

	public String getStrNeeds() {
		return strNeeds;
	}

	public void setStrPlace(String strPlace) {
		this.strPlace = strPlace;
	}

	public String getStrPlace() {
		return strPlace;
	}

}
