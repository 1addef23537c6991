/*
 * Robolectric tests that launch CustomActivity and check the text lines it hands to Unity, which
 * are recorded in UnityPlayer.messages and read back through last(). The areas covered are launch,
 * pause and resume, cross-promotion, the shared plugin helpers, in-app purchases and ad views. The
 * purchase tests drive IabHelper through the activity's result screen. Its static owned set and
 * the inapp.prices system property carry state across tests and relaunches. Every test gets a
 * fresh activity from launch().
 */
package com.evvolia.dartplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evvolia.googleinappv2.GoogleInapp;
import com.evvolia.util.IabHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
	/**
	 * The SKU at product index 0: paying for it is reported to Unity as item 0.
	 */
	static final String SKU = "com.evvolia.dart_continue_3000";
	/**
	 * The exact line Unity receives when a purchase ends unpaid.
	 */
	static final String CANCEL = "SocialManagerAndroid ReceiveMessage 117";
	private ActivityController<CustomActivity> controller;
	private CustomActivity activity;

	/**
	 * Signs out and clears recorded messages before building the activity with setup(), so each
	 * test sees only what its own launch sent. Some tests call this again to relaunch.
	 */
	@Before
	public void launch() {
		GoogleSignIn.getClient(null, null).signOut();
		UnityPlayer.messages.clear();
		controller = Robolectric.buildActivity(CustomActivity.class).setup();
		activity = controller.get();
	}

	static String last() {
		// Throws when nothing has been recorded, because the index would be -1.
		return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
	}

	private Intent purchaseScreen() {
		// Buys item 0, then clears messages so that only what the result sends is left to check.
		activity.purchase(0);
		UnityPlayer.messages.clear();
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GoogleInapp.REQUEST_CODE, screen.requestCode);
		// This intent carries only a "sku" extra and no PURCHASE_DATA, so returning it as the
		// result data counts as unpaid.
		return screen.intent;
	}

	@Test
	public void launchesFromTheManifestSignedOutWithPricesCached() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(CustomActivity.class.getName(), launch.getComponent().getClassName());
		// Launching signed out sends exactly these two codes, in this order.
		assertEquals(Arrays.asList("SocialManagerAndroid ReceiveMessage 101", "SocialManagerAndroid ReceiveMessage 103"), UnityPlayer.messages);
		activity.getInappPrices();
		assertEquals("SocialManagerAndroid ReceiveMessageString 115|$0.99", last());
	}

	@Test
	public void pauseSendsGameclearAndLetsTheScreenSleepUntilResume() {
		controller.pause();
		assertEquals("SocialManagerAndroid ReceiveMessage 9", last());
		// After pause the keep-screen-on flag is cleared, and resume sets it again.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		controller.resume();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void crossPromotionJoinsFieldsAndGivesCountryAndLocale() {
		activity.NativeCrossSet("android", "apk", "big", 2, "aid", "url", 1);
		// The seven arguments are joined with '|' after the "CrossManager NativeCrossSet" prefix.
		assertEquals("CrossManager NativeCrossSet android|apk|big|2|aid|url|1", last());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
		assertEquals("kr", activity.cross_getCountry());
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		// The language comes back as language_COUNTRY from the default locale.
		assertEquals("zh_TW", activity.cross_getLanguage());
		// The default locale is JVM-wide, so it is put back to keep later tests unaffected.
		Locale.setDefault(Locale.US);
	}

	@Test
	public void pluginsShareToastLanguageAndCountry() {
		Plugins plugins = Plugins.Instance();
		plugins.Share("title", "http://u");
		// Share starts a chooser that wraps a send intent holding the subject and the text.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("title", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://u", send.getStringExtra(Intent.EXTRA_TEXT));

		plugins.ToastMessage("hello");
		// The toast only shows after the main looper runs its posted work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		// Chinese is told apart by script: Simplified gives zhc and Traditional gives zht, while
		// other locales give the bare language code.
		assertEquals("zhc", plugins.GetLanguageCode());
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		assertEquals("zht", plugins.GetLanguageCode());
		Locale.setDefault(Locale.US);
		assertEquals("en", plugins.GetLanguageCode());

		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso("jp");
		assertEquals("jp", plugins.GetNationalCode());
	}

	@Test
	public void purchaseCancelledOrUnpaidSendsCancel() {
		shadowOf(activity).receiveResult(purchaseScreen(), Activity.RESULT_CANCELED, null);
		// A cancelled screen yields CANCEL twice.
		assertEquals(Arrays.asList(CANCEL, CANCEL), UnityPlayer.messages);

		Intent screen = purchaseScreen();
		// The result is OK but has no PURCHASE_DATA, which yields a single CANCEL.
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, screen);
		assertEquals(Arrays.asList(CANCEL), UnityPlayer.messages);
	}

	@Test
	public void paidPurchaseIsConsumedAndReported() {
		// With PURCHASE_DATA set to SKU the item is paid: IabHelper adds it to owned, it is
		// consumed, and Unity gets item index 0.
		shadowOf(activity).receiveResult(purchaseScreen(), Activity.RESULT_OK, new Intent().putExtra(IabHelper.PURCHASE_DATA, SKU));
		assertEquals("SocialManagerAndroid ReceiveMessageInt 116|0", last());
		assertTrue(IabHelper.owned.isEmpty());
	}

	@Test
	public void itemStillOwnedAtLaunchIsConsumed() {
		// An SKU still owned when the activity launches is found by the launch query and consumed
		// then.
		IabHelper.owned.add(SKU);
		launch();
		assertTrue(UnityPlayer.messages.contains("SocialManagerAndroid ReceiveMessageInt 116|0"));
		assertTrue(IabHelper.owned.isEmpty());
	}

	@Test
	public void purchasePastTheListOrWithoutAPriceGivesNothing() {
		// Index 5 is past the product list, so no purchase screen opens.
		activity.purchase(5);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// setProperty returns the previous value, which the finally block restores for the other
		// tests.
		String prices = System.setProperty("inapp.prices", "other=$1");
		try {
			launch();
		} finally {
			System.setProperty("inapp.prices", prices);
		}
		activity.getInappPrices();
		// When the configured prices lack the SKU, the price is reported as the text "null".
		assertEquals("SocialManagerAndroid ReceiveMessageString 115|null", last());
	}

	private View ad(int index) {
		// Ad views are children of the content frame, in the order they were created.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(index);
	}

	private static int gravity(View ad) {
		return ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity;
	}

	@Test
	public void bannerIsPlacedByGravityAndShownOrHidden() {
		activity.createBanner(9, "", 0, 0);
		// Position 9 gives bottom-right. New banners start hidden (GONE).
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, gravity(ad(0)));
		assertEquals(View.GONE, ad(0).getVisibility());
		activity.showBanner();
		assertEquals(View.VISIBLE, ad(0).getVisibility());
		activity.hideBanner();
		assertEquals(View.GONE, ad(0).getVisibility());

		activity.createBanner(2, "", 0, 0);
		activity.createBanner(12, "", 0, 0);
		// Positions 2 and 12 both give top-center.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(ad(1)));
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(ad(2)));
	}

	@Test
	public void middleIsPlacedAtCenterAndShownOrHidden() {
		activity.createMiddle(5, "");
		assertEquals(Gravity.CENTER, gravity(ad(0)));
		activity.showMiddle();
		assertEquals(View.VISIBLE, ad(0).getVisibility());
		activity.hideMiddle();
		assertEquals(View.GONE, ad(0).getVisibility());
	}

	@Test
	public void interstitialShowsOnlyOnceCreated() {
		activity.showInterstitial();
		// showInterstitial before createInterstitial adds no view.
		assertNull(ad(0));
		activity.createInterstitial("");
		activity.showInterstitial();
		assertEquals(View.VISIBLE, ad(0).getVisibility());
	}
}
