package com.google.android.gms.games.multiplayer;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient).
 */
public abstract class InvitationCallback {
	public abstract void onInvitationReceived(Invitation invitation);
}
