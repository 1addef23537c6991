/*
 * Provides Unity-callable helpers through a lazily created singleton: sharing text through the
 * system chooser, showing a toast, and reporting the device language and the network country.
 */
package com.evvolia.dartplugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class Plugins {

	private static Plugins _instance = null;
	
	public static Plugins Instance() {
		
		// The instance is created on the first Instance() call and reused on every later call.
		if (_instance == null) {
			
			_instance = new Plugins();
		}
		
		return _instance;
	}
	
	public void Share(String title, String uri) {
		
		Context context = UnityPlayer.currentActivity.getBaseContext();
		
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_SUBJECT, title);
		it.putExtra(Intent.EXTRA_TEXT, uri);
		
		// The chooser wraps the send intent; FLAG_ACTIVITY_NEW_TASK is needed because it is
		// started from the base Context rather than from an Activity.
		it = Intent.createChooser(it, "Share ");
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(it);
	}
	
	public void ToastMessage(String message) {
		
		final Activity activity = UnityPlayer.currentActivity;
		
		// A toast needs a thread with a Looper, so it is posted to the activity's UI thread
		// instead of being shown on the calling thread.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public void DevPage() {
	}
	public String GetLanguageCode() {
		String languageCode = Locale.getDefault().getLanguage();
		// Chinese is split by country: zh with CN gives zhc, and zh with any other country, e.g.
		// TW, gives zht; other languages pass through unchanged, e.g. en.
		if(languageCode.equals("zh")){
			if(Locale.getDefault().getCountry().equals("CN")) {
				languageCode = "zhc";
			}
			else {
			languageCode = "zht";
			}
		}
		return languageCode;
	}
	
	public String GetNationalCode() {
		
		TelephonyManager manager = (TelephonyManager)UnityPlayer.currentActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The country comes from the mobile network, not the locale.
		return manager.getNetworkCountryIso();
	}
	
	public void youtubePage() {
	}
	
	public void MoregamesGameGoogle(String packageName) {
	}
	public void MoregaemsGameNaver(String url) {
	}
	public void MoregamesGameOnestore(String packageName) {
	}
	public void MoregamesMoreGoogle(){
	}
	public void MoregamesMoreNaver(){
	}
	public void MoregamesMoreOnestore(){
	}
	
}
