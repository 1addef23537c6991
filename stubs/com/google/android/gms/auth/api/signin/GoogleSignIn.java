package com.google.android.gms.auth.api.signin;

import android.content.Context;

/**
 * Stand-in for Google sign-in, a sign-in service not served here. Opening the sign-in screen
 * signs the player in, as one account object, until signOut.
 */
public class GoogleSignIn {
	static GoogleSignInAccount account;

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return account;
	}
}
