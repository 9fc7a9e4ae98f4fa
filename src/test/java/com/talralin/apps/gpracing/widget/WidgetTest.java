/*
 * Robolectric tests of the widget flow: configuration screens saving a setting and drawing each
 * size, reopening and cancelling them, the tap on a widget, periodic updates, and nextRace's
 * choice of race, session and days. Helper methods open screens with a widget id, build
 * two-session races in a fixed timezone and parse comparison times in UTC. The nextRace tests pass
 * their own now, so they don't depend on the clock or the device's zone.
 */
package com.talralin.apps.gpracing.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Native graphics mode draws real pixels, which configure needs to read the grayed image's colour.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private static final String ID = AppWidgetManager.EXTRA_APPWIDGET_ID;
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * setClass replaces any component already in the intent, so an intent captured from a widget
	 * tap can be reopened here.
	 */
	private Activity open(Class<? extends Activity> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
	}

	private static boolean checked(Activity screen, int id) {
		return ((CheckedTextView) screen.findViewById(id)).isChecked();
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private static void assertResult(Activity screen, int resultCode, int appWidgetId) {
		assertTrue(screen.isFinishing());
		assertEquals(resultCode, shadowOf(screen).getResultCode());
		assertEquals(appWidgetId, shadowOf(screen).getResultIntent().getIntExtra(ID, -1));
	}

	/**
	 * Builds a race in GMT+02:00 with Qualifying on the given day and Race on the next; the "0"
	 * prefix gives two-digit days only for days 1 to 8, so race("First", 4) holds sessions on 04
	 * Jul 10:50 and 05 Jul 14:00.
	 */
	private static Race race(String name, int day) throws Exception {
		Race race = new Race();
		race.setRace_name(name);
		race.setTimezone("GMT+02:00");
		race.buildRaceSessions(new JSONArray("[{name:'Qualifying',time:'0" + day
				+ " Jul 2026 10:50'},{name:'Race',time:'0" + (day + 1) + " Jul 2026 14:00'}]"));
		return race;
	}

	/**
	 * Noon UTC on the given day, so at("05 Jul") equals 14:00 in GMT+02:00 on that day.
	 */
	private static Date at(String time) throws Exception {
		return RaceConstants.INPUT_FORMATTER.parse(time + " 2026 12:00 GMT+00:00");
	}

	/** Chooses WSBK in gray scale, taps Create and returns the widget that the size draws. */
	private View configure(Class<? extends Activity> screenClass) {
		// The view checked is whatever the screen's Create pushes for this id, so each screen's
		// size is tested even though every widget is registered with the small provider.
		int appWidgetId = shadowOf(manager).createWidget(WidgetSmall.class, R.layout.widget_small);
		Activity screen = open(screenClass, new Intent().putExtra(ID, appWidgetId));
		screen.findViewById(R.id.create_wsbk_widget).performClick();
		screen.findViewById(R.id.useGrayScale).performClick();
		screen.findViewById(R.id.createWidget).performClick();

		assertResult(screen, Activity.RESULT_OK, appWidgetId);
		// Create saves the setting under the widget id: "2" for WSBK, then the gray flag.
		assertEquals("2-true", prefs.getString(String.valueOf(appWidgetId), null));
		View widget = shadowOf(manager).getViewFor(appWidgetId);
		// The race's red placeholder, in gray.
		assertEquals(0xff4c4c4c, ((BitmapDrawable) ((ImageView) widget.findViewById(
				R.id.race_image)).getDrawable()).getBitmap().getPixel(1, 1));
		return widget;
	}

	@Test
	public void createSavesTheSettingAndDrawsEachSize() {
		// The 2026 WSBK season is over, so its last race shows.
		View standard = configure(StandardConfigurationActivity.class);
		assertEquals("Circuito de Jerez", text(standard, R.id.race_venue));
		assertEquals("0 days to the race", text(standard, R.id.days_to_race));
		assertEquals("18 Oct 2026", text(configure(MediumConfigurationActivity.class),
				R.id.race_date));
		assertEquals("0 days", text(configure(SmallConfigurationActivity.class),
				R.id.days_to_race));
	}

	@Test
	public void reopeningPreselectsTheSettingAndOptionsToggle() {
		// commit writes the setting before the screen reads it during setup.
		prefs.edit().putString("7", "2-true").commit();
		Activity screen = open(MediumConfigurationActivity.class, new Intent().putExtra(ID, 7));
		assertTrue(checked(screen, R.id.create_wsbk_widget) && checked(screen, R.id.useGrayScale));
		assertFalse(checked(screen, R.id.create_motogp_widget));

		// The championships act as a radio pair; gray scale toggles.
		screen.findViewById(R.id.create_wsbk_widget).performClick();
		assertTrue(checked(screen, R.id.create_motogp_widget));
		screen.findViewById(R.id.create_motogp_widget).performClick();
		assertTrue(checked(screen, R.id.create_wsbk_widget));
		assertFalse(checked(screen, R.id.create_motogp_widget));
		screen.findViewById(R.id.useGrayScale).performClick();
		assertFalse(checked(screen, R.id.useGrayScale));
	}

	@Test
	public void cancelAndBackReturnCanceledWithTheId() {
		// Both Cancel and Back must finish with RESULT_CANCELED and still return the widget id
		// they were given.
		Activity cancelled = open(StandardConfigurationActivity.class, new Intent().putExtra(ID, 4));
		cancelled.findViewById(R.id.cancelWidget).performClick();
		assertResult(cancelled, Activity.RESULT_CANCELED, 4);

		Activity back = open(StandardConfigurationActivity.class, new Intent().putExtra(ID, 5));
		back.onBackPressed();
		assertResult(back, Activity.RESULT_CANCELED, 5);
	}

	@Test
	public void missingWidgetIdClosesTheScreen() {
		assertTrue(open(StandardConfigurationActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void tapOnWidgetOpensItsConfigurationScreen() {
		// The setting must exist before createWidget, whose update draws the view clicked below;
		// the id is known in advance because the first widget id is asserted to be 1.
		prefs.edit().putString("1", "1-false").commit();
		assertEquals(1, shadowOf(manager).createWidget(WidgetMedium.class, R.layout.widget_medium));

		shadowOf(manager).getViewFor(1).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MediumConfigurationActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra(RaceConstants.WIDGET_LAYOUT_ID, -1));
		// The screen reads the id from WIDGET_LAYOUT_ID and stays open.
		assertFalse(open(MediumConfigurationActivity.class, opened).isFinishing());
	}

	@Test
	public void raceReadsSessionTimesInItsTimezone() throws Exception {
		// The race session at 14:00 GMT+02:00 on 05 Jul is 12:00 UTC, the same instant as at("05
		// Jul").
		assertEquals(at("05 Jul"), race("First", 4).getRaceTime());
	}

	@Test
	public void nextRaceAndSessionFollowTheTime() throws Exception {
		// First races on 05 Jul and Last on 07 Jul, both at 12:00 UTC.
		List<Race> races = Arrays.asList(race("First", 4), race("Last", 6));
		String qualifying = RaceConstants.OUTPUT_FORMATTER.format(race("", 4).getSessions().get(0).getTime());
		String lastRace = RaceConstants.OUTPUT_FORMATTER.format(race("", 6).getRaceTime());

		// From 01 Jul 12:00 the first future session is First's Qualifying on 04 Jul, and the race
		// is exactly four days away.
		Race next = AppHelper.INSTANCE.nextRace(races, at("01 Jul"));
		assertEquals("First", next.getRace_name());
		assertEquals("Qualifying " + qualifying, next.getRace_next_session());
		assertEquals("4 days to the race", next.getDaysToRace());
		assertEquals("4 days", next.getDaysToRaceMedium());

		// At 05 Jul 12:00 First's race time equals now, and after() is strict, so Last is chosen.
		assertEquals("Last", AppHelper.INSTANCE.nextRace(races, at("05 Jul")).getRace_name());

		// Season over: the last race and its last session, with no days left.
		next = AppHelper.INSTANCE.nextRace(races, at("09 Jul"));
		assertEquals("Last", next.getRace_name());
		assertEquals("Race " + lastRace, next.getRace_next_session());
		// From 09 Jul the last race is two days past, and the negative gap clamps to 0.
		assertEquals("0 days to the race", next.getDaysToRace());
	}

	@Test
	public void updateDrawsConfiguredWidgetsAndSkipsOthers() {
		// For each size two widgets are made and only the first gets a setting; one update for
		// both ids must draw the first and leave the second's days text empty, as the provider
		// skips ids without a setting.
		Class<?>[] providers = { WidgetStandard.class, WidgetMedium.class, WidgetSmall.class };
		int[] layouts = { R.layout.widget_standard, R.layout.widget_medium, R.layout.widget_small };
		String[] days = { "0 days to the race", "0 days", "0 days" };
		for (int i = 0; i < 3; i++) {
			@SuppressWarnings("unchecked")
			int[] ids = shadowOf(manager).createWidgets(
					(Class<? extends AppWidgetProvider>) providers[i], layouts[i], 2);
			prefs.edit().putString(String.valueOf(ids[0]), "1-false").commit();
			// The host sends the periodic update to the widgets' provider.
			shadowOf(manager).getAppWidgetProviderFor(ids[0]).onReceive(app,
					new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
							.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));

			assertEquals(days[i], text(shadowOf(manager).getViewFor(ids[0]), R.id.days_to_race));
			assertEquals("", text(shadowOf(manager).getViewFor(ids[1]), R.id.days_to_race));
		}
	}
}
