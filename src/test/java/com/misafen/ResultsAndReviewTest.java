/*
 * Drives scoring and review under Robolectric. Each test writes a question paper and an answer
 * sheet into the app's private files, then goes from the launcher to the summary and submits. It
 * then checks the tally on the results screen, the sheet as rewritten by scoring, and how the
 * review screens colour each option. submit fixes the order every test relies on: paper, sheet,
 * launch click, summary, submit. The image test serves a temporary photos folder through
 * FileServer and lets pending downloads finish before it checks any image view.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.misafen.stubs.FileServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

/** Jobs 8 and 9: scoring a submitted sheet, and reviewing the answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsAndReviewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds one answer element. IsSaved is true only when the answer is neither flagged nor
	 * skipped, so answer(1, false, false) is saved and answer(-1, false, true) is not. IsCorrect
	 * is always written false, so any true value read back afterwards was set by scoring.
	 */
	private static String answer(int choice, boolean flagged, boolean skipped) {
		return "<answer><SelectedChoice>" + choice + "</SelectedChoice><IsFlagged>" + flagged + "</IsFlagged><IsSkipped>" + skipped
				+ "</IsSkipped><IsSaved>" + !(flagged || skipped) + "</IsSaved><IsCorrect>false</IsCorrect></answer>";
	}

	/** Opens the paper's launcher, resumes to the summary and submits. */
	private TestSummary submit(String... answers) throws Exception {
		AppFiles.write(app, "Paper1", AppFiles.PAPER);
		// The sheet name is the paper name plus "_AnswerSheet". The answers are joined in argument
		// order, so the first argument is question 1.
		AppFiles.write(app, "Paper1_AnswerSheet", "<answerSheet><id>0</id><QuestionPaperName>Paper1</QuestionPaperName><Answers>"
				+ String.join("", answers) + "</Answers></answerSheet>");
		TestLauncher launcher = AppFiles.launcher();
		// Because a sheet already exists, the launch click leads to the summary that AppFiles.next
		// picks up, rather than to a fresh first question.
		launcher.findViewById(R.id.btn_launchTest).performClick();
		TestSummary summary = AppFiles.next(launcher);
		summary.findViewById(R.id.btn_submitAnswers).performClick();
		return summary;
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void assertOption(TestReview review, int id, int colour, int style) {
		RadioButton option = review.findViewById(id);
		assertEquals(colour, option.getCurrentTextColor());
		// A button that never had a typeface set can report null, so null is counted as NORMAL
		// style.
		assertEquals(style, option.getTypeface() == null ? Typeface.NORMAL : option.getTypeface().getStyle());
	}

	@Test
	public void submitScoresOnceAndTheReviewMarksEachChoice() throws Exception {
		// Question 1 answered with choice 1 (right), question 2 with choice 0 (wrong), question 3
		// skipped, giving the 1 / 1 / 1 tally below.
		TestSummary summary = submit(answer(1, false, false), answer(0, false, false), answer(-1, false, true));
		TestResults results = AppFiles.next(summary);
		assertEquals("Correct: 1   Incorrect: 1   Skipped: 1", text(results, R.id.marksObtained));
		assertEquals("Number of questions: 3", text(results, R.id.maxMarks));
		// Reads the stored sheet back to show that submitting wrote the per-answer result into the
		// file, not only onto the screen.
		List<Answer> marked = new Persister().read(AnswerSheet.class, app.openFileInput("Paper1_AnswerSheet")).getAnswers();
		assertTrue(marked.get(0).getIsCorrect());
		assertFalse(marked.get(1).getIsCorrect());

		TestLauncher launcher = AppFiles.launcher();
		assertFalse(launcher.findViewById(R.id.btn_launchTest).isEnabled());
		assertTrue(launcher.findViewById(R.id.btn_reviewAnswers).isEnabled());
		// performClick runs the listener even on a disabled button, so this still reaches the
		// summary and tests that a second submit is refused.
		launcher.findViewById(R.id.btn_launchTest).performClick();
		summary = AppFiles.next(launcher);
		summary.findViewById(R.id.btn_submitAnswers).performClick();
		assertEquals("Test already attempted. Showing results from previous attempt", ShadowToast.getTextOfLatestToast());
		// Instead of scoring again, the repeat submit goes straight to ReviewAnswers.
		assertEquals(ReviewAnswers.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());

		results.findViewById(R.id.btn_reviewAnswers).performClick();
		ReviewAnswers review = AppFiles.next(results);
		assertEquals("Correct: 1   Incorrect: 1   Skipped: 1", text(review, R.id.marksObtained));
		// Grid position 1 opens the second question, hence "2 of 3".
		shadowOf((GridView) review.findViewById(R.id.gridviewReviewAnswers)).performItemClick(1);
		TestReview second = AppFiles.next(review);
		assertEquals("2 of 3", text(second, R.id.QuestionNo));
		int darkGreen = app.getColor(R.color.DarkGreen);
		// Choice 0 maps to radioButton1, which is red as a wrong pick. The right option,
		// radioButton5, is dark green and bold. Options that are neither stay black and normal.
		assertOption(second, R.id.radioButton5, darkGreen, Typeface.BOLD);
		assertOption(second, R.id.radioButton1, Color.RED, Typeface.NORMAL);
		assertOption(second, R.id.radioButton2, Color.BLACK, Typeface.NORMAL);

		second.findViewById(R.id.btn_nextIcon).performClick();
		assertEquals("Line one" + System.lineSeparator() + "Line two", text(second, R.id.ExplanationText));
		// Question 3 was skipped, so only its right option (radioButton3, choice 2) is marked and
		// radioButton1 stays black.
		assertOption(second, R.id.radioButton3, darkGreen, Typeface.BOLD);
		assertOption(second, R.id.radioButton1, Color.BLACK, Typeface.NORMAL);
	}

	@Test
	public void aFlaggedChoiceCountsAndAFlagWithoutOneIsSkipped() throws Exception {
		// A flag that carries a choice is scored like a normal answer, so choice 1 on question 1
		// and choice 2 on question 3 are both right. A flag with choice -1 counts as a skip: 2 / 0
		// / 1.
		TestSummary summary = submit(answer(1, true, false), answer(-1, true, true), answer(2, false, false));
		assertEquals("Correct: 2   Incorrect: 0   Skipped: 1", text(AppFiles.next(summary), R.id.marksObtained));
	}

	@Test
	public void reviewImagesDownloadAndOpenFullSize() throws Exception {
		File photos = tmp.newFolder("photos");
		// The same PNG is served as q2.png, the image for question 2, and e3.png, the explanation
		// image for question 3.
		for (String name : new String[] { "q2.png", "e3.png" })
			Files.copy(Paths.get("src/main/res/drawable/ic_action_playback_stop_green.png"), new File(photos, name).toPath());
		FileServer server = AppFiles.serve(tmp.getRoot());
		try {
			TestResults results = AppFiles.next(submit(answer(1, false, false), answer(0, false, false), answer(-1, false, true)));
			results.findViewById(R.id.btn_reviewAnswers).performClick();
			ReviewAnswers review = AppFiles.next(results);
			shadowOf((GridView) review.findViewById(R.id.gridviewReviewAnswers)).performItemClick(2);
			TestReview third = AppFiles.next(review);
			// Downloads run as async tasks, so they are finished before visibility is checked.
			AppFiles.finishAsyncTasks();
			assertEquals(View.VISIBLE, third.findViewById(R.id.explimg).getVisibility());
			third.findViewById(R.id.btn_prevIcon).performClick();
			AppFiles.finishAsyncTasks();
			third.findViewById(R.id.img).performClick();
			// Clicking an image starts a screen whose "img" extra must name a file that was really
			// downloaded.
			assertTrue(new File(shadowOf(third).getNextStartedActivity().getStringExtra("img")).isFile());

			third.findViewById(R.id.btn_nextIcon).performClick();
			third.findViewById(R.id.explimg).performClick();
			assertTrue(new File(shadowOf(third).getNextStartedActivity().getStringExtra("img")).isFile());
		} finally {
			AppFiles.unserve(server);
		}
	}

	@Test
	public void aReviewWithoutItsFilesClosesWithAMessage() throws Exception {
		AppFiles.write(app, "Paper1", AppFiles.PAPER);
		// A score card alone, with no answer sheet, is enough to test that both review screens
		// close with a message.
		AppFiles.write(app, "Paper1_ScoreCard", "<scoreSheet><NoOfQuestions>3</NoOfQuestions><NoOfCorrectAnswers>1</NoOfCorrectAnswers>"
				+ "<NoOfIncorrectAnswers>1</NoOfIncorrectAnswers><NoOfSkips>1</NoOfSkips></scoreSheet>");
		Intent review = new Intent(app, TestReview.class).putExtra("QuestionPaperName", "Paper1").putExtra("QuestionNo", 1);
		AppFiles.assertClosedWithMessage(Robolectric.buildActivity(TestReview.class, review).setup().get());
		Intent answers = new Intent(app, ReviewAnswers.class).putExtra("QuestionPaperName", "Paper1").putExtra("AnswerPaperName", "Paper1_AnswerSheet");
		AppFiles.assertClosedWithMessage(Robolectric.buildActivity(ReviewAnswers.class, answers).setup().get());
		// With the paper deleted as well, TestReview must still close rather than fail.
		app.deleteFile("Paper1");
		AppFiles.assertClosedWithMessage(Robolectric.buildActivity(TestReview.class, review).setup().get());
	}
}
