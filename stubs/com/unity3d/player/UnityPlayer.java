package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player, the engine that hosts this plug-in: each message sent to a Unity
 * object is printed and kept, as "object method message", for the tests.
 */
public class UnityPlayer {
	public static Activity currentActivity;
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + " " + method + " " + message;
		System.out.println("UnitySendMessage " + line);
		messages.add(line);
	}
}
