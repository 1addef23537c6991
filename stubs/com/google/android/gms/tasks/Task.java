package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Part of the sign-in and Play Games stand-in (see Games): a call's outcome, complete at once.
 */
public class Task<T> {
	private final T result;
	private final boolean successful;

	public Task(T result, boolean successful) {
		this.result = result;
		this.successful = successful;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public T getResult() {
		return result;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		return addOnCompleteListener(listener);
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		if (successful) {
			listener.onSuccess(result);
		}
		return this;
	}
}
