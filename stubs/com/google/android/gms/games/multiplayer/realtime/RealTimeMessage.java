package com.google.android.gms.games.multiplayer.realtime;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient).
 */
public class RealTimeMessage {
	private final byte[] data;

	public RealTimeMessage(byte[] data) {
		this.data = data;
	}

	public byte[] getMessageData() {
		return data;
	}
}
