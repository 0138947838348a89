/*
 * Drives DetailActivity under Robolectric through its list buttons, the action-bar menu, the date
 * picker and the back dialog, and checks the window title and main text for the date and list
 * shown. Tests change the date with show(), which opens DatePickerActivity from the menu, sets its
 * DatePicker and presses OK. press() then passes the picker's result code and intent back to the
 * main activity with receiveResult. The field started holds the intent from the latest openPicker,
 * so press must always come after an openPicker. Month arguments are zero-based, as in Calendar
 * and DatePicker, while titles show them one-based.
 */
package com.pelriria.app2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.domob.android.ads.DomobAdView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	private DetailActivity main;
	/**
	 * The intent DetailActivity last sent to open the picker; press() passes it back as the
	 * request the result answers.
	 */
	private Intent started;

	@Before
	public void launch() {
		main = Robolectric.buildActivity(DetailActivity.class).setup().get();
		// Runs the tasks posted during create, start and resume, so every test starts from a
		// settled screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTodaysEventsAndAd() throws Exception {
		Calendar today = Calendar.getInstance();
		int month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
		assertEquals("历史大事记--" + month + "月" + day + "日", title());
		// Builds the asset name from the two-digit month, the two-digit day and 01, so 5 March
		// gives 030501.txt.
		assertEquals(asset(String.format("%02d%02d01.txt", month, day)), text());
		RelativeLayout ads = (RelativeLayout) main.findViewById(R.id.adcontainer);
		assertTrue(ads.getChildAt(0) instanceof DomobAdView);
	}

	@Test
	public void listButtonsShowTheirFileAndTitle() throws Exception {
		show(2027, 0, 1);
		click(R.id.chusheng);
		assertEquals("名人出生记--1月1日", title());
		// The birth-list button reads the same day's file with suffix 02.
		assertEquals(asset("010102.txt"), text());
		click(R.id.shishi);
		assertEquals("名人逝世记--1月1日", title());
		assertTrue(text().contains("赫兹"));
		click(R.id.dashi);
		assertEquals("历史大事记--1月1日", title());
		assertTrue(text().startsWith("1801年 大不列颠及爱尔兰联合王国成立。\n"));
	}

	@Test
	public void yesterdayStepsBackOverMonthEndsKeepingTheList() {
		// Month 2 is March. In the leap year 2024 the day before is 29 February, and the list
		// chosen next is kept.
		show(2024, 2, 1);
		click(R.id.chusheng);
		click(R.id.yesterday);
		assertEquals("名人出生记--2月29日", title());
		assertTrue(text().contains("罗西尼"));
		show(2024, 4, 1);
		click(R.id.yesterday);
		assertEquals("名人出生记--4月30日", title());
		show(2024, 1, 1);
		click(R.id.yesterday);
		assertEquals("名人出生记--1月31日", title());
	}

	@Test
	public void tomorrowStepsOnOverMonthEndsKeepingTheList() {
		// Even in 2023 the expected titles go from 2月28日 through 2月29日 before reaching 3月1日.
		show(2023, 1, 28);
		click(R.id.shishi);
		click(R.id.tomorrow);
		assertEquals("名人逝世记--2月29日", title());
		click(R.id.tomorrow);
		assertEquals("名人逝世记--3月1日", title());
		assertTrue(text().contains("范托夫"));
		show(2024, 3, 30);
		click(R.id.tomorrow);
		assertEquals("名人逝世记--5月1日", title());
		show(2024, 0, 31);
		click(R.id.tomorrow);
		assertEquals("名人逝世记--2月1日", title());
	}

	@Test
	public void steppingOverTheYearEndMovesTheYear() {
		// From 31 December 2026, tomorrow must give 1 January. The picker's Year extra shows that
		// the year rolled over to 2027.
		show(2026, 11, 31);
		click(R.id.tomorrow);
		assertEquals("历史大事记--1月1日", title());
		assertEquals(2027, openPicker().getIntent().getIntExtra("Year", 0));
		click(R.id.yesterday);
		click(R.id.yesterday);
		assertEquals("历史大事记--12月30日", title());
		assertEquals(2026, openPicker().getIntent().getIntExtra("Year", 0));
	}

	@Test
	public void dayWithoutDataShowsBlankText() {
		show(2024, 2, 1);
		assertFalse(text().isEmpty());
		// The main text for 3月2日 is expected to be empty, which is how a day without data shows.
		click(R.id.tomorrow);
		assertEquals("历史大事记--3月2日", title());
		assertEquals("", text());
	}

	@Test
	public void menuOpensPickerSeededWithShownDate() {
		show(2024, 1, 29);
		// A second picker opened from the menu must start at 2024, month 1, day 29, the date the
		// first picker set.
		DatePickerActivity picker = openPicker();
		DatePicker datePicker = (DatePicker) picker.findViewById(R.id.myDatePicker);
		assertEquals(2024, datePicker.getYear());
		assertEquals(1, datePicker.getMonth());
		assertEquals(29, datePicker.getDayOfMonth());
	}

	@Test
	public void pickerOkShowsThePickedDayInTheChosenList() {
		click(R.id.chusheng);
		// OK returns result code 1 and keeps the birth list chosen before picking.
		assertEquals(1, show(2025, 11, 31));
		assertEquals("名人出生记--12月31日", title());
		assertTrue(text().contains("马蒂斯"));
	}

	@Test
	public void pickerTodayShowsToday() {
		show(2024, 2, 1);
		// The today button also returns code 1, but it shows the current date and ignores the
		// picker's date.
		assertEquals(1, press(openPicker(), R.id.date_return));
		Calendar today = Calendar.getInstance();
		assertEquals("历史大事记--" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", title());
	}

	@Test
	public void pickerCancelKeepsTheDate() {
		show(2024, 0, 1);
		DatePickerActivity picker = openPicker();
		((DatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(2024, 5, 6);
		// Cancel returns code 2, and the June date set in the picker is dropped.
		assertEquals(2, press(picker, R.id.date_cancle));
		assertEquals("历史大事记--1月1日", title());
		assertTrue(text().contains("中华民国成立"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		back(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("按下Menu可以快速进行日期选择！", text());
		AlertDialog dialog = back(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		back(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/**
	 * Presses back, checks the confirm dialog's title and clicks the given button. It then idles
	 * the looper so the button's posted work runs before the caller checks the screen.
	 */
	private AlertDialog back(int button) {
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出吗？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	// Opens the picker from the action bar's menu, as the user does.
	private DatePickerActivity openPicker() {
		Menu menu = toolbar(main.getWindow().getDecorView()).getMenu();
		// The menu's first item must be the date-choosing entry.
		assertEquals("选择日期", menu.getItem(0).getTitle().toString());
		// Fires the item through the menu as a tap would, so the activity's own item handler
		// starts the picker.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		// Takes the start intent off the shadow's queue and keeps it, so the picker is built from
		// the same extras.
		started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(DatePickerActivity.class, started).setup().get();
	}

	// Presses a picker button and hands its result back to the main screen.
	private int press(DatePickerActivity picker, int button) {
		picker.findViewById(button).performClick();
		ShadowActivity result = shadowOf(picker);
		// Each picker button must finish the picker. The code and intent it set are then read from
		// its shadow.
		assertTrue(picker.isFinishing());
		shadowOf(main).receiveResult(started, result.getResultCode(), result.getResultIntent());
		return result.getResultCode();
	}

	/**
	 * Searches the view tree depth first and returns the first Toolbar found, or null if there is
	 * none. With null, openPicker fails with a NullPointerException.
	 */
	private static Toolbar toolbar(View view) {
		if (view instanceof Toolbar) return (Toolbar) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private int show(int year, int month, int day) {
		DatePickerActivity picker = openPicker();
		((DatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(year, month, day);
		return press(picker, R.id.date_ok);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private String title() {
		return main.getTitle().toString();
	}

	private String text() {
		return ((TextView) main.findViewById(R.id.maintext)).getText().toString();
	}

	private String asset(String name) throws Exception {
		try (InputStream in = main.getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.FileNotFoundException e) {
			// A missing asset counts as empty text, which matches how a day without data shows.
			return "";
		}
	}
}
