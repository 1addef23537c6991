package com.evvolia.util;

/**
 * Part of the billing client stand-in (see IabHelper): whether a billing call succeeded.
 */
public class IabResult {
	private final boolean success;

	public IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
