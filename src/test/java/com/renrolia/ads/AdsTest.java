/*
 * Tests how AdsServingActivity and AdManager2 pick and drive an ad network under Robolectric. Each
 * test writes the ad meta-data into the package info and starts the activity through an
 * ActivityController. It then reads the chosen AdProvider from the static adManager and checks the
 * SDK objects' fields by reflection. AdManager2 keeps its flags in static fields and runs a
 * polling thread, so these outlive one activity: reset restores the flags, and finish waits until
 * no thread started by this activity is still inside AdManager2.run. Calls go start, act, then
 * finish; the @After hook finishes an activity a test left running.
 */
package com.renrolia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.amobee.adsdk.AdManager;
import com.amobee.adsdk.AmobeeInterstitial;
import com.appia.sdk.Appia;
import com.google.analytics.tracking.android.p;
import com.hwxeno.szjgvq145390.AdView;
import com.inneractive.api.ads.InneractiveAd;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Replaces onFeaturesUnavailable with a flag, so the result-1001 test can see whether the base
	 * activity made the call; the base method's own body does not run here.
	 */
	public static class Probe extends AdsServingActivity {
		boolean unavailable;

		@Override
		public void onFeaturesUnavailable() {
			unavailable = true;
		}
	}

	/**
	 * Set by start and cleared by finish, so its being non-null means an activity is still
	 * running.
	 */
	private ActivityController<? extends AdsServingActivity> controller;
	/** Threads alive before the activity starts (other tests' pollers among them). */
	private Set<Thread> others;

	/**
	 * Runs before each test and again at the end of every finish. It puts back the flags the
	 * polling loop reads and writes: advertising on, no interstitial pending, and adState 4, the
	 * value the banner test waits for after it sets 3. showOnStart is set through
	 * ReflectionHelpers rather than assigned directly.
	 */
	@Before
	public void reset() {
		AdManager2.advertisingEnabled = true;
		AdManager2.interstitialReady = false;
		AdManager2.adState = 4;
		ReflectionHelpers.setStaticField(AdManager2.class, "showOnStart", false);
	}

	@After
	public void release() {
		// Tests that call finish themselves have already nulled controller, so the activity is not
		// torn down twice.
		if (controller != null) finish();
	}

	/** Sets the app's meta-data (null keeps the manifest's) and starts the activity. */
	private AdsServingActivity start(Integer providerId, Class<? extends AdsServingActivity> type) {
		// The new bundle replaces the whole meta-data, so only these four keys are present;
		// ad_space_id goes in as the int 77 and the tests read it back as the string "77".
		if (providerId != null) {
			Bundle meta = new Bundle();
			meta.putInt("provider_id", providerId);
			meta.putInt("ad_space_id", 77);
			meta.putString("inneractive_interstitial_id", "inter-1");
			meta.putString("inneractive_banner_id", "banner-1");
			Application app = RuntimeEnvironment.getApplication();
			// This has to happen before the activity is built, so the values are in place when
			// setup runs onCreate.
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		}
		// Threads that exist now are excluded later, so finish only waits for a poller this
		// activity starts.
		others = new HashSet<>(Thread.getAllStackTraces().keySet());
		// setup takes the activity through create, start, postCreate, resume and visible before
		// returning it.
		controller = Robolectric.buildActivity(type).setup();
		return controller.get();
	}

	private AdsServingActivity start(Integer providerId) {
		return start(providerId, AdsServingActivity.class);
	}

	/** Ends the activity and waits for the polling thread to leave its loop. */
	private void finish() {
		// controller is nulled right after, so the @After hook does not tear the activity down a
		// second time.
		controller.pause().stop().destroy();
		controller = null;
		// Done only when no thread outside the snapshot has an AdManager2.run frame on its stack;
		// until then its loop could still read or write the shared statics.
		waitFor(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				for (StackTraceElement e : others.contains(t.getKey()) ? new StackTraceElement[0] : t.getValue())
					if (e.getClassName().equals(AdManager2.class.getName()) && e.getMethodName().equals("run")) return false;
			return true;
		});
		// The loop may have changed the flags on its way out, as the banner test's 3 becoming 4
		// shows, so they are reset once it has gone.
		reset();
	}

	/**
	 * Polls every 10 ms for up to 5 seconds and fails with "timed out". It idles the main looper
	 * on each pass, so work the polling thread posts to the main thread runs while the test waits.
	 */
	private static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void connectivity(Activity activity, boolean connected) {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Connected means a Wi-Fi network in the CONNECTED state; disconnected means no active
		// network at all.
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
		// Idling straight after the broadcast lets any registered ConnectivityReceiver handle it
		// before this method returns.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AdProvider provider() {
		// Reads the activity's static adManager, so it reflects the most recently started
		// activity; with provider_id 4 it is null.
		return AdsServingActivity.adManager.provider;
	}

	private static Object[] children(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		Object[] views = new Object[content.getChildCount()];
		for (int i = 0; i < views.length; i++) views[i] = content.getChildAt(i);
		return views;
	}

	private static boolean hasBanner(Activity activity) {
		// Only direct children of the content view are checked; a banner nested deeper would not
		// count.
		for (Object v : children(activity)) if (v instanceof AdView) return true;
		return false;
	}

	@Test
	public void picksTheNetworkFromProviderIdAndReadsItsIds() {
		start(null);
		assertTrue(provider() instanceof AirpushAdNetwork);
		finish();
		start(0);
		assertTrue(provider() instanceof AppiaAdNetwork);
		assertEquals(4426, (int) getField(Appia.getAppia(), "siteId"));
		finish();
		start(1);
		AmobeeAdNetwork amobee = (AmobeeAdNetwork) provider();
		assertEquals("77", amobee.adSpaceId);
		assertEquals("77", getField(AdManager.getInstance(null).parameters(), "adSpace"));
		finish();
		start(2);
		assertTrue(provider() instanceof InneractiveAdNetwork);
		assertEquals("inter-1", getStaticField(InneractiveAdNetwork.class, "interstitialId"));
		assertEquals("banner-1", getStaticField(InneractiveAdNetwork.class, "bannerId"));
		finish();
		start(3);
		assertTrue(provider() instanceof AirpushAdNetwork);
	}

	@Test
	public void requestsAnAdAtStartFromNetworksOneToThree() {
		// Provider 0 is the exception at start: nothing is cached yet.
		start(0);
		assertFalse(getField(Appia.getAppia(), "cached"));
		finish();
		start(1);
		AmobeeInterstitial interstitial = ((AmobeeAdNetwork) provider()).interstitial;
		assertEquals("77", getField(interstitial, "lastAdSpace"));
		finish();
		start(2);
		assertTrue(InneractiveAd.isInterstitialReady());
		finish();
		start(3);
		assertTrue(getField(getField(provider(), "airpushAd"), "cached"));
	}

	private static int connectivityReceivers() {
		// Counts the registered ConnectivityReceivers, so a pause and resume that left a second
		// receiver registered would show up as 2.
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			n += w.getBroadcastReceiver() instanceof ConnectivityReceiver ? 1 : 0;
		return n;
	}

	@Test
	public void showsAnAdWhenConnectivityComesAlsoAfterAPause() {
		Activity activity = start(0);
		assertEquals(1, connectivityReceivers());
		// With no network the broadcast caches nothing; after a pause and resume, one receiver is
		// still registered and the next connection caches an ad.
		connectivity(activity, false);
		assertFalse(getField(Appia.getAppia(), "cached"));
		controller.pause().resume();
		assertEquals(1, connectivityReceivers());
		connectivity(activity, true);
		assertTrue(getField(Appia.getAppia(), "cached"));
	}

	@Test
	public void providerFourHasNoNetworkSoConnectivityShowsNoAd() {
		// Provider 4 maps to no network: the provider is null and advertising is turned off, and a
		// later connectivity broadcast must still run without one.
		Activity activity = start(4);
		connectivity(activity, true);
		assertNull(provider());
		assertFalse(AdManager2.advertisingEnabled);
	}

	@Test
	public void showsTheInterstitialOnceReadyAndShowsAnAdWhenThatThrows() {
		Activity activity = start(3);
		// The polling thread picks this flag up, shows the interstitial in this activity and
		// clears the flag.
		AdManager2.interstitialReady = true;
		Object airpush = getField(provider(), "airpushAd");
		waitFor(() -> getField(airpush, "shownIn") == activity);
		assertFalse(AdManager2.interstitialReady);
		finish();
		// No wall is cached yet, so the display throws and the manager asks for one instead.
		start(0);
		AdManager2.interstitialReady = true;
		waitFor(() -> getField(Appia.getAppia(), "cached"));
		// The request happened but nothing was shown, because the display threw.
		assertNull(getField(Appia.getAppia(), "shownIn"));
	}

	@Test
	public void loadsTheBannerAtState1AndClosesItAtState3() {
		Activity activity = start(3);
		// Connectivity is set first; the banner is then added at adState 1 and removed at 3, after
		// which the loop moves adState to 4.
		connectivity(activity, true);
		AdManager2.adState = 1;
		waitFor(() -> hasBanner(activity));
		AdManager2.adState = 3;
		waitFor(() -> AdManager2.adState == 4);
		assertFalse(hasBanner(activity));
	}

	@Test
	public void releasesTheNetworkOnDestroy() {
		start(2);
		// Destroying the activity releases the network: the interstitial is no longer ready and
		// the static instance is cleared.
		assertTrue(InneractiveAd.isInterstitialReady());
		finish();
		assertFalse(InneractiveAd.isInterstitialReady());
		assertNull(getStaticField(AdManager2.class, "instance"));
	}

	@Test
	public void startsAndStopsAnalyticsWithTheActivity() {
		Activity activity = start(3);
		p tracker = p.a((android.content.Context) activity);
		// The activity is recorded in started on start, cleared on stop and recorded again on
		// restart.
		assertSame(activity, getField(tracker, "started"));
		controller.pause().stop();
		assertNull(getField(tracker, "started"));
		controller.start();
		assertSame(activity, getField(tracker, "started"));
	}

	@Test
	public void cancelledResult1001ShowsAToastAndReportsFeaturesUnavailable() {
		Probe probe = (Probe) start(3, Probe.class);
		// With request code 1001, RESULT_OK does nothing; only RESULT_CANCELED shows the toast and
		// calls onFeaturesUnavailable.
		probe.onActivityResult(1001, Activity.RESULT_OK, null);
		assertFalse(probe.unavailable);
		probe.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertTrue(probe.unavailable);
		assertEquals("Some features might not work correctly!", ShadowToast.getTextOfLatestToast());
	}
}
