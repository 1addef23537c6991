/*
 * Unlike Play Games, the config's fields are public and mutable, and build hands back the
 * builder's own object, so later builder calls still change it.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Part of the real-time multiplayer stand-in (see games.RealTimeMultiplayerClient): what a room is
 * made or joined with.
 */
public class RoomConfig {
	public RoomUpdateCallback roomUpdateCallback;
	public OnRealTimeMessageReceivedListener messageListener;
	public RoomStatusUpdateCallback statusCallback;
	public Bundle autoMatchCriteria;
	public final ArrayList<String> invitees = new ArrayList<String>();
	public String invitationId;
	public int variant;

	public static Builder builder(RoomUpdateCallback callback) {
		Builder builder = new Builder();
		builder.config.roomUpdateCallback = callback;
		return builder;
	}

	public static Bundle createAutoMatchCriteria(int minOpponents, int maxOpponents, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min", minOpponents);
		criteria.putInt("max", maxOpponents);
		criteria.putLong("mask", exclusiveBitMask);
		return criteria;
	}

	public static class Builder {
		private final RoomConfig config = new RoomConfig();

		public Builder setAutoMatchCriteria(Bundle criteria) {
			config.autoMatchCriteria = criteria;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			config.invitees.addAll(playerIds);
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
			config.messageListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
			config.statusCallback = callback;
			return this;
		}

		public Builder setVariant(int variant) {
			config.variant = variant;
			return this;
		}

		public RoomConfig build() {
			return config;
		}
	}
}
