/*
 * A sign-in tap trims the email and refuses an empty one with a toast. Otherwise it stores the
 * trimmed name, the email and the token SignInService returns for that email in one preferences
 * edit, then opens WelcomeScreen.
 */
package com.misafen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.misafen.stubs.SignInService;

/**
 * Sign in with a name and an email. The access token, name and email go into the default shared
 * preferences, where UserCredentials and AuthService read them.
 */
public class MainActivity extends BaseActivity {
	private EditText name, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
	}

	public void clickSignIn(View button) {
		String mail = email.getText().toString().trim();
		if (mail.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Please enter your email", Toast.LENGTH_LONG).show();
			return;
		}
		// apply updates the in-memory preferences at once and writes to disk later, so
		// WelcomeScreen and AuthService already see the new values when the next screen starts.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("name", name.getText().toString().trim())
				.putString("email", mail)
				.putString("accesstoken", SignInService.signIn(mail))
				.apply();
		startActivity(new Intent(this, WelcomeScreen.class));
	}
}
