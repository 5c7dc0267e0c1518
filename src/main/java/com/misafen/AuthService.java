/*
 * Reads the access token through UserCredentials with the context given at construction and
 * reports a signed-in user when that token is not empty.
 */
package com.misafen;

import android.content.Context;

/**
 * A user is signed in while an access token is stored (see UserCredentials).
 */
public class AuthService {
	private final Context mContext;

	public AuthService(Context context) {
		mContext = context;
	}

	public boolean isUserAuthenticated() {
		return !UserCredentials.accesstoken(mContext).isEmpty();
	}
}
