/*
 * Completes setup for the standard widget: the championship code and grayscale flag are joined as,
 * for example, "1-true", committed under the widget id, and passed to AppHelper to draw the widget
 * at once. The id then returns with RESULT_OK. ConfigurationActivity and WidgetStandard read the
 * same string later.
 */
package com.talralin.apps.gpracing.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StandardConfigurationActivity extends ConfigurationActivity {

	@Override
	protected void finishCreation() {
		int championship;

		if (motogp.isChecked()) {
			championship = RaceConstants.MOTOGP;
		} else {
			championship = RaceConstants.WSBK;
		}

		String widgetSettings = championship + "-"
				+ useGrayScaleCbx.isChecked();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		prefs.edit().putString(String.valueOf(mAppWidgetId), widgetSettings)
				.commit();

		appWidgetManager.updateAppWidget(mAppWidgetId,
				AppHelper.INSTANCE.buildStandardWidgetUpdate(ctxt,
						mAppWidgetId, widgetSettings));

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

}
