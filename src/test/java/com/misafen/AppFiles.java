/*
 * Shared Robolectric helpers. write puts text into the app's private files as UTF-8. serve and
 * unserve start the stubs FileServer and route HTTP through it as a proxy by setting system
 * properties. finishAsyncTasks drains background work. launcher, next and assertClosedWithMessage
 * open screens and check the failure path. serve and unserve must be called in pairs, or later
 * tests keep the proxy settings.
 */
package com.misafen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.misafen.stubs.FileServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: private files, the stubs/ file server as the app's proxy, and screen hops. */
class AppFiles {
	/** Three questions: B is right on 1; 2 has five options (E right) and an image on the server only; 3 has an explanation image. */
	static final String PAPER = "<questionPaper><Name>Paper1</Name><DisplayName>Anatomy 1</DisplayName><Topic>Anatomy</Topic>"
			+ "<NumberOfQuestions>3</NumberOfQuestions><Duration>30</Duration><Questions>"
			+ "<question><QuestionText>Q one</QuestionText><Option1>a1</Option1><Option2>b1</Option2><Option3>c1</Option3><Option4>d1</Option4><Answer>B</Answer></question>"
			+ "<question><QuestionText>Q two</QuestionText><Option1>a2</Option1><Option2>b2</Option2><Option3>c2</Option3><Option4>d2</Option4><Option5>e2</Option5><Answer>E</Answer><Image>q2.png</Image></question>"
			+ "<question><QuestionText>Q three</QuestionText><Option1>a3</Option1><Option2>b3</Option2><Option3>c3</Option3><Option4>d3</Option4><Answer>C</Answer>"
			+ "<Explanation>Line one\\nLine two</Explanation><ExplImage>e3.png</ExplImage></question>"
			+ "</Questions></questionPaper>";

	static void write(Context context, String name, String content) throws Exception {
		FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
		fos.write(content.getBytes(StandardCharsets.UTF_8));
		fos.close();
	}

	/** Serves dir and sends the app's http requests to it, as the README's runs do. */
	static FileServer serve(File dir) throws Exception {
		// Port 0 is handed to the FileServer, and the port it actually uses is read back with
		// getPort for the proxy setting.
		FileServer server = new FileServer(dir, 0);
		// The http.proxyHost and http.proxyPort properties send java.net URL connections, such as
		// MessageService's download, to the local server whatever host the URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	static void unserve(FileServer server) {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Waits for the background work of every AsyncTask started so far, then runs their results. */
	static void finishAsyncTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so this countDown runs only after
		// every task queued before it has finished its background part.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The result of the wait is ignored, so after 20 seconds the helper goes on even if the
		// background work has not finished.
		done.await(20, TimeUnit.SECONDS);
		// Idling the main looper then runs the onPostExecute calls those tasks posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens Paper1's start screen, as a tap on it at home does. */
	static TestLauncher launcher() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestLauncher.class).putExtra("QuestionPaperName", "Paper1");
		return Robolectric.buildActivity(TestLauncher.class, intent).setup().get();
	}

	/** Opens the screen that the given one has just started, with the intent it was given. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class comes from the started intent's component, so the intent must name an explicit
		// activity class.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/** Checks that a screen whose file is missing or unreadable closed itself and said why. */
	static void assertClosedWithMessage(Activity screen) {
		// isFinishing is true once the screen has called finish during setup.
		assertTrue(screen.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());
		// Clearing the toasts keeps a later check from seeing a toast left by this one.
		ShadowToast.reset();
	}
}
