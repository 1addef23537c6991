package demo.app.com.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK: no ads are fetched. Each ad unit is a plain placeholder, one solid
 * shape in the colour of its kind, laid over the activity at the given gravity and hidden until
 * shown. The interstitial covers the activity until it is tapped.
 */
public class AdHelper {
	private static final Map<String, View> ads = new HashMap<String, View>();

	public static void initSdk(Context context) {
	}

	public static void request(Activity activity) {
	}

	public static void createBanner(Activity activity, String unitId, int gravity) {
		create(activity, unitId, new FrameLayout.LayoutParams(320, 50, gravity), Color.BLUE);
	}

	public static void createMiddle(Activity activity, String unitId, int gravity) {
		create(activity, unitId, new FrameLayout.LayoutParams(300, 250, gravity), Color.GREEN);
	}

	public static void createInterstitial(Activity activity, String unitId) {
		View ad = create(activity, unitId, new FrameLayout.LayoutParams(-1, -1, Gravity.FILL), Color.MAGENTA);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
			}
		});
	}

	public static void show(String unitId) {
		setVisibility(unitId, View.VISIBLE);
	}

	public static void hide(String unitId) {
		setVisibility(unitId, View.GONE);
	}

	private static View create(Activity activity, String unitId, FrameLayout.LayoutParams params, int color) {
		hide(unitId);
		View ad = new View(activity);
		ad.setBackgroundColor(color);
		ad.setVisibility(View.GONE);
		activity.addContentView(ad, params);
		ads.put(unitId, ad);
		return ad;
	}

	private static void setVisibility(String unitId, int visibility) {
		View ad = ads.get(unitId);
		if (ad != null) {
			ad.setVisibility(visibility);
			System.out.println("ad " + unitId + (visibility == View.VISIBLE ? " shown" : " hidden")
					+ " at gravity " + ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
		}
	}
}
