package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Games' real-time multiplayer, a game's server that can't be reached here. Its
 * matchmaker puts the local player and one opponent in a room at once: the invited player, or the
 * player OPPONENT_ID when auto-matching or choosing on the select-opponents screen. Messages sent
 * are kept (and printed) as the opponent's; peerSend, peerLeave and invite play the opponent.
 */
public class RealTimeMultiplayerClient {
	public static final String PLAYER_ID = "me";
	public static final String OPPONENT_ID = "opponent";
	/** Messages the opponent has received in the current room. */
	public static final List<byte[]> peerReceived = new ArrayList<byte[]>();

	static InvitationCallback invitationCallback;
	static Invitation invitation;
	private static RoomConfig config;
	private static Room room;
	private static int rooms = 0;

	public interface ReliableMessageSentCallback {
	}

	public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
		Intent intent = new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
		intent.putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Collections.singletonList(OPPONENT_ID)));
		return new Task<Intent>(intent, true);
	}

	public Task<Void> create(RoomConfig roomConfig) {
		String opponent = roomConfig.invitees.isEmpty() ? OPPONENT_ID : roomConfig.invitees.get(0);
		open(roomConfig, new Participant(opponent, opponent));
		return new Task<Void>(null, true);
	}

	public Task<Void> join(RoomConfig roomConfig) {
		boolean invited = invitation != null && invitation.getInvitationId().equals(roomConfig.invitationId);
		if (invited) {
			open(roomConfig, invitation.getInviter());
			invitation = null;
		}
		return new Task<Void>(null, invited);
	}

	public Task<Void> leave(RoomConfig roomConfig, String roomId) {
		if (room != null && room.getRoomId().equals(roomId)) {
			room = null;
		}
		return new Task<Void>(null, true);
	}

	public Task<Integer> sendReliableMessage(byte[] data, String roomId, String participantId, ReliableMessageSentCallback callback) {
		boolean sent = room != null && room.getRoomId().equals(roomId) && room.getParticipantIds().contains(participantId);
		if (sent) {
			System.out.println("opponent receives " + data[0] + " " + new String(data, 1, data.length - 1, StandardCharsets.UTF_8));
			peerReceived.add(data);
		}
		return new Task<Integer>(peerReceived.size(), sent);
	}

	private static void open(RoomConfig roomConfig, Participant opponent) {
		config = roomConfig;
		room = new Room("room" + ++rooms, new Participant(PLAYER_ID, PLAYER_ID), opponent);
		peerReceived.clear();
		roomConfig.roomUpdateCallback.onRoomConnected(0, room);
	}

	/** The opponent sends data to the local player. */
	public static void peerSend(byte[] data) {
		if (room != null) {
			config.messageListener.onRealTimeMessageReceived(new RealTimeMessage(data));
		}
	}

	/** The opponent leaves the room. */
	public static void peerLeave() {
		if (room != null) {
			config.statusCallback.onPeerLeft(room, Collections.singletonList(room.getParticipantIds().get(1)));
		}
	}

	/** The player called name invites the local player. */
	public static void invite(String name) {
		invitation = new Invitation("invitation" + ++rooms, new Participant(name, name));
		if (invitationCallback != null) {
			invitationCallback.onInvitationReceived(invitation);
		}
	}
}
