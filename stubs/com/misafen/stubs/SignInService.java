/*
 * Stand-in for the sign-in service, which can't be had here: it accepts any email and issues a
 * new random access token.
 */
package com.misafen.stubs;

import java.util.UUID;

public class SignInService {
	public static String signIn(String email) {
		return UUID.randomUUID().toString();
	}
}
