package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the Play Games stand-in (see Games): keeps the achievements unlocked and their steps.
 * Like the service, it refuses them once the player has signed out.
 */
public class AchievementsClient {
	public static final Set<String> unlocked = new HashSet<String>();
	public static final Map<String, Integer> steps = new HashMap<String, Integer>();

	public Task<Intent> getAchievementsIntent() {
		return new Task<Intent>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), true);
	}

	public Task<Void> unlockImmediate(String id) {
		boolean signedIn = GoogleSignIn.getLastSignedInAccount(null) != null;
		if (signedIn) {
			unlocked.add(id);
		}
		return new Task<Void>(null, signedIn);
	}

	public Task<Boolean> setStepsImmediate(String id, int numSteps) {
		boolean signedIn = GoogleSignIn.getLastSignedInAccount(null) != null;
		if (signedIn) {
			steps.put(id, numSteps);
		}
		return new Task<Boolean>(null, signedIn);
	}
}
