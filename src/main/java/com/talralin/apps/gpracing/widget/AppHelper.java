/*
 * Builds the home-screen widget views for three sizes from a per-widget setting of a championship
 * number and a gray-scale flag joined by a dash, such as "2-true". Each build method calls
 * drawRace, which reads that championship's calendar from raw JSON, picks the coming race through
 * nextRace, sets the image and the tap action, and returns the race so the caller fills just the
 * text views its layout has. nextRace writes the session and days strings into that Race, so they
 * exist only after it runs.
 */
package com.talralin.apps.gpracing.widget;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.RemoteViews;

/**
 * Draws each widget size from the setting "championship-grayScale" that the screens save.
 */
public enum AppHelper {
	INSTANCE;

	/**
	 * One day in milliseconds, 86,400,000, used to turn a time gap into whole days.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * The standard layout shows every race field; each id set here must exist in widget_standard.
	 */
	public RemoteViews buildStandardWidgetUpdate(Context context,
			int appWidgetId, String widgetSettings) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_standard);
		Race race = drawRace(context, views, appWidgetId, widgetSettings,
				StandardConfigurationActivity.class);
		views.setTextViewText(R.id.race_number, race.getRace_number());
		views.setTextViewText(R.id.race_name, race.getRace_name());
		views.setTextViewText(R.id.race_venue, race.getRace_venue());
		views.setTextViewText(R.id.race_country, race.getRace_country());
		views.setTextViewText(R.id.race_date, race.getRace_date());
		views.setTextViewText(R.id.race_next_session,
				race.getRace_next_session());
		views.setTextViewText(R.id.days_to_race, race.getDaysToRace());
		return views;
	}

	public RemoteViews buildMediumWidgetUpdate(Context context,
			int appWidgetId, String widgetSettings) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_medium);
		Race race = drawRace(context, views, appWidgetId, widgetSettings,
				MediumConfigurationActivity.class);
		views.setTextViewText(R.id.race_name, race.getRace_name());
		views.setTextViewText(R.id.race_date, race.getRace_date());
		views.setTextViewText(R.id.days_to_race, race.getDaysToRaceMedium());
		return views;
	}

	public RemoteViews buildSmallWidgetUpdate(Context context,
			int appWidgetId, String widgetSettings) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_small);
		Race race = drawRace(context, views, appWidgetId, widgetSettings,
				SmallConfigurationActivity.class);
		views.setTextViewText(R.id.days_to_race, race.getDaysToRaceMedium());
		return views;
	}

	/**
	 * Shows the image of the championship's next race, in colour or gray scale, and makes a tap
	 * open the configuration screen.
	 */
	private Race drawRace(Context context, RemoteViews views, int appWidgetId,
			String widgetSettings, Class<?> configuration) {
		// The setting needs both parts: fewer throws ArrayIndexOutOfBoundsException, and a
		// non-numeric first part throws NumberFormatException; any number other than WSBK's falls
		// back to the MotoGP calendar.
		String[] settings = widgetSettings.split("-");
		int calendar = Integer.valueOf(settings[0]) == RaceConstants.WSBK ? R.raw.wsbk
				: R.raw.motogp;
		// An empty list, which readRaces returns when its first entry fails to parse, makes
		// nextRace throw IndexOutOfBoundsException.
		Race race = nextRace(readRaces(context, calendar), new Date());

		int image = context.getResources().getIdentifier(
				race.getRace_resource(), "drawable", context.getPackageName());
		if (Boolean.valueOf(settings[1])) {
			views.setImageViewBitmap(R.id.race_image, toGrayScale(BitmapFactory
					.decodeResource(context.getResources(), image)));
		} else {
			views.setImageViewResource(R.id.race_image, image);
		}

		Intent intent = new Intent(context, configuration);
		intent.putExtra(RaceConstants.WIDGET_LAYOUT_ID, appWidgetId);
		// The widget id as request code keeps one PendingIntent per widget, since extras don't
		// tell PendingIntents apart; FLAG_UPDATE_CURRENT refreshes the extra of an existing one,
		// and apps targeting Android 12 or later must state mutability.
		views.setOnClickPendingIntent(R.id.widget_root, PendingIntent
				.getActivity(context, appWidgetId, intent,
						PendingIntent.FLAG_UPDATE_CURRENT
								| PendingIntent.FLAG_IMMUTABLE));
		return race;
	}

	/**
	 * Returns the first race whose race time is not yet past, or the last race when all are, with
	 * its next session and the whole days left to it set.
	 */
	Race nextRace(List<Race> races, Date now) {
		// Starts at the last race so that, once every race is past, the season's final race still
		// shows; after() is strict, so a race exactly at now counts as past.
		Race next = races.get(races.size() - 1);
		for (Race race : races) {
			if (race.getRaceTime().after(now)) {
				next = race;
				break;
			}
		}

		List<Session> sessions = next.getSessions();
		// The same fallback for sessions; they are searched in list order, so they must be sorted
		// by time.
		Session nextSession = sessions.get(sessions.size() - 1);
		for (Session session : sessions) {
			if (session.getTime().after(now)) {
				nextSession = session;
				break;
			}
		}
		next.setRace_next_session(nextSession.getName() + " "
				+ RaceConstants.OUTPUT_FORMATTER.format(nextSession.getTime()));

		// Integer division floors the gap: a race on 05 Jul 12:00 UTC seen from 01 Jul 12:00 gives
		// 345,600,000 / 86,400,000 = 4, and 3 days 23 hours gives 3; a past race's negative gap
		// clamps to 0.
		long days = Math.max(0,
				(next.getRaceTime().getTime() - now.getTime()) / DAY);
		next.setDaysToRace(days + " days to the race");
		next.setDaysToRaceMedium(days + " days");
		return next;
	}

	private List<Race> readRaces(Context context, int calendar) {
		List<Race> races = new ArrayList<Race>();
		try {
			InputStream in = context.getResources().openRawResource(calendar);
			// The \\A delimiter matches only the start of input, so next() returns the whole file
			// as one token.
			JSONArray racesData = new JSONArray(new Scanner(in, "UTF-8")
					.useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < racesData.length(); i++) {
				JSONObject raceDesc = racesData.getJSONObject(i);
				Race race = new Race();
				race.setRace_number(raceDesc.getString("race_number"));
				race.setRace_name(raceDesc.getString("race_name"));
				race.setRace_date(raceDesc.getString("race_date"));
				race.setRace_venue(raceDesc.getString("race_venue"));
				race.setRace_country(raceDesc.getString("race_country"));
				race.setRace_resource(raceDesc.getString("race_resource"));
				race.setTimezone(raceDesc.getString("timezone"));
				race.buildRaceSessions(raceDesc.getJSONArray("sessions"));
				races.add(race);
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
		}
		return races;
	}

	/**
	 * Draws onto a new ARGB_8888 bitmap of the same size through a zero-saturation matrix, which
	 * sets red, green and blue to one weighted sum and keeps alpha.
	 */
	private Bitmap toGrayScale(Bitmap colour) {
		Bitmap gray = Bitmap.createBitmap(colour.getWidth(),
				colour.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(colour, 0, 0, paint);
		return gray;
	}

}
