/*
 * Runs the whole widget flow once under Robolectric as a launcher would: it creates a widget of
 * the size named by the "size" property, opens that size's configuration screen with the widget
 * id, applies the "championship" and "gray" properties, and taps Create. It then sends a periodic
 * update and taps the widget, printing the result code, the saved setting and the views at each
 * step.
 */
package com.talralin.apps.gpracing.widget;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The start: plays the launcher's part in Robolectric, the app's host here (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

	@Test
	public void run() {
		// An unknown size gives index -1, which makes the get calls below throw.
		int size = Arrays.asList("standard", "medium", "small").indexOf(
				System.getProperty("size", "standard"));
		int appWidgetId = shadowOf(manager).createWidget(Arrays.asList(WidgetStandard.class,
				WidgetMedium.class, WidgetSmall.class).get(size), new int[] {
				R.layout.widget_standard, R.layout.widget_medium, R.layout.widget_small }[size]);
		Class<? extends Activity> screen = Arrays.asList(StandardConfigurationActivity.class,
				MediumConfigurationActivity.class, SmallConfigurationActivity.class).get(size);
		Activity activity = Robolectric.buildActivity(screen, new Intent(app, screen)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)).setup().get();

		boolean wsbk = System.getProperty("championship", "motogp").equals("wsbk");
		CheckedTextView championship = activity.findViewById(
				wsbk ? R.id.create_wsbk_widget : R.id.create_motogp_widget);
		CheckedTextView grayScale = activity.findViewById(R.id.useGrayScale);
		// The championships act as a radio pair, so a click on the one already checked would
		// switch to the other; hence the check first.
		if (!championship.isChecked()) {
			championship.performClick();
		}
		// Boolean.getBoolean is true only when the "gray" system property equals "true", ignoring
		// case.
		if (grayScale.isChecked() != Boolean.getBoolean("gray")) {
			grayScale.performClick();
		}
		activity.findViewById(R.id.createWidget).performClick();

		// The saved setting is keyed by the widget id as a string.
		System.out.println("result code: " + shadowOf(activity).getResultCode() + ", setting: "
				+ PreferenceManager.getDefaultSharedPreferences(app).getString("" + appWidgetId, null));
		print("after Create", shadowOf(manager).getViewFor(appWidgetId));

		shadowOf(manager).getAppWidgetProviderFor(appWidgetId).onReceive(app,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(
						AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId }));
		print("after the periodic update", shadowOf(manager).getViewFor(appWidgetId));

		// Tapping the widget root fires the PendingIntent that drawRace set, which starts the
		// size's configuration screen.
		shadowOf(manager).getViewFor(appWidgetId).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		System.out.println("tap opens " + opened.getComponent().getShortClassName()
				+ " with WIDGET_LAYOUT_ID=" + opened.getIntExtra(RaceConstants.WIDGET_LAYOUT_ID, -1));
	}

	private void print(String when, View widget) {
		System.out.println("widget " + when + ":");
		// Each child must be an ImageView, printed as whether it has a drawable, or a TextView,
		// printed as its text; any other view throws ClassCastException.
		for (int i = 0; i < ((ViewGroup) widget).getChildCount(); i++) {
			View view = ((ViewGroup) widget).getChildAt(i);
			System.out.println("  " + app.getResources().getResourceEntryName(view.getId()) + ": "
					+ (view instanceof ImageView ? ((ImageView) view).getDrawable() != null
							: ((TextView) view).getText()));
		}
	}
}
