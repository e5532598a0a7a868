package com.renrolia.bomberdino;

import android.os.Bundle;
import android.util.DisplayMetrics;

import app.engine.GameSettings;
import app.engine.platform.ContextHolder;
import com.renrolia.ads.AdsServingActivity;

/**
 * The launcher activity: sets up the context and starts the game, or reloads it on later resumes.
 */
public class ActivityMain extends AdsServingActivity {

	public static ActivityMain instance;

	public static String versionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initContext();
	}

	@Override
	protected void onResume() {
		super.onResume();
		(GameLauncher.instance != null ? GameLauncher.instance : new GameLauncher()).startApp();
	}

	/** Fills ContextHolder and GameSettings from this activity and its display. */
	public void initContext() {
		ContextHolder.context = this;
		ContextHolder.assets = getAssets();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GameSettings.viewWidth = metrics.widthPixels;
		GameSettings.viewHeight = metrics.heightPixels;
		GameSettings.touchScaleX = GameSettings.surfaceWidth / GameSettings.viewWidth;
		GameSettings.touchScaleY = GameSettings.surfaceHeight / GameSettings.viewHeight;
		GameSettings.screenWidth = metrics.widthPixels;
		GameSettings.screenHeight = metrics.heightPixels;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
	}
}
