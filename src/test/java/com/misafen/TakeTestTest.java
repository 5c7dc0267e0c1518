/*
 * Walks a paper from its launcher through TestRunner and TestSummary, checking what each action
 * writes to "Paper1_AnswerSheet". Every test starts with the paper file written and a FileServer
 * serving an empty photos folder. Question images are downloaded from that server only once a test
 * copies a PNG into the folder, so a test can choose whether a download succeeds. Downloads run as
 * async tasks and are finished before image views are checked. The server is unserved after each
 * test so the next one can serve its own folder.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.misafen.stubs.FileServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

/** Jobs 4 to 7: the paper's start screen, taking the test, its images and the answer summary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakeTestTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();
	private FileServer server;

	@Before
	public void setUp() throws Exception {
		AppFiles.write(app, "Paper1", AppFiles.PAPER);
		tmp.newFolder("photos");
		server = AppFiles.serve(tmp.getRoot());
	}

	@After
	public void tearDown() {
		AppFiles.unserve(server);
	}

	private void putImageOnServer(String name) throws Exception {
		// Reuses a drawable from the app's resources as the image, so the picture is a valid PNG.
		Files.copy(Paths.get("src/main/res/drawable/ic_action_playback_stop_green.png"), new File(tmp.getRoot(), "photos/" + name).toPath());
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The radio button is checked before the click, so save, flag or next read a choice that is
	 * already set.
	 */
	private static void choose(TestRunner runner, int id, int button) {
		((RadioButton) runner.findViewById(id)).setChecked(true);
		runner.findViewById(button).performClick();
	}

	private List<Answer> savedAnswers() throws Exception {
		return new Persister().read(AnswerSheet.class, app.openFileInput("Paper1_AnswerSheet")).getAnswers();
	}

	@Test
	public void aTestIsTakenQuestionByQuestionAndSummarised() throws Exception {
		putImageOnServer("q2.png");
		TestLauncher launcher = AppFiles.launcher();
		View screen = launcher.getWindow().getDecorView();
		assertEquals("Anatomy 1", text(screen, R.id.testName));
		assertEquals("No of Questions: 3", text(screen, R.id.noOfQuestions));
		assertEquals("Topic: Anatomy", text(screen, R.id.testDescription));
		assertEquals("Duration: 30 mins", text(screen, R.id.testDuration));
		assertEquals("Launch Test", text(screen, R.id.btn_launchTest));
		assertFalse(launcher.findViewById(R.id.btn_reviewAnswers).isEnabled());

		launcher.findViewById(R.id.btn_launchTest).performClick();
		TestRunner runner = AppFiles.next(launcher);
		// Saving with no option chosen stays on question 1 and shows an alert instead.
		runner.findViewById(R.id.btn_saveAnswer).performClick();
		assertEquals("1 of 3", text(runner.getWindow().getDecorView(), R.id.QuestionNo));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// radioButton2 is stored as choice 1, as asserted on the saved sheet below.
		choose(runner, R.id.radioButton2, R.id.btn_saveAnswer);
		assertEquals("2 of 3", text(runner.getWindow().getDecorView(), R.id.QuestionNo));
		// Question 2 shows five options and question 3 shows four, so the radio group's size
		// follows each question.
		assertEquals(5, ((RadioGroup) runner.findViewById(R.id.radiogroup)).getChildCount());
		AppFiles.finishAsyncTasks();
		ImageView image = runner.findViewById(R.id.img);
		assertEquals(View.VISIBLE, image.getVisibility());
		image.performClick();
		// peek leaves the started intent in place so AppFiles.next can still open the full-size
		// screen from it.
		assertTrue(new File(shadowOf(runner).peekNextStartedActivity().getStringExtra("img")).isFile());
		StandardImageXML full = AppFiles.next(runner);
		assertNotNull(((BitmapDrawable) ((ImageView) full.findViewById(R.id.image)).getDrawable()).getBitmap());

		// Flagging with radioButton5 stores choice 4 and moves on to question 3.
		choose(runner, R.id.radioButton5, R.id.btn_flagQuestion);
		assertEquals(4, ((RadioGroup) runner.findViewById(R.id.radiogroup)).getChildCount());
		// Skipping the last question ends the run, so the sheet is read once all three answers are
		// recorded.
		runner.findViewById(R.id.btn_skipQuestion).performClick();
		List<Answer> answers = savedAnswers();
		assertTrue(answers.get(0).getIsSaved());
		assertEquals(1, answers.get(0).getSelectedChoice());
		assertTrue(answers.get(1).getIsFlagged());
		assertEquals(4, answers.get(1).getSelectedChoice());
		assertTrue(answers.get(2).getIsSkipped());

		TestSummary summary = AppFiles.next(runner);
		GridView grid = summary.findViewById(R.id.gridview);
		// Summary cells are green for saved, yellow for flagged and plain for skipped, matching
		// answers 0, 1 and 2.
		int[] cells = { R.drawable.ic_action_playback_stop_green, R.drawable.ic_action_playback_stop_yellow, R.drawable.ic_action_playback_stop };
		for (int i = 0; i < 3; i++)
			assertEquals(cells[i], shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId());
		shadowOf(grid).performItemClick(1);
		TestRunner back = AppFiles.next(summary);
		assertEquals("2 of 3", text(back.getWindow().getDecorView(), R.id.QuestionNo));
		// Reopening a flagged question restores its stored choice.
		assertTrue(((RadioButton) back.findViewById(R.id.radioButton5)).isChecked());

		// Once an answer sheet exists, the launch button reads "Resume Test".
		assertEquals("Resume Test", text(AppFiles.launcher().getWindow().getDecorView(), R.id.btn_launchTest));
	}

	@Test
	public void clearAndPreviousKeepTheSheetRight() throws Exception {
		TestLauncher launcher = AppFiles.launcher();
		launcher.findViewById(R.id.btn_launchTest).performClick();
		TestRunner runner = AppFiles.next(launcher);
		choose(runner, R.id.radioButton3, R.id.btn_nextIcon);
		runner.findViewById(R.id.btn_prevIcon).performClick();
		assertTrue(((RadioButton) runner.findViewById(R.id.radioButton3)).isChecked());
		// Previous is disabled on the first question.
		assertFalse(runner.findViewById(R.id.btn_prevIcon).isEnabled());
		runner.findViewById(R.id.btn_clearAnswer).performClick();
		runner.findViewById(R.id.btn_nextIcon).performClick();
		Answer first = savedAnswers().get(0);
		assertTrue(first.getIsSkipped());
		// Clearing and moving on turns the first answer into a skip with choice -1.
		assertEquals(-1, first.getSelectedChoice());
	}

	@Test
	public void aFailedImageDownloadOffersARetry() throws Exception {
		TestLauncher launcher = AppFiles.launcher();
		launcher.findViewById(R.id.btn_launchTest).performClick();
		TestRunner runner = AppFiles.next(launcher);
		// q2.png is not on the server yet, so the download for question 2 fails.
		runner.findViewById(R.id.btn_skipQuestion).performClick();
		AppFiles.finishAsyncTasks();
		assertEquals("Download Failed. Try Again", ShadowToast.getTextOfLatestToast());
		Button retry = runner.findViewById(R.id.btn_downloadImage);
		assertEquals(View.VISIBLE, retry.getVisibility());

		putImageOnServer("q2.png");
		// Retry downloads again and succeeds once the file is present.
		retry.performClick();
		AppFiles.finishAsyncTasks();
		assertEquals(View.VISIBLE, runner.findViewById(R.id.img).getVisibility());
	}

	@Test
	public void withExternalStorageImagesAreKeptInItsImagesFolder() throws Exception {
		putImageOnServer("q2.png");
		// The "externalstorage" preference sends downloads to the images folder under the external
		// pictures directory instead.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("externalstorage", true).commit();
		TestLauncher launcher = AppFiles.launcher();
		launcher.findViewById(R.id.btn_launchTest).performClick();
		TestRunner runner = AppFiles.next(launcher);
		runner.findViewById(R.id.btn_skipQuestion).performClick();
		AppFiles.finishAsyncTasks();
		assertEquals(View.VISIBLE, runner.findViewById(R.id.img).getVisibility());
		assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images/q2.png").isFile());
	}

	@Test
	public void aMissingOrUnreadableFileClosesTheScreenWithAMessage() throws Exception {
		// A truncated sheet that cannot be parsed must close the runner with a message.
		AppFiles.write(app, "Paper1_AnswerSheet", "<answerSheet><Answers>");
		TestLauncher launcher = AppFiles.launcher();
		launcher.findViewById(R.id.btn_launchTest).performClick();
		AppFiles.assertClosedWithMessage(AppFiles.next(launcher));
		// Paper2_AnswerSheet was never written, so the summary has no file to read.
		Intent summary = new Intent(app, TestSummary.class).putExtra("QuestionPaperName", "Paper1").putExtra("AnswerPaperName", "Paper2_AnswerSheet");
		AppFiles.assertClosedWithMessage(Robolectric.buildActivity(TestSummary.class, summary).setup().get());

		// With the paper itself gone, both the launcher and the runner close.
		app.deleteFile("Paper1");
		AppFiles.assertClosedWithMessage(AppFiles.launcher());
		Intent runner = new Intent(app, TestRunner.class).putExtra("QuestionPaperName", "Paper1");
		AppFiles.assertClosedWithMessage(Robolectric.buildActivity(TestRunner.class, runner).setup().get());
	}

	@Test
	public void aRecycledSummaryCellShowsOnlyItsOwnAnswer() {
		AnswerSheet sheet = new AnswerSheet();
		sheet.Answers = new ArrayList<Answer>();
		sheet.InitializeAnswers(2);
		// Only answer 1 is marked as not skipped, and it is neither saved nor flagged.
		sheet.getAnswers().get(1).setIsSkipped(false);
		TextAdapter adapter = new TextAdapter(app, sheet);
		// Position 0's view is passed back as the recycled view for position 1. Answer 1 has no
		// state, so the reused cell must end up with no background rather than keep cell 0's.
		assertNull(adapter.getView(1, adapter.getView(0, null, null), null).getBackground());
	}
}
