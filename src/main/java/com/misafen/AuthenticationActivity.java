/*
 * Shows its layout, asks the message service to check for new messages, and then starts
 * WelcomeScreen if the auth service reports a signed-in user, or MainActivity if not.
 */
package com.misafen;

import android.content.Intent;
import android.os.Bundle;

public class AuthenticationActivity extends BaseActivity
{
    private final String TAG = "AuthenticationActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // The message check runs before the branch, so it happens whether or not the user is
        // signed in.
        mMessageService.CheckForNewMessages();
        if(mAuthService.isUserAuthenticated())
        {
            Intent loggedInIntent = new Intent(getApplicationContext(),
                    WelcomeScreen.class);
            startActivity(loggedInIntent);
        }
        else
        {
            Intent customLoginIntent = new Intent(getApplicationContext(),
                    MainActivity.class);
            startActivity(customLoginIntent);
        }
    }
}
