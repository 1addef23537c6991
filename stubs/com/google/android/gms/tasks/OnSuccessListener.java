package com.google.android.gms.tasks;

/**
 * Part of the sign-in and Play Games stand-in (see Games).
 */
public interface OnSuccessListener<T> {
	void onSuccess(T result);
}
