/*
 * Covers start-up under Robolectric. AuthenticationActivity routes to sign-in or to the home
 * screen depending on stored credentials. It also fetches a message list from the served temporary
 * folder and reports how many entries are new since the previous launch. launch finishes async
 * work before returning, so toasts and the next started screen can be checked right after. State
 * carried between launches in one test, such as credentials and the messages already seen, is what
 * the assertions rely on.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.misafen.stubs.FileServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 12: start-up routing, sign-in and the new-messages check. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AuthenticationActivity launch() throws Exception {
		AuthenticationActivity start = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		// The start screen's network work runs as an async task, so it is finished before any
		// toast or started activity is read.
		AppFiles.finishAsyncTasks();
		return start;
	}

	private static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void newUserSignsInAndTheNextLaunchGoesHome() throws Exception {
		MainActivity signIn = AppFiles.next(launch());
		signIn.findViewById(R.id.btnLogin).performClick();
		assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
		// With an empty email, sign-in only shows a toast and starts no screen.
		assertNull(shadowOf(signIn).getNextStartedActivity());

		((EditText) signIn.findViewById(R.id.name)).setText("Asha");
		((EditText) signIn.findViewById(R.id.email)).setText("asha@example.com");
		signIn.findViewById(R.id.btnLogin).performClick();
		WelcomeScreen home = AppFiles.next(signIn);
		assertEquals("Welcome Asha", ((TextView) home.findViewById(R.id.welcomeMessage)).getText().toString());
		assertEquals("asha@example.com", UserCredentials.getEmail(home));
		// The access token must be non-empty after sign-in, and its content is not checked.
		assertFalse(UserCredentials.accesstoken(home).isEmpty());

		// A second launch skips sign-in because the email and token stored by the first are still
		// there.
		assertEquals(WelcomeScreen.class.getName(), nextScreen(launch()));
	}

	@Test
	public void eachLaunchTellsOfTheMessagesNewSinceTheLast() throws Exception {
		File messages = new File(tmp.getRoot(), "messages.xml");
		String two = "<message><id>1</id><text>one</text></message><message><id>2</id><text>two</text></message>";
		Files.write(messages.toPath(), ("<messageList><messages>" + two + "</messages></messageList>").getBytes());
		FileServer server = AppFiles.serve(tmp.getRoot());
		try {
			launch();
			assertEquals("New messages: 2", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			// Nothing has been added since the last launch, so no toast is shown, not even "New
			// messages: 0".
			launch();
			assertNull(ShadowToast.getLatestToast());
			Files.write(messages.toPath(), ("<messageList><messages>" + two
					+ "<message><id>3</id><text>three</text></message></messages></messageList>").getBytes());
			launch();
			// Only id 3 is new relative to the previous fetch, so the count is 1, not 3.
			assertEquals("New messages: 1", ShadowToast.getTextOfLatestToast());

			server.stop();
			ShadowToast.reset();
			// With the server down, routing still works and the failed fetch shows no toast.
			assertEquals(MainActivity.class.getName(), nextScreen(launch()));
			assertNull(ShadowToast.getLatestToast());
		} finally {
			AppFiles.unserve(server);
		}
	}
}
