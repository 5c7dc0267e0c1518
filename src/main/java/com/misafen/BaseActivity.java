/*
 * Every screen extends this activity, whose onCreate builds an AuthService and a MessageService on
 * the application context, so subclasses must call super.onCreate before touching either field.
 */
package com.misafen;

import android.app.Activity;
import android.os.Bundle;

/**
 * The base of every screen: it gives each one the sign-in check and the message check.
 */
public class BaseActivity extends Activity {
	protected AuthService mAuthService;
	protected MessageService mMessageService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAuthService = new AuthService(getApplicationContext());
		mMessageService = new MessageService(getApplicationContext());
	}
}
