package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.tasks.Task;

/**
 * Part of the real-time multiplayer stand-in (see RealTimeMultiplayerClient): the inbox screen
 * carries the pending invitation as the one chosen.
 */
public class InvitationsClient {
	public Task<Intent> getInvitationInboxIntent() {
		Intent intent = new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
		return new Task<Intent>(intent.putExtra(Multiplayer.EXTRA_INVITATION, RealTimeMultiplayerClient.invitation), true);
	}

	public Task<Void> registerInvitationCallback(InvitationCallback callback) {
		RealTimeMultiplayerClient.invitationCallback = callback;
		return new Task<Void>(null, true);
	}
}
