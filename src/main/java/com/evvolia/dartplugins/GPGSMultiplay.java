/*
 * Runs one-opponent real-time matches on Play Games and relays their events to the Unity side
 * through CustomActivity's static senders. onConnect must run first: it creates the clients, and
 * isSignedIn() requires them. A room is opened in one of three ways: quick match, an invite chosen
 * on the select-players screen, or an invitation accepted from the inbox; the last two finish in
 * onActivityResult. Every path goes through buildConfig, so all of them share one message listener
 * and one status callback. mRoom is the shared gate: it is set only in onRoomConnected and cleared
 * by leftGame, and every send or leave checks it first.
 */
package com.evvolia.dartplugins;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Two-player real-time matches on Play Games. Each message is the Def code in its first byte,
 * followed by UTF-8 text where there is any. Calls made while signed out or outside a room do
 * nothing.
 */
public class GPGSMultiplay {

	/** The store the match runs on (Google Play), sent to Unity with gameStart. */
	public static final int MARKET_GOOGLE = 1;

	// Request codes, distinct from GooglePlayService's and GoogleInapp's.
	private final int RC_SELECT_PLAYERS 	= 80001;
	/**
	 * Matched against the request code the activity passes back into onActivityResult, which is
	 * how the inbox result is told apart from the select-players result.
	 */
	private final int RC_INVITATION_INBOX 	= 80002;

	/**
	 * Used both to get the Play Games clients and to start the select-players and inbox screens
	 * for a result.
	 */
	private CustomActivity 	_activity = null;

	private RealTimeMultiplayerClient 	mRealTimeClient = null;
	private InvitationsClient 			mInvitationsClient = null;
	/**
	 * Filled in asynchronously by onConnect, then used in onRoomConnected to find this player's
	 * own participant id in the room.
	 */
	private String 		mPlayerId = null;

	/**
	 * Kept so that leftGame can hand the same config back to leave().
	 */
	private RoomConfig 	mRoomConfig = null;
	private Room 		mRoom = null;
	private String 		mEnemyId = null;
	/**
	 * True only once the opponent's READY_FOR_START has arrived in the current room;
	 * onRoomConnected resets it.
	 */
	private boolean 	mEnemyReady = false;

	/**
	 * The first three values make up the room variant in buildConfig; win and lose are sent to the
	 * opponent as decimal text.
	 */
	private int _netVer = 0;
	private int _mode = 0;
	private int _level = 0;
	private int _win = 0;
	private int _lose = 0;

	public GPGSMultiplay(CustomActivity at) {
		_activity = at;
	}

	public void setMatchInfo( int netVer, int mode, int level, int win, int lose ) {
		_netVer = netVer;
		_mode = mode;
		_level = level;
		_win = win;
		_lose = lose;
	}

	/**
	 * Must run before any other call, because until mRealTimeClient exists isSignedIn() is false
	 * and every public method does nothing.
	 */
	public void onConnect(GoogleSignInAccount account) {
		mRealTimeClient = Games.getRealTimeMultiplayerClient(_activity, account);
		mInvitationsClient = Games.getInvitationsClient(_activity, account);
		// From here on, an incoming invitation is reported to Unity through mInvitationCallback.
		mInvitationsClient.registerInvitationCallback(mInvitationCallback);
		Games.getPlayersClient(_activity, account).getCurrentPlayerId().addOnSuccessListener(new OnSuccessListener<String>() {
			@Override
			public void onSuccess(String playerId) {
				mPlayerId = playerId;
			}
		});
	}

	private boolean isSignedIn() {
		// Requires both that onConnect has run and that a Google account is still signed in on the
		// device.
		return mRealTimeClient != null && GoogleSignIn.getLastSignedInAccount(_activity) != null;
	}

