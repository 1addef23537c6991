package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient).
 */
public class Room {
	private final String id;
	private final Map<String, Participant> participants = new LinkedHashMap<String, Participant>();

	public Room(String id, Participant... members) {
		this.id = id;
		for (Participant member : members) {
			participants.put(member.getParticipantId(), member);
		}
	}

	public String getRoomId() {
		return id;
	}

	public ArrayList<String> getParticipantIds() {
		return new ArrayList<String>(participants.keySet());
	}

	public Participant getParticipant(String participantId) {
		return participants.get(participantId);
	}

	/**
	 * Participant ids here equal player ids, unlike Play Games, so this only checks the key.
	 */
	public String getParticipantId(String playerId) {
		return participants.containsKey(playerId) ? playerId : null;
	}
}
