/*
 * Shows the lessons of one weekday at a time, read from an XML file on external storage, and lets
 * the user page through days, add, edit, delete and inspect lessons, and pick a start date for
 * week counting. Each refresh runs the same chain: parse fills sitesList, sortIdStart orders it by
 * day and then by start time, countday2 stores in counted the index where the shown day's block
 * begins, and compareid copies that block into the parallel arrays the list adapter reads.
 * Context-menu rows map back to sitesList as counted plus row position, so the chain must run in
 * this order before any row is used. Edits go to addnewActivity under request code 10 and come
 * back through onActivityResult, which merges them and rewrites the whole file with XMLCreate. The
 * header counts weeks from a date kept in shared preferences under "Set Date".
 */
package com.minelin.timetable;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Xml;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

/**
 * Registered as its own ad listener in onCreate; only the dismiss callback does any work.
 */
public class schedulerActivity extends mainActivity implements AdListener {

	AdView adView;
	AdRequest request;
	
	static final int DATE_DIALOG_ID = 0;

	SitesList sitesList = null;
	/**
	 * counter is the weekday shown, 1 to 7 as Calendar.DAY_OF_WEEK numbers it; counted is the
	 * sitesList index of that day's first lesson, set by countday2. Only counted has an explicit
	 * initializer here.
	 */
	int counter, counted = 0;
	ListView lay2; // view
	/**
	 * Parallel arrays holding just the shown day's lessons, rebuilt by compareid; index i in every
	 * array describes the same lesson and matches row i of the list.
	 */
	String[] id, name, code, starttime, endtime, place, kredits, desc, needs;
	/**
	 * Operation code carried back by the returned Lesson: 1 when adding, 2 when editing, as passed
	 * to newActivity.
	 */
	int retparam = 0; // param of adding/updating/deleting
	Lesson les; // packet-data
	private LessonList leslist;
	/**
	 * sitesList index of the lesson opened for editing; onActivityResult removes that entry after
	 * the edited copy is appended.
	 */
	private int mainposition;
	boolean dir = true;

	/**
	 * Preferences store holding the week-count start date as epoch milliseconds under the key "Set
	 * Date".
	 */
	SharedPreferences Settings;
	/**
	 * Written by mDateSetListener to build the stored date; onCreateDialog declares locals of the
	 * same names, so these fields never seed the picker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	Button buttonnext;
	Button buttonprev;
	

	/**
	 * Transparent divider, so the two-pixel gap between rows shows the background behind the list.
	 */
	ColorDrawable divcolor = new ColorDrawable(Color.TRANSPARENT);

	@Override
	public void onDismissScreen(Ad arg0) {
		// When the ad's full screen closes, the ad is stopped and hidden, and the prev and next
		// buttons are re-anchored to the bottom-left and bottom-right corners of the parent.
		adView.stopLoading();
		adView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		
		buttonprev.setLayoutParams(params1);
		buttonnext.setLayoutParams(params2);

	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
	
		
	}

	/**
	 * Returns 1 for Sunday through 7 for Saturday, the same numbering used for counter and for the
	 * day ids given to new lessons.
	 */
	int getDay() {
		int day;
		Calendar today = Calendar.getInstance();
		day = today.get(Calendar.DAY_OF_WEEK);
		return day;
	}// getday - returns the integer numbers as day of the week

	String getCurrentDateInFormat() {
		Date date = new Date();
		// Four-digit year, month and day, each followed by a dot and separated by spaces.
		CharSequence datef = DateFormat.format("yyyy. MM. dd.", date.getTime());
		return datef.toString();
	}

	void textRefresh() {
		// Reads Settings through getCountWeek, so it must run after onCreate has assigned
		// Settings; the week count is computed twice, once for the number and once for its parity.
		TextView weekd = findViewById(R.id.weekday);
		weekd.setText(getWeekDay() + " - " + getCurrentDateInFormat());

		TextView date = findViewById(R.id.dates);
		date.setText(getWeekDay(counter));

		TextView textnumber = findViewById(R.id.numbers);
		textnumber.setText(getCountWeek().toString());

		TextView oddeven = findViewById(R.id.oddeven);
		oddeven.setText(getOddOrEven(getCountWeek()));
	}