	// rooms
	public void startQuickGame() {
		// The mRoom check keeps a second room from being created while one is already open.
		if( isSignedIn() && mRoom == null ) {
			// Auto-match criteria of (1, 1, 0) ask for exactly one opponent, with no
			// exclusive-role bitmask.
			mRealTimeClient.create(buildConfig(RoomConfig.builder(mRoomUpdateCallback)
					.setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0))));
		}
	}
	public void showInvite() {
		if( isSignedIn() ) {
			// Allows exactly one opponent to be picked, with auto-match off. The chosen ids come
			// back through onActivityResult under RC_SELECT_PLAYERS.
			mRealTimeClient.getSelectOpponentsIntent(1, 1, false).addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					_activity.startActivityForResult(intent, RC_SELECT_PLAYERS);
				}
			});
		}
	}
	public void showInviteInbox() {
		if( isSignedIn() ) {
			mInvitationsClient.getInvitationInboxIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					_activity.startActivityForResult(intent, RC_INVITATION_INBOX);
				}
			});
		}
	}

	/**
	 * A result is ignored on cancel, when signed out, or when a room is already open. Results with
	 * other request codes fall through both branches and do nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( resultCode != Activity.RESULT_OK || !isSignedIn() || mRoom != null ) {
			return;
		}
		if( requestCode == RC_SELECT_PLAYERS ) {
			mRealTimeClient.create(buildConfig(RoomConfig.builder(mRoomUpdateCallback)
					.addPlayersToInvite(data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS))));
		}
		else if( requestCode == RC_INVITATION_INBOX ) {
			Invitation invitation = data.getParcelableExtra(Multiplayer.EXTRA_INVITATION);
			if( invitation != null ) {
				// An inbox result that carries no invitation joins nothing.
				mRealTimeClient.join(buildConfig(RoomConfig.builder(mRoomUpdateCallback)
						.setInvitationIdToAccept(invitation.getInvitationId())));
			}
		}
	}

	/**
	 * Example: setMatchInfo(1, 2, 3, ...) gives variant 1*100 + 2*10 + 3 = 123. Mode and level
	 * stay distinct in this sum only while each is between 0 and 9. The builder's config is also
	 * stored in mRoomConfig for leftGame.
	 */
	private RoomConfig buildConfig(RoomConfig.Builder builder) {
		// Only players with the same version, mode and level are matched.
		mRoomConfig = builder.setOnMessageReceivedListener(mMessageListener)
				.setRoomStatusUpdateCallback(mRoomStatusCallback)
				.setVariant(_netVer * 100 + _mode * 10 + _level)
				.build();
		return mRoomConfig;
	}

	public void leftGame() {
		if( mRoom != null ) {
			mRealTimeClient.leave(mRoomConfig, mRoom.getRoomId());
			// Once mRoom is cleared, send and StartGameWithCache do nothing until the next room
			// connects.
			mRoom = null;
		}
	}
	public void giveup() {
		if( mRoom != null ) {
			// GIVEUP is sent before leftGame because send does nothing once mRoom has been
			// cleared.
			send(Def.GIVEUP, "");
			leftGame();
		}
	}

	// messages
	public void sendReadyForStart() {
		send(Def.READY_FOR_START, "");
	}
	public void sendRematch() {
		send(Def.REMATCH, "");
	}
	public void sendGameclear() {
		send(Def.GAMECLEAR, "");
	}
	public void sendGameover() {
		send(Def.GAMEOVER, "");
	}
	public void StartGameWithCache() {
		if( mRoom != null ) {
			// Tells Unity whether the opponent is already ready, for the case where its
			// READY_FOR_START came before this side asked.
			CustomActivity.GameStartWithCache(MARKET_GOOGLE, _mode, mEnemyReady);
		}
	}

	private void send(int command, String text) {
		if( mRoom != null ) {
			// The message is sent reliably to the single opponent found in onRoomConnected. The
			// null argument means no send-result callback is registered.
			mRealTimeClient.sendReliableMessage(message(command, text), mRoom.getRoomId(), mEnemyId, null);
		}
	}

	/** A match message: the Def code, then the text in UTF-8. */
	static byte[] message(int command, String text) {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[body.length + 1];
		// The cast keeps only the low 8 bits, and the receiver reads the byte back as signed, so
		// only codes from 0 to 127 arrive unchanged. An empty text gives a one-byte message.
		data[0] = (byte) command;
		System.arraycopy(body, 0, data, 1, body.length);
		return data;
	}

	private final OnRealTimeMessageReceivedListener mMessageListener = new OnRealTimeMessageReceivedListener() {
		@Override
		public void onRealTimeMessageReceived(RealTimeMessage message) {
			byte[] data = message.getMessageData();
			// This reverses message(): byte 0 is the code and the rest is UTF-8 text, which is
			// empty when only the code was sent.
			int command = data[0];
			String text = new String(data, 1, data.length - 1, StandardCharsets.UTF_8);

			if( command == Def.ENEMY_NATIONAL ) {
				CustomActivity.SendMessageString(command, text);
			}
			else if( command == Def.ENEMY_WINCOUNT || command == Def.ENEMY_LOSECOUNT ) {
				// The win and lose counts travel as decimal text, so they are parsed back to int
				// here. For example, the bytes for "10" become 10.
				CustomActivity.SendMessageInt(command, Integer.parseInt(text));
			}
			else {
				// Readiness is recorded as well as forwarded, so that a later StartGameWithCache
				// can report it.
				if( command == Def.READY_FOR_START ) {
					mEnemyReady = true;
				}
				CustomActivity.SendMessage(command);
			}
		}
	};

	private final RoomUpdateCallback mRoomUpdateCallback = new RoomUpdateCallback() {
		@Override
		public void onRoomConnected(int statusCode, Room room) {
			// On any nonzero status, mRoom stays null and the room is never entered.
			if( statusCode != 0 ) {
				return;
			}
			mRoom = room;
			mEnemyReady = false;
			String myId = room.getParticipantId(mPlayerId);
			// Takes the last participant id that isn't this player's own; in a two-player room
			// that is the one opponent.
			for( String id : room.getParticipantIds() ) {
				if( !id.equals(myId) ) {
					mEnemyId = id;
				}
			}
			CustomActivity.SendMessageString(Def.ENEMY_NAME, room.getParticipant(mEnemyId).getDisplayName());
			CustomActivity.GameStart(MARKET_GOOGLE, _mode);

			// These three sends come after mRoom is set, since send needs it. The opponent
			// receives country, win count and lose count, in that order.
			send(Def.ENEMY_NATIONAL, _activity.cross_getCountry());
			send(Def.ENEMY_WINCOUNT, "" + _win);
			send(Def.ENEMY_LOSECOUNT, "" + _lose);
		}
	};

	private final RoomStatusUpdateCallback mRoomStatusCallback = new RoomStatusUpdateCallback() {
		@Override
		public void onPeerLeft(Room room, List<String> participantIds) {
			CustomActivity.SendMessage(Def.ENEMY_LEFT);
			leftGame();
		}
	};

	private final InvitationCallback mInvitationCallback = new InvitationCallback() {
		@Override
		public void onInvitationReceived(Invitation invitation) {
			CustomActivity.SendMessage(Def.RECEIVED_INVITE);
		}
	};
}
