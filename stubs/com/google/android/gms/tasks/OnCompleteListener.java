package com.google.android.gms.tasks;

/**
 * Part of the sign-in and Play Games stand-in (see Games).
 */
public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
