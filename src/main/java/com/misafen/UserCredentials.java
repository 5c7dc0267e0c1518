/*
 * Static getters that read user and session values from the default shared preferences. Each
 * returns a default when its key is absent: an empty string for accesstoken and accessexpires,
 * "errr" for name and email, and "0" for the two integer keys.
 */
package com.misafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserCredentials {

	public static String accesstoken(Context ctx) {
		SharedPreferences sp = PreferenceManager
		.getDefaultSharedPreferences(ctx);
			
		return sp.getString("accesstoken","");
	}
	
	public static String accessexpires(Context ctx) {
		SharedPreferences sp = PreferenceManager
		.getDefaultSharedPreferences(ctx);
			
		return sp.getString("accessexpires","");
	}
	
	public static String getID(Context ctx) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The value is stored as an int and returned as a decimal string, so 42 gives "42".
		return ""+sp.getInt("userid", 0);
	}
	
	public static String getLogin(Context ctx) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		return ""+sp.getInt("login", 0);
	}

	public static String getUserName(Context ctx) {
		SharedPreferences sp = PreferenceManager
		.getDefaultSharedPreferences(ctx);
			
		return sp.getString("name","errr");
	}

	public static String getEmail(Context ctx) {
	SharedPreferences sp = PreferenceManager
	.getDefaultSharedPreferences(ctx);
		
	return sp.getString("email","errr");
}
}
