/*
 * On each update, every listed standard widget is redrawn through AppHelper from the settings
 * saved under its id. A widget with no saved settings, such as one whose setup never completed,
 * gets the empty default and is skipped.
 */
package com.talralin.apps.gpracing.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WidgetStandard extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			String widgetSettings = prefs.getString(
					String.valueOf(appWidgetId), "");
			if (!widgetSettings.equals("")) {
				appWidgetManager.updateAppWidget(appWidgetId,
						AppHelper.INSTANCE.buildStandardWidgetUpdate(context,
								appWidgetId, widgetSettings));
			}
		}
	}

}
