/*
 * Shared base for the widget setup screens: onCreate resolves the widget id, loads an ad, and
 * restores the saved championship and grayscale choice into three check views. Click handlers keep
 * the two championship options mutually exclusive. Create hands off to the subclass's
 * finishCreation, which stores the choice, while cancel and back both return RESULT_CANCELED with
 * the id. The ad view follows the activity's pause, resume and destroy.
 */
package com.talralin.apps.gpracing.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class ConfigurationActivity extends Activity {

	CheckedTextView motogp;
	CheckedTextView wsbk;
	CheckedTextView useGrayScaleCbx;
	Context ctxt;
	/**
	 * Id of the widget being configured; its decimal string is the preference key for the widget's
	 * settings.
	 */
	int mAppWidgetId;
	private AdView mAdView;
	AppWidgetManager appWidgetManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_activity);
		ctxt = this;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getString(R.string.adTestDeviceID)).build();
		mAdView.loadAd(adRequest);

		// The standard widget-id extra is tried first, then the WIDGET_LAYOUT_ID extra. With no
		// extras the field keeps its default 0, which equals INVALID_APPWIDGET_ID, so the activity
		// finishes.
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				mAppWidgetId = extras.getInt(RaceConstants.WIDGET_LAYOUT_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
			}
		}

		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		appWidgetManager = AppWidgetManager.getInstance(this);

		motogp = (CheckedTextView) findViewById(R.id.create_motogp_widget);
		wsbk = (CheckedTextView) findViewById(R.id.create_wsbk_widget);
		useGrayScaleCbx = (CheckedTextView) findViewById(R.id.useGrayScale);

		Button create = (Button) findViewById(R.id.createWidget);
		Button cancel = (Button) findViewById(R.id.cancelWidget);

		int savedPref = 0;
		boolean grayScalePref = false;

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The stored value has the form championship-grayscale, so "2-true" gives savedPref 2
		// (WSBK) and grayScalePref true; with nothing stored, 0 and false stay.
		String widgetSettingsPref = prefs.getString(
				String.valueOf(mAppWidgetId), null);

		if (widgetSettingsPref != null) {
			String[] widgetSettings = widgetSettingsPref.split("-");
			if (widgetSettings.length > 0) {
				savedPref = Integer.valueOf(widgetSettings[0]);
				grayScalePref = Boolean.valueOf(widgetSettings[1]);
			}
		}

		// Any code other than WSBK, including the default 0, selects MotoGP, so exactly one
		// championship starts checked.
		switch (savedPref) {
		case RaceConstants.MOTOGP:
			motogp.setChecked(true);
			wsbk.setChecked(false);
			break;
		case RaceConstants.WSBK:
			wsbk.setChecked(true);
			motogp.setChecked(false);
			break;
		default:
			motogp.setChecked(true);
			wsbk.setChecked(false);
			break;
		}

		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishCreation();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelCreation();
			}
		});

		// The check is flipped here by hand and the other option is set to the opposite, so
		// unchecking one checks the other and one championship stays selected.
		motogp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				motogp.setChecked(!motogp.isChecked());
				if (motogp.isChecked()) {
					wsbk.setChecked(false);
				} else {
					wsbk.setChecked(true);
				}
			}
		});

		wsbk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wsbk.setChecked(!wsbk.isChecked());
				if (wsbk.isChecked()) {
					motogp.setChecked(false);
				} else {
					motogp.setChecked(true);
				}
			}
		});

		if (grayScalePref) {
			useGrayScaleCbx.setChecked(true);
		} else {
			useGrayScaleCbx.setChecked(false);
		}

		useGrayScaleCbx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useGrayScaleCbx.setChecked(!useGrayScaleCbx.isChecked());
			}
		});

	}

	/**
	 * Back acts like the cancel button, so the host gets a cancelled result for this widget id.
	 */
	@Override
	public void onBackPressed() {
		cancelCreation();
	}

	/**
	 * cancellation of widget creation
	 */
	private void cancelCreation() {
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_CANCELED, resultValue);
		finish();
	}

	/**
	 * The ad view is paused before the activity pauses, resumed after it resumes, and released in
	 * onDestroy.
	 */
	@Override
	public void onPause() {
		mAdView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdView.resume();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	/**
	 * Completion of widget creation - must be implemented based on type
	 */
	protected abstract void finishCreation();

}
