package com.google.android.gms.auth.api.signin;

/**
 * Part of the sign-in stand-in (see GoogleSignIn): the stand-in signs in to games only.
 */
public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	public static class Builder {
		private final GoogleSignInOptions options;

		public Builder(GoogleSignInOptions options) {
			this.options = options;
		}

		public GoogleSignInOptions build() {
			return options;
		}
	}
}
