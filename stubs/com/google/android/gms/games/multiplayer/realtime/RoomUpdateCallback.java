package com.google.android.gms.games.multiplayer.realtime;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient).
 */
public abstract class RoomUpdateCallback {
	public abstract void onRoomConnected(int statusCode, Room room);
}