	String getWeekDay() {
		String weekstring;
		Integer weekd;
		Calendar today = Calendar.getInstance();
		weekd = today.get(Calendar.DAY_OF_WEEK);

		// Maps Calendar's 1 (Sunday) to 7 (Saturday) onto the string resources one to seven;
		// DAY_OF_WEEK is always in that range, so the bad string is not reached here.
		switch (weekd) {
		case 1:
			weekstring = getString(R.string.one);
			break;
		case 2:
			weekstring = getString(R.string.two);
			break;
		case 3:
			weekstring = getString(R.string.three);
			break;
		case 4:
			weekstring = getString(R.string.four);
			break;
		case 5:
			weekstring = getString(R.string.five);
			break;
		case 6:
			weekstring = getString(R.string.six);
			break;
		case 7:
			weekstring = getString(R.string.seven);
			break;
		default:
			weekstring = getString(R.string.bad);
			break;
		}
		return weekstring;
	}

	String getWeekDay(int i) {
		String weekstring;	
		// Same mapping for a given day number, used for the day being shown; any value outside 1
		// to 7 gives the bad string.
		switch (i) {
		case 1:
			weekstring = getString(R.string.one);
			break;
		case 2:
			weekstring = getString(R.string.two);
			break;
		case 3:
			weekstring = getString(R.string.three);
			break;
		case 4:
			weekstring = getString(R.string.four);
			break;
		case 5:
			weekstring = getString(R.string.five);
			break;
		case 6:
			weekstring = getString(R.string.six);
			break;
		case 7:
			weekstring = getString(R.string.seven);
			break;
		default:
			weekstring = getString(R.string.bad);
			break;
		}
		return weekstring;
	}

	String getWeekDayInString() {
		String weekstring;
		Integer weekd;
		Calendar today = Calendar.getInstance();
		weekd = today.get(Calendar.DAY_OF_WEEK);
		// Today's day number as text, for example "3" on a Tuesday.
		weekstring = weekd.toString();
		return weekstring;
	}

	Integer getCountWeek() {
		Integer week, elteres, diff;
		Calendar today = Calendar.getInstance();
		Calendar shareday = getShare();

		// Same week-year: the week numbers are subtracted and one is added, so a start in week 36 and
		// today in week 40 gives 5, and with no stored date the result is 1.
		if (today.getWeekYear() == shareday.getWeekYear()) {
			week = today.get(Calendar.WEEK_OF_YEAR);
			elteres = week - shareday.get(Calendar.WEEK_OF_YEAR);
			diff = elteres + 1;
		} else if (today.getWeekYear() > shareday.getWeekYear()
				&& today.compareTo(shareday) == 1) {
			// Across a year boundary: the weeks left in the start's week-year plus today's week,
			// counting the start week too, so a start in week 50 of a 52-week year and today in
			// week 3 gives 52 - 50 + 3 + 1 = 6.
			diff = shareday.getWeeksInWeekYear() - shareday.get(Calendar.WEEK_OF_YEAR)
					+ today.get(Calendar.WEEK_OF_YEAR) + 1;
		} else {
			// Today in an earlier year than the start date, or any case not caught above, yields
			// week 0.
			diff = 0;
		}
		return diff;
	}

	Calendar getShare() {
		Long ldate;
		Calendar sharecal = Calendar.getInstance();

		// Without a stored date the calendar stays at the current moment, so week counting starts
		// from this week.
		if (Settings.contains(PREFERENCES_DATE)) {
			ldate = Settings.getLong(PREFERENCES_DATE, 0);
			sharecal.setTimeInMillis(ldate);

		}
		return sharecal;
	}

