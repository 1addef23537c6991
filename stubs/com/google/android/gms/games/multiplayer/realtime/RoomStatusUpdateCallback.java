package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient).
 */
public abstract class RoomStatusUpdateCallback {
	public abstract void onPeerLeft(Room room, List<String> participantIds);
}
