/*
 * Robolectric tests that drive CustomActivity's Play Games calls and check two sides. One side is
 * the lines Unity receives. The other is the bytes the match opponent receives, read from
 * RealTimeMultiplayerClient.peerReceived through opponent(). Opponent messages and leaving are
 * played through peerSend and peerLeave. signIn() and startMatch() bring each test to a signed-in
 * state or a running match first. Match info is (1, 2, 3, 10, 4) throughout, so the opponent
 * always first gets "5 kr", "6 10" and "7 4".
 */
package com.evvolia.dartplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	private ActivityController<CustomActivity> controller;
	private CustomActivity activity;

	@Before
	public void launch() {
		GoogleSignIn.getClient(null, null).signOut();
		controller = Robolectric.buildActivity(CustomActivity.class).setup();
		activity = controller.get();
		// The "kr" country set here is what the opponent later receives as this player's country.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
		// Cleared after setup, so launch messages don't count toward any assertion.
		UnityPlayer.messages.clear();
	}

	private static List<String> unity(String... messages) {
		List<String> expected = new ArrayList<String>();
		for (String message : messages) {
			expected.add("SocialManagerAndroid " + message);
		}
		return expected;
	}

	/** Each message the opponent has received, as "code text". */
	private static List<String> opponent() {
		List<String> received = new ArrayList<String>();
		for (byte[] data : RealTimeMultiplayerClient.peerReceived) {
			// Decodes the same way as GPGSMultiplay's listener: the signed first byte, a space,
			// then the UTF-8 text. A code sent with empty text reads as, for example, "1 ", with a
			// trailing space.
			received.add(data[0] + " " + new String(data, 1, data.length - 1, StandardCharsets.UTF_8));
		}
		return received;
	}

	private int nextScreen() {
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// Returns 0 when no screen was started, which tests use to assert that a call opened
		// nothing.
		return screen == null ? 0 : screen.requestCode;
	}

	private void chooseOnNextScreen() {
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// Returns the screen's own intent as OK result data. This throws if no screen was started.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
	}

	private void signIn(int type) {
		activity.signIn(type);
		// Sign-in must open screen 90005. The pause and resume that follow stand in for that
		// screen closing, and the player is signed in afterward.
		assertEquals(90005, nextScreen());
		controller.pause().resume();
	}

	private void startMatch() {
		signIn(0);
		activity.setMatchInfo(1, 2, 3, 10, 4);
		// This connects the room at once, so the opponent has already received the three info
		// messages that the later subList(3, 7) and size 3 skip past.
		activity.createQuickGame();
		UnityPlayer.messages.clear();
	}

	@Test
	public void signInOpensTheScreenTheTypeAsksFor() {
		signIn(Def.SIGNIN_ACHI);
		// Signing in sends 9 for the pause, then 101 and 102. The requested type then opens its
		// screen: achievements open 90001 and leaderboards open 90003.
		assertEquals(unity("ReceiveMessage 9", "ReceiveMessage 101", "ReceiveMessage 102"), UnityPlayer.messages);
		assertEquals(90001, nextScreen());
		activity.signOut();
		signIn(Def.SIGNIN_LEADER);
		assertEquals(90003, nextScreen());
	}

	@Test
	public void achievementsAreUnlockedAndStepped() {
		signIn(0);
		UnityPlayer.messages.clear();
		activity.unlockAchievement("a1");
		activity.setStepsAchievement("a2", 3);
		// A step count of 0 sends no callback to Unity.
		activity.setStepsAchievement("a3", 0);
		assertEquals(unity("callbackAchievement a1", "callbackAchievement a2"), UnityPlayer.messages);
		assertTrue(AchievementsClient.unlocked.contains("a1"));
		assertEquals(Integer.valueOf(3), AchievementsClient.steps.get("a2"));

		GoogleSignIn.getClient(null, null).signOut();
		activity.unlockAchievement("a4");
		activity.setStepsAchievement("a5", 2);
		// Once signed out, achievement calls reach neither Unity nor the client.
		assertEquals(unity("callbackAchievement a1", "callbackAchievement a2"), UnityPlayer.messages);
	}

	@Test
	public void leaderboardGetsTheScoreAndShowsItsScreen() {
		signIn(0);
		activity.submitLeaderboard("board", 1200);
		assertEquals(Long.valueOf(1200), LeaderboardsClient.scores.get("board"));
		activity.showLeaderboard("board");
		assertEquals(90002, nextScreen());
	}

	@Test
	public void signOutOrAReconnectResultSignsOut() {
		signIn(0);
		UnityPlayer.messages.clear();
		activity.signOut();
		// Signing out sends the same two codes as launching signed out, and afterward
		// showAchievements opens nothing.
		assertEquals(unity("ReceiveMessage 101", "ReceiveMessage 103"), UnityPlayer.messages);
		activity.showAchievements();
		assertEquals(0, nextScreen());

		signIn(0);
		activity.showAchievements();
		UnityPlayer.messages.clear();
		// A screen that returns result code 10001 signs out the same way.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 10001, null);
		assertEquals(unity("ReceiveMessage 101", "ReceiveMessage 103"), UnityPlayer.messages);
	}

	@Test
	public void quickGameMatchesAnOpponentAndSwapsInfo() {
		signIn(0);
		UnityPlayer.messages.clear();
		activity.setMatchInfo(1, 2, 3, 10, 4);
		activity.createQuickGame();
		// Unity gets the opponent's display name under 107, then gameStart with market 1 and mode
		// 2.
		assertEquals(unity("ReceiveMessageString 107|" + RealTimeMultiplayerClient.OPPONENT_ID, "gameStart 1,2"), UnityPlayer.messages);
		assertEquals(Arrays.asList("5 kr", "6 10", "7 4"), opponent());

		UnityPlayer.messages.clear();
		RealTimeMultiplayerClient.peerSend(GPGSMultiplay.message(Def.ENEMY_NATIONAL, "jp"));
		RealTimeMultiplayerClient.peerSend(GPGSMultiplay.message(Def.ENEMY_WINCOUNT, "7"));
		RealTimeMultiplayerClient.peerSend(GPGSMultiplay.message(Def.ENEMY_LOSECOUNT, "8"));
		// Country arrives as a string message, while win and lose counts are parsed and arrive as
		// int messages.
		assertEquals(unity("ReceiveMessageString 5|jp", "ReceiveMessageInt 6|7", "ReceiveMessageInt 7|8"), UnityPlayer.messages);
	}

	@Test
	public void matchMessagesGoBothWaysAndReadinessIsCached() {
		startMatch();
		activity.sendReady();
		activity.sendGameclear();
		activity.sendGameOver();
		activity.sendRematch();
		// Ready, gameclear, gameover and rematch go out as codes 1, 9, 10 and 8, after the three
		// info messages.
		assertEquals(Arrays.asList("1 ", "9 ", "10 ", "8 "), opponent().subList(3, 7));

		activity.startGameWithCache();
		for (int code : new int[] { Def.READY_FOR_START, Def.GAMECLEAR, Def.GAMEOVER, Def.REMATCH }) {
			RealTimeMultiplayerClient.peerSend(GPGSMultiplay.message(code, ""));
		}
		activity.startGameWithCache();
		// The cached start reports False before the opponent's ready and True after it. Each other
		// incoming code reaches Unity as a plain ReceiveMessage.
		assertEquals(unity("receiveGameStartWithCache 1,2,False", "ReceiveMessage 1", "ReceiveMessage 9",
				"ReceiveMessage 10", "ReceiveMessage 8", "receiveGameStartWithCache 1,2,True"), UnityPlayer.messages);
	}

	@Test
	public void leavingEndsTheMatch() {
		startMatch();
		RealTimeMultiplayerClient.peerLeave();
		// The opponent leaving sends 106 and ends the room.
		assertEquals(unity("ReceiveMessage 106"), UnityPlayer.messages);

		startMatch();
		activity.leftRoom();
		activity.sendReady();
		// After leftRoom, sendReady adds nothing to the three info messages.
		assertEquals(3, opponent().size());

		startMatch();
		controller.pause();
		activity.sendReady();
		// Pausing mid-match sends the opponent code 2 and ends the room, so the sendReady that
		// follows adds nothing.
		assertEquals(Arrays.asList("5 kr", "6 10", "7 4", "2 "), opponent());
	}

	@Test
	public void invitationsArriveAndOpenRooms() {
		signIn(0);
		UnityPlayer.messages.clear();
		RealTimeMultiplayerClient.invite("Robin");
		activity.showInbox();
		chooseOnNextScreen();
		// The invitation shows up as 108. Accepting it from the inbox joins that room. The mode is
		// 0 because setMatchInfo was never called.
		assertEquals(unity("ReceiveMessage 108", "ReceiveMessageString 107|Robin", "gameStart 1,0"), UnityPlayer.messages);

		activity.leftRoom();
		UnityPlayer.messages.clear();
		activity.showInvite();
		chooseOnNextScreen();
		assertEquals(unity("ReceiveMessageString 107|" + RealTimeMultiplayerClient.OPPONENT_ID, "gameStart 1,0"), UnityPlayer.messages);
	}

	@Test
	public void matchCallsDoNothingSignedOutOrOutsideARoom() {
		signIn(0);
		activity.signOut();
		UnityPlayer.messages.clear();
		activity.createQuickGame();
		activity.showInvite();
		activity.showInbox();
		// Signed out, none of the three calls opens a screen.
		assertEquals(0, nextScreen());

		signIn(0);
		UnityPlayer.messages.clear();
		List<String> before = opponent();
		activity.sendReady();
		activity.startGameWithCache();
		activity.leftRoom();
		assertTrue(UnityPlayer.messages.isEmpty());
		// Signed in but outside a room, these calls reach neither Unity nor the opponent.
		assertEquals(before, opponent());
	}
}
