package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient): an invitation
 * to the inviter's room. The inbox screen hands the same object back, so it is never parceled.
 */
public class Invitation implements Parcelable {
	private final String id;
	private final Participant inviter;

	public Invitation(String id, Participant inviter) {
		this.id = id;
		this.inviter = inviter;
	}

	public String getInvitationId() {
		return id;
	}

	public Participant getInviter() {
		return inviter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
