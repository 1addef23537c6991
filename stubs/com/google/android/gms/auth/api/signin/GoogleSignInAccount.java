package com.google.android.gms.auth.api.signin;

/**
 * Part of the sign-in stand-in (see GoogleSignIn): the signed-in player.
 */
public class GoogleSignInAccount {
}
