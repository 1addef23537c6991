/*
 * Unlike Google's client, merely getting the sign-in intent signs in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Part of the sign-in stand-in (see GoogleSignIn).
 */
public class GoogleSignInClient {
	public Intent getSignInIntent() {
		if (GoogleSignIn.account == null) {
			GoogleSignIn.account = new GoogleSignInAccount();
		}
		return new Intent("com.google.android.gms.auth.SIGN_IN");
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		return new Task<GoogleSignInAccount>(GoogleSignIn.account, GoogleSignIn.account != null);
	}

	public Task<Void> signOut() {
		GoogleSignIn.account = null;
		return new Task<Void>(null, true);
	}
}