	String getOddOrEven(Integer weeks) {
		String oddeven;
		// Week 0 from getCountWeek counts as Even.
		if ((weeks % 2) == 0) {
			oddeven = "Even";
		} else {
			oddeven = "Odd";
		}// if- else end

		return oddeven;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(getApplication()).inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true; unknown ids fall through to the superclass.
		boolean res = false;
		switch (item.getItemId()) {
		case R.id.next:
			dayId(1);
			res = true;
			break;
		case R.id.prev:
			dayId(-1);
			res = true;
			break;
		case R.id.add_new:
			// A new lesson gets the shown day as its id, so after sorting it lands in the current
			// day's block; parameter 1 marks it as an add.
			les = new Lesson();
			les.setLstrId(Integer.toString(counter));
			newActivity(les, 1);
			res = true;

			break;
		case R.id.settings:
			// Opens the picker built by onCreateDialog; the chosen date becomes the week-count
			// start.
			showDialog(DATE_DIALOG_ID);
			res = true;
			
			break;		
		case R.id.day1:
			selectDay(1);
			res = true;
			break;
		case R.id.day2:
			selectDay(2);
			res = true;
			break;
		case R.id.day3:
			selectDay(3);
			res = true;
			break;
		case R.id.day4:
			selectDay(4);
			res = true;
			break;
		case R.id.day5:
			selectDay(5);
			res = true;
			break;
		case R.id.day6:
			selectDay(6);
			res = true;
			break;
		case R.id.day7:
			selectDay(7);
			res = true;
			break;
		case R.id.promo:
			goPromo();
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	public void goPromo(){
		// Tries the store app's scheme first; if starting it throws, for example when no app
		// handles that scheme, the same listing opens as a web page.
		try {
		String url = "market://search?q=pub:examplepub";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
		}catch(Exception e){
			String url = "https://market.android.com/developer?pub=examplepub";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);	
		}
	}
	
	void selectDay(int d) {
		
		// Jumps straight to day d, rebuilding from the file in the same parse, sort, offset,
		// filter order that dayId uses.
		sitesList = null;
		parse();
		sortIdStart();
		counter = d;
		counted = countday2(d);
		compareid(d);
		TextView actday = findViewById(R.id.dates);
		actday.setText(getWeekDay(d));
		lay2.setAdapter(new EfficientAdapter(this));
		lay2.setDivider(divcolor);
		lay2.setDividerHeight(2);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		registerForContextMenu(lay2);
	}
	
	/**
	 * Moves the shown day by one with wrap-around (7 + 1 becomes 1, 1 - 1 becomes 7), or for 0
	 * resets it to today. Every branch re-reads the file instead of reusing sitesList, and the
	 * branches differ only in how counter changes.
	 */
	void dayId(int cou) {
		if (cou > 0) {
			sitesList = null;
			parse();
			sortIdStart();
			counter++;
			if (counter == 8) {
				counter = 1;
			}
			// The offset must be computed after sortIdStart, so that it indexes the sorted list
			// the context menu reads.
			counted = countday2(counter);
			compareid(counter);
			TextView actday = findViewById(R.id.dates);
			actday.setText(getWeekDay(counter));
			lay2.setAdapter(new EfficientAdapter(this));
			lay2.setDivider(divcolor);
			lay2.setDividerHeight(2);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			registerForContextMenu(lay2);
		} else if (cou < 0) {
			sitesList = null;
			parse();
			sortIdStart();
			counter--;
			if (counter == 0) {
				counter = 7;
			}
			counted = countday2(counter);
			compareid(counter);
			TextView actday = findViewById(R.id.dates);
			actday.setText(getWeekDay(counter));
			lay2.setAdapter(new EfficientAdapter(this));
			lay2.setDivider(divcolor);
			lay2.setDividerHeight(2);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			registerForContextMenu(lay2);
		} else if (cou == 0) {
			sitesList = null;
			parse();
			sortIdStart();
			counter = getDay();
			counted = countday2(counter);
			compareid(counter);
			TextView actday = findViewById(R.id.dates);
			actday.setText(getWeekDay(counter));
			lay2.setAdapter(new EfficientAdapter(this));
			lay2.setDivider(divcolor);
			lay2.setDividerHeight(2);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			registerForContextMenu(lay2);
		}		
	}

	@Override 
	protected Dialog onCreateDialog(int id) {
	    // These locals shadow the fields of the same names, so the picker always opens on today's
	    // date rather than on the last chosen one.
	    final Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
	    Dialog dialog = null;
	    switch (id) {
	    case DATE_DIALOG_ID:
	        dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
	        break;
	    default:
	        dialog = null;
	    }
	    return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = 
		new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			Calendar cal = Calendar.getInstance();
			// Calendar.set leaves the time-of-day fields alone, so the stored millis carry the
			// current clock time on the chosen date.
			cal.set(mYear, mMonth, mDay);
			Long sdate = cal.getTimeInMillis();
			
		    SharedPreferences.Editor editor = Settings.edit();
		    editor.putLong(PREFERENCES_DATE,sdate);
		    // commit writes synchronously, so textRefresh reads the new value back through
		    // getShare.
		    editor.commit();

		    textRefresh();
		    
		    
	}
};

	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}// check the storage

	void parse() {

		// Runs only when external storage is mounted; otherwise sitesList keeps what the caller
		// left, and every caller sets it to null first.
		if (isSdPresent()) {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				spf.setNamespaceAware(true);
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// keep external entities out of the lesson file
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					// the parser does not know these features
				}
				/* Create a new ContentHandler and apply it to the XML-Reader */
				FileInputStream inputXmlFromSdcard = new FileInputStream(
				Environment.getExternalStorageDirectory() + "/SCHDirectory/SCHLesson.xml");
				MyXMLHandler myXMLHandler = new MyXMLHandler();
				xr.setContentHandler(myXMLHandler);
				xr.parse(new InputSource(inputXmlFromSdcard));
				inputXmlFromSdcard.close();
			} catch (Exception e) {
				System.out.println("XML Pasing Excpetion = " + e);
			}
			// The handler publishes its result in a static field, and sitesList is taken from
			// there even after an exception was caught and printed.
			sitesList = MyXMLHandler.sitesList;
			// XML Parsing
		}
	}

	void XMLCreate(SitesList sitelist) {

		// Rewrites the whole file from sitesList: a days root with one lesson element per index,
		// the day id as an attribute and eight child elements in a fixed order.
		File newxmlfile = new File(Environment.getExternalStorageDirectory()
				+ "/SCHDirectory/SCHLesson.xml");
		try {
			newxmlfile.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");
		}
		// we have to bind the new file with a FileOutputStream
		FileOutputStream fileos = null;
		try {
			fileos = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}
		// we create a XmlSerializer in order to write xml data
		XmlSerializer serializer = Xml.newSerializer();
		try {
			// we set the FileOutputStream as output for the serializer, using
			// UTF-8 encoding
			serializer.setOutput(fileos, "UTF-8");
			// Write <?xml declaration with encoding (if encoding not null) and
			// standalone flag (if standalone not null)
			serializer.startDocument(null, true);
			// start the root tag called "days"
			serializer.startTag(null, "days");
			// The loop bound comes from the id list while the other eight lists are read at the
			// same index, so all nine must stay the same length.
			for (int i = 0; i < sitesList.getId().size(); i++) {
				serializer.startTag(null, "lesson");
				serializer.attribute(null, "id", sitesList.getId().get(i));
				serializer.startTag(null, "name");
				serializer.text(sitesList.getName().get(i));
				serializer.endTag(null, "name");

				serializer.startTag(null, "code");
				serializer.text(sitesList.getCode().get(i));
				serializer.endTag(null, "code");

				serializer.startTag(null, "starttime");
				serializer.text(sitesList.getStart().get(i));
				serializer.endTag(null, "starttime");

				serializer.startTag(null, "endtime");
				serializer.text(sitesList.getEnd().get(i));
				serializer.endTag(null, "endtime");

				serializer.startTag(null, "place");
				serializer.text(sitesList.getPlace().get(i));
				serializer.endTag(null, "place");

				serializer.startTag(null, "kredits");
				serializer.text(sitesList.getKredits().get(i));
				serializer.endTag(null, "kredits");

				serializer.startTag(null, "description");
				serializer.text(sitesList.getDesc().get(i));
				serializer.endTag(null, "description");

				serializer.startTag(null, "needs");
				serializer.text(sitesList.getNeeds().get(i));
				serializer.endTag(null, "needs");

				serializer.endTag(null, "lesson");
			}
			serializer.endTag(null, "days");
			serializer.endDocument();
			// write xml data into the FileOutputStream
			serializer.flush();
			// finally we close the file stream
			fileos.close();
		} catch (Exception e) {
			Log.e("Exception", "error occurred while creating xml file");
		}
	}

	// CustomAdapter need these, query only the day's item
	void compareid(int idset) {
		// The first pass counts the lessons of day idset and the second copies them in list order
		// into freshly sized arrays; with ids [1, 1, 2, 3] and idset 1 the arrays get length 2.
		// The local counted shadows the field, so the offset set by countday2 is untouched.
		String dw = Integer.toString(idset);
		int counted = 0;
		int j;

		for (j = 0; j < sitesList.getId().size(); j++) {
			String dj = sitesList.getId().get(j);
			if (dw.equals(dj)) {
				counted++;
			}
		}
		// clear the arrays
		id = null;
		name = null;
		code = null;
		starttime = null;
		endtime = null;
		place = null;
		kredits = null;
		desc = null;
		needs = null;

		id = new String[counted];
		name = new String[counted];
		code = new String[counted];
		starttime = new String[counted];
		endtime = new String[counted];
		place = new String[counted];
		kredits = new String[counted];
		desc = new String[counted];
		needs = new String[counted];

		j = 0;
		for (int i = 0; i < sitesList.getId().size(); i++) {
			String di = sitesList.getId().get(i);
			if (dw.equals(di)) {
				id[j] = sitesList.getId().get(i);
				name[j] = sitesList.getName().get(i);
				code[j] = sitesList.getCode().get(i);
				starttime[j] = sitesList.getStart().get(i);
				endtime[j] = sitesList.getEnd().get(i);
				place[j] = sitesList.getPlace().get(i);
				kredits[j] = sitesList.getKredits().get(i);
				desc[j] = sitesList.getDesc().get(i);
				needs[j] = sitesList.getNeeds().get(i);
				j++;
			}
		}
	}

	/**
	 * Bubble sort by numeric day id; every swap moves all nine parallel lists together, so each
	 * index still describes one lesson. Integer.parseInt throws on a non-numeric id.
	 */
	void sortIdStart() {
		for (int i = 0; i < sitesList.getId().size(); i++) {
			for (int j = 0; j < sitesList.getId().size() - 1; j++) {
				int elso1 = Integer.parseInt(sitesList.getId().get(j));
				int elso2 = Integer.parseInt(sitesList.getId().get(j + 1));
				if (elso1 > elso2) {
					String idt = sitesList.getId().get(j);
					sitesList.getId().set(j, sitesList.getId().get(j + 1));
					sitesList.getId().set(j + 1, idt);
					String namet = sitesList.getName().get(j);
					sitesList.getName().set(j, sitesList.getName().get(j + 1));
					sitesList.getName().set(j + 1, namet);
					String codet = sitesList.getCode().get(j);
					sitesList.getCode().set(j, sitesList.getCode().get(j + 1));
					sitesList.getCode().set(j + 1, codet);
					String starttimet = sitesList.getStart().get(j);
					sitesList.getStart()
							.set(j, sitesList.getStart().get(j + 1));
					sitesList.getStart().set(j + 1, starttimet);
					String endtimet = sitesList.getEnd().get(j);
					sitesList.getEnd().set(j, sitesList.getEnd().get(j + 1));
					sitesList.getEnd().set(j + 1, endtimet);
					String placet = sitesList.getPlace().get(j);
					sitesList.getPlace()
							.set(j, sitesList.getPlace().get(j + 1));
					sitesList.getPlace().set(j + 1, placet);
					String kreditst = sitesList.getKredits().get(j);
					sitesList.getKredits().set(j,
							sitesList.getKredits().get(j + 1));
					sitesList.getKredits().set(j + 1, kreditst);
					String desct = sitesList.getDesc().get(j);
					sitesList.getDesc().set(j, sitesList.getDesc().get(j + 1));
					sitesList.getDesc().set(j + 1, desct);
					String needst = sitesList.getNeeds().get(j);
					sitesList.getNeeds()
							.set(j, sitesList.getNeeds().get(j + 1));
					sitesList.getNeeds().set(j + 1, needst);
				}// ha a sorrendjük rossz
			}
		}

		// second pass: within each day, order by start time
		Integer retalso = 0, retfelso = 0;
		
		// Blocks are found by counting ids 1 to 7 from index 0, so the bounds match the list only
		// when every id lies in that range; retalso is the first index of the day's block and
		// retfelso is one past its end.
		for (Integer id = 1; id < 8; id++) {
			Integer counted = 0;
			for (Integer k = 0; k < sitesList.getId().size(); k++) {
				String dj = sitesList.getId().get(k);
				if (id.toString().equals(dj)) {
					counted++;
				}
			}
			retfelso = counted + retalso;
			for (Integer pass = 1; pass < counted; pass++) {
				// counted - 1 passes over the block, each comparing adjacent pairs left to right and
				// swapping when the first starts later, leave it ordered; "08:30" becomes 510
				// minutes and "10:15" becomes 615.
				for (Integer j = retalso; j < (retfelso - 1); j++) {
					String[] pieces11 = sitesList.getStart().get(j).split(":");
					int elso1 = Integer.parseInt(pieces11[0]);
					int masik1 = Integer.parseInt(pieces11[1]);
					int ossz1 = (elso1 * 60) + masik1;
					String[] pieces21 = sitesList.getStart().get(j + 1)
							.split(":");
					int elso2 = Integer.parseInt(pieces21[0]);
					int masik2 = Integer.parseInt(pieces21[1]);
					int ossz2 = (elso2 * 60) + masik2;
					if (ossz1 > ossz2) {
						String idt = sitesList.getId().get(j);
						sitesList.getId().set(j,
								sitesList.getId().get(j + 1));
						sitesList.getId().set(j + 1, idt);
						String namet = sitesList.getName().get(j);
						sitesList.getName().set(j,
								sitesList.getName().get(j + 1));
						sitesList.getName().set(j + 1, namet);
						String codet = sitesList.getCode().get(j);
						sitesList.getCode().set(j,
								sitesList.getCode().get(j + 1));
						sitesList.getCode().set(j + 1, codet);
						String starttimet = sitesList.getStart().get(j);
						sitesList.getStart().set(j,
								sitesList.getStart().get(j + 1));
						sitesList.getStart().set(j + 1, starttimet);
						String endtimet = sitesList.getEnd().get(j);
						sitesList.getEnd().set(j,
								sitesList.getEnd().get(j + 1));
						sitesList.getEnd().set(j + 1, endtimet);
						String placet = sitesList.getPlace().get(j);
						sitesList.getPlace().set(j,
								sitesList.getPlace().get(j + 1));
						sitesList.getPlace().set(j + 1, placet);
						String kreditst = sitesList.getKredits().get(j);
						sitesList.getKredits().set(j,
								sitesList.getKredits().get(j + 1));
						sitesList.getKredits().set(j + 1, kreditst);
						String desct = sitesList.getDesc().get(j);
						sitesList.getDesc().set(j,
								sitesList.getDesc().get(j + 1));
						sitesList.getDesc().set(j + 1, desct);
						String needst = sitesList.getNeeds().get(j);
						sitesList.getNeeds().set(j,
								sitesList.getNeeds().get(j + 1));
						sitesList.getNeeds().set(j + 1, needst);
					}// ha a sorrendjük rossz
				}
			}
			retalso = retfelso;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule);
		
		// Advertisement
		adView = findViewById(R.id.adView);
		request = new AdRequest();
		adView.loadAd(request);
		adView.setAdListener(this);
		
		// The preferences file and the key are both named "Set Date"; this must be assigned before
		// textRefresh or getCountWeek run.
		Settings = getSharedPreferences(PREFERENCES_DATE, MODE_PRIVATE);
		
		lay2 = findViewById(R.id.lay2);

		RelativeLayout mainlay = findViewById(R.id.linearlayout_main);

		// Creates the storage directory if it is missing; mkdirs returns false without an error
		// when it already exists.
		File SCHDirectory = new File(Environment.getExternalStorageDirectory(), "SCHDirectory");
		SCHDirectory.mkdirs();
		File file = new File(SCHDirectory, "SCHLesson.xml");

		// The main linearlayout background, 2 color settings
		int[] colorslinmain = { Color.parseColor("#EDEDED"),
				Color.parseColor("#7F7F7F") };
		GradientDrawable draw = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, colorslinmain);
		mainlay.setBackgroundDrawable(draw);

		// Lets declare listner for button
		buttonnext = findViewById(R.id.next);
		buttonnext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dayId(1);
			}
		});

		buttonprev = findViewById(R.id.prev);
		buttonprev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dayId(-1);
			}
		});

		// select the actual day & write ListView items
		if (file.exists()) {
			counter = getDay();
			// dayId(0) sets counter to today again and rebuilds the list.
			dayId(0);
			textRefresh();
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.e("IOException", "exception in createNewFile() method");
			}
			// we have to bind the new file with a FileOutputStream
			FileOutputStream fileos = null;
			try {
				fileos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				Log.e("FileNotFoundException", "can't create FileOutputStream");
			}
			// we create a XmlSerializer in order to write xml data
			XmlSerializer serializer = Xml.newSerializer();
			try {
				// we set the FileOutputStream as output for the serializer,
				// using UTF-8 encoding
				serializer.setOutput(fileos, "UTF-8");
				// Write <?xml declaration with encoding (if encoding not null)
				// and standalone flag (if standalone not null)
				serializer.startDocument(null, true);
				serializer.startTag(null, "days");
				serializer.endTag(null, "days");
				serializer.endDocument();
				// write xml data into the FileOutputStream
				serializer.flush();
				// finally we close the file stream
				fileos.close();
					
			} catch (Exception e) {
				Log.e("Exception", "error occurred while creating xml file");
			}
			// Same refresh sequence as dayId(0): parse, sort, offset for today, filter, adapter.
			counter = getDay();
			sitesList = null;
			parse();
			sortIdStart();
			counted = countday2(counter);
			compareid(counter);
			lay2.setAdapter(new EfficientAdapter(this));
			lay2.setDivider(divcolor);
			lay2.setDividerHeight(2);
			registerForContextMenu(lay2);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			textRefresh();
		}

	}

	/**
	 * Wraps the lesson, tagged with the operation code, in a one-element LessonList parcelable
	 * under "leslist"; request code 10 is the one onActivityResult checks.
	 */
	void newActivity(Lesson les, int param) {
		LessonList leslist = new LessonList();
		les.setParameter(param);
		leslist.add(les);

		Bundle bundle1 = new Bundle();
		bundle1.putParcelable("leslist", leslist);
		Intent i = new Intent(this, addnewActivity.class);
		i.putExtras(bundle1);
		startActivityForResult(i, 10);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 10) {
			lay2 = findViewById(R.id.lay2);

			// The editor returns the lesson in the same one-element LessonList form.
			Bundle packet = data.getExtras();
			LessonList leslist = packet.getParcelable("leslist");
			les = leslist.get(0);
			retparam = les.getParameter();

			sitesList = null;
			parse();
			sortIdStart();

			// Appending at the end leaves earlier indices unchanged, so mainposition still points
			// at the original entry when an edit removes it next.
			sitesList.addnew(les.getLstrId(), les.getLstrName(),
					les.getLstrCode(), les.getLstrStart(), les.getLstrEnd(),
					les.getLstrPlace(), les.getLstrKredits(), les.getLstrDesc(),
					les.getLstrNeeds());

			// mainposition indexes the sorted list that was on screen; the freshly parsed list is
			// sorted the same way above, also when the file was written out of order.
			if (retparam == 2) {
				sitesList.removeclicked(mainposition);
			}

			sortIdStart();
			XMLCreate(sitesList);
			lay2.invalidate();
			lay2.clearDisappearingChildren();
			counted = countday2(counter);
			compareid(counter);
			lay2.setAdapter(new EfficientAdapter(this));

		} else if (resultCode == RESULT_CANCELED && requestCode == 10) {
			// On cancel the list is reloaded from the file without any change.
			sitesList = null;
			parse();

			sortIdStart();

			retparam = sitesList.getId().size();
			lay2.invalidate();
			lay2.clearDisappearingChildren();
			compareid(counter);
			lay2.setAdapter(new EfficientAdapter(this));

		}

	}
	// click for the listview menucontext

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// info.position is the row within the shown day; adding counted turns it into the index in
		// sitesList.
		if (v.getId() == R.id.lay2) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			menu.setHeaderTitle(sitesList.getName().get(counted
					+ info.position));
			String[] menuItems = getResources()
					.getStringArray(R.array.menucontext);
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int menuItemIndex = item.getItemId();
		// Item ids are the positions in R.array.menucontext: 0 edits, 1 deletes, 2 shows details.
		if (menuItemIndex == 0) {
			les = new Lesson(sitesList.getId().get(counted + info.position),
					sitesList.getName().get(counted + info.position),
					sitesList.getCode().get(counted + info.position), sitesList
							.getStart().get(counted + info.position),
					sitesList.getEnd().get(counted + info.position), sitesList
							.getPlace().get(counted + info.position),
					sitesList.getKredits().get(counted + info.position),
					sitesList.getDesc().get(counted + info.position),
					sitesList.getNeeds().get(counted + info.position));
			// Kept for onActivityResult, which removes this entry once the edited copy comes back.
			mainposition = counted + info.position;
			newActivity(les, 2);
		} else if (menuItemIndex == 1) {
			deleteitem(counted + info.position);
		} else if (menuItemIndex == 2) {
			CharSequence details = getText(R.string.det)
					+ "\n\n"
					+ getText(R.string.nameles)
					+ "\t\t\t"
					+ sitesList.getName().get(counted + info.position)
					+ "\n\n"

					+ getText(R.string.codeles)
					+ "\t\t\t\t"
					+ sitesList.getCode().get(counted + info.position)
					+ "\n\n"

					+ getText(R.string.startles)
					+ "\t\t\t\t"
					+ sitesList.getStart().get(counted + info.position)
					+ "\n\n"

					+ getText(R.string.endles)
					+ "\t\t\t\t"
					+ sitesList.getEnd().get(counted + info.position)
					+ "\n\n"

					+ getText(R.string.placeles)
					+ "\t\t\t\t"
					+ sitesList.getPlace().get(counted + info.position)
					+ "\n\n"

					+ getText(R.string.creditsles)
					+ "\t\t\t"
					+ sitesList.getKredits().get(counted + info.position)
					+ "\n\n"

					+ getText(R.string.descles)
					+ "\t\t"
					+ sitesList.getDesc().get(counted + info.position)
					+ "\n\n"

					+ getText(R.string.needsles)
					+ "\t\t\t"
					+ sitesList.getNeeds().get(counted + info.position) + "\n";
			// Shows every field of the lesson as labelled lines in a long toast.
			Toast.makeText(getBaseContext(), details, Toast.LENGTH_LONG).show();

		}
		return true;
	}

	void deleteitem(int position) {
		// Removes the entry, sorts and writes the file, then parses and sorts again, so the
		// in-memory list matches what was written before the view is refiltered.
		sitesList.removeclicked(position);
		sortIdStart();
		XMLCreate(sitesList);
		sitesList = null;
		parse();
		sortIdStart();
		lay2.invalidate();
		lay2.clearDisappearingChildren();
		compareid(counter);
		lay2.setAdapter(new EfficientAdapter(this));

	}

	// number of lessons on the days before idset
	int countday2(int idset) {
		// Counts lessons whose id is below idset, which after sortIdStart is the index of that
		// day's first lesson; with sorted ids [1, 1, 2, 3, 3] and idset 3 it returns 3. The result
		// is also stored in the field counted.
		counted = 0;
		for (Integer i = 0; i < idset; i++) {
			for (int j = 0; j < sitesList.getId().size(); j++) {
				String dj = sitesList.getId().get(j);
				if (Integer.toString(i).equals(dj)) {
					counted++;
				}
			}
		}
		return counted;
	}

	/**
	 * Reads the arrays that compareid fills, so a new adapter is set after each compareid call.
	 */
	class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The row count is the shown day's lesson count.
			return id.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.

			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.listview, null);

				// Creates a ViewHolder and store references to the
				// children views we want to bind data to.
				holder = new ViewHolder();
				holder.text2 = convertView.findViewById(R.id.TextView02);
				holder.text4 = convertView.findViewById(R.id.TextView04);
				holder.text5 = convertView.findViewById(R.id.TextView05);
				holder.text6 = convertView.findViewById(R.id.TextView06);

				convertView.setTag(holder);
			} else {
				
					holder = (ViewHolder) convertView.getTag();
				

			}

			// Names over 18 characters become their first 16 plus "...", and the array is changed
			// in place; the result is 19 characters long, so a later call truncates it to the same
			// string.
			if (name[position].length() > 18) {
				name[position] = name[position].subSequence(0, 16) + "...";
			}
			holder.text2.setText(name[position]);
			holder.text4.setText(starttime[position]);
			holder.text5.setText(endtime[position]);
			holder.text6.setText(place[position]);
			

			// Even and odd rows get different vertical gradients, so adjacent lessons stand apart.
			if ((position % 2) == 0) {
				int[] colorslinmain = { Color.parseColor("#455638"),
						Color.parseColor("#293222") };
				GradientDrawable draw = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, colorslinmain);
				convertView.setBackgroundDrawable(draw);

			} else {
				int[] colorslinmain = { Color.parseColor("#344980"),
						Color.parseColor("#18223C") };
				GradientDrawable draw = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, colorslinmain);
				convertView.setBackgroundDrawable(draw);

			}

			return convertView;
		}

	}

	/**
	 * Only text2, text4, text5 and text6 are bound, to name, start time, end time and place.
	 */
	static class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		TextView text5;
		TextView text6;
		TextView text7;
		TextView text8;
		TextView text9;
	}
}
