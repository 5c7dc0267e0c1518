/*
 * CheckForNewMessages starts an AsyncTask that downloads the message XML on a background thread
 * and parses it with Simple XML's Persister into a MessageList. It counts the messages whose id
 * exceeds the stored last-seen id and stores the largest id found. onPostExecute then shows the
 * count on the main thread. Any failure is logged and counts as zero, so no toast appears and the
 * stored id stays as it was.
 */
package com.misafen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.core.Persister;

/**
 * Fetches the message list from the messages server (the string resource allMessages) and tells
 * in a toast how many messages are newer than the last one seen, whose id is kept in the default
 * shared preferences under "lastMessageId".
 */
public class MessageService {
	private static final String LAST_MESSAGE_ID = "lastMessageId";
	private final Context mContext;

	@Default
	public static class Message {
		public int id;
		public String text;
	}

	@Default
	public static class MessageList {
		public List<Message> messages = new ArrayList<Message>();
	}

	public MessageService(Context context) {
		mContext = context;
	}

	public void CheckForNewMessages() {
		new FetchMessages().execute(mContext.getString(R.string.allMessages));
	}

	private class FetchMessages extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			try {
				InputStream is = new URL(params[0]).openConnection().getInputStream();
				MessageList list = new Persister().read(MessageList.class, is);
				is.close();
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
				// With no stored id, lastSeen is 0, so on the first check every message with a
				// positive id counts as new.
				int lastSeen = sp.getInt(LAST_MESSAGE_ID, 0);
				// Example: lastSeen 5 and ids 3, 6 and 8 give count 2 and newest 8; with nothing
				// newer, newest stays 5 and the same value is written back.
				int newest = lastSeen, count = 0;
				for (Message m : list.messages) {
					if (m.id > lastSeen) {
						count++;
						newest = Math.max(newest, m.id);
					}
				}
				sp.edit().putInt(LAST_MESSAGE_ID, newest).apply();
				return count;
			} catch (Exception e) {
				Log.w("MessageService", "message check failed", e);
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer count) {
			if (count > 0)
				Toast.makeText(mContext, "New messages: " + count, Toast.LENGTH_LONG).show();
		}
	}
}
