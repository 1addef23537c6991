/*
 * Reads the script, splits each line into words, and either performs an @ action on the activity
 * controller or the multiplayer peer, or calls a public method by reflection. After launch and
 * after every line, report() prints the screens and toast that came out.
 */
package com.evvolia.dartplugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.RealTimeMultiplayerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: plays Unity's part. Robolectric launches the manifest's launcher activity, then each
 * line of the script (-Dscript=FILE) is a call as Unity makes it, by name, on the activity or, as
 * Plugins.Name, on Plugins.Instance(). Lines starting with @ play the other hosts: @pause,
 * @resume, @result CODE (the screen started last returns), @peer CODE [TEXT], @peerleft,
 * @invite NAME. Prints each screen started and each toast; the Unity stand-in prints what Unity
 * receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	/**
	 * Wildcard-typed because the activity class is only known once it is read from the manifest.
	 */
	private ActivityController<? extends Activity> controller;
	private Intent screen;
	/**
	 * How many toasts have been printed so far, so each one is printed once.
	 */
	private int toasts;

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launch " + launch.getComponent().getClassName());
		// Built with the launcher intent itself, so the activity starts the way it would when
		// launched from the launcher.
		controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		// Prints whatever the launch itself started, before any script line runs.
		report();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			List<String> words = new ArrayList<String>();
			// A quoted run becomes one word without its quotes; for example, say "a b" gives the
			// words say and a b. An empty pair of quotes gives an empty word.
			Matcher matcher = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
			while (matcher.find()) {
				words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
			}
			// Only lines with no leading spaces before the # count as comments.
			if (words.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			String name = words.remove(0);
			if (name.equals("@pause")) {
				controller.pause();
			} else if (name.equals("@resume")) {
				controller.resume();
			} else if (name.equals("@result")) {
				// Pausing before the result and resuming after it follows the activity's lifecycle
				// when a screen closes. The screen intent doubles as the result data.
				controller.pause();
				shadowOf(controller.get()).receiveResult(screen, Integer.parseInt(words.get(0)), screen);
				controller.resume();
			} else if (name.equals("@peer")) {
				// Only the second word is sent as text, so text with spaces must be quoted. For
				// example, @peer 5 jp sends code 5 with the text jp.
				RealTimeMultiplayerClient.peerSend(GPGSMultiplay.message(Integer.parseInt(words.get(0)), words.size() > 1 ? words.get(1) : ""));
			} else if (name.equals("@peerleft")) {
				RealTimeMultiplayerClient.peerLeave();
			} else if (name.equals("@invite")) {
				RealTimeMultiplayerClient.invite(words.get(0));
			} else {
				call(name, words);
			}
			report();
		}
	}

	/**
	 * Uses the first public method that getMethods lists with this name and argument count, so
	 * overloads with the same count are not told apart. int and long parameters are parsed from
	 * the words, and any other parameter type gets the raw string.
	 */
	private void call(String name, List<String> args) throws Exception {
		Object target = controller.get();
		if (name.startsWith("Plugins.")) {
			target = Plugins.Instance();
			name = name.substring("Plugins.".length());
		}
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.size()) {
				Object[] values = new Object[args.size()];
				for (int i = 0; i < values.length; i++) {
					Class<?> type = method.getParameterTypes()[i];
					if (type == int.class) {
						values[i] = Integer.valueOf(args.get(i));
					} else if (type == long.class) {
						values[i] = Long.valueOf(args.get(i));
					} else {
						values[i] = args.get(i);
					}
				}
				Object result = method.invoke(target, values);
				if (method.getReturnType() != void.class) {
					// Prints the returned value, including null, for any non-void method.
					System.out.println("returns " + result);
				}
				return;
			}
		}
		throw new IllegalArgumentException("Unity has no call " + name + " with " + args.size() + " arguments");
	}

	private void report() {
		// Runs the main looper's posted work first, so toasts and callbacks show up before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult started;
		// Drains every started screen and prints each one; screen keeps the last.
		while ((started = shadowOf(controller.get()).getNextStartedActivityForResult()) != null) {
			screen = started.intent;
			System.out.println("screen " + started.requestCode + " " + screen.getAction() + " " + screen.getExtras());
		}
		if (ShadowToast.shownToastCount() > toasts) {
			// Only the latest toast's text is printed, even if several were shown since the last
			// report.
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		}
	}
}
