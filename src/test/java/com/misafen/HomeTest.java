/*
 * Robolectric tests of WelcomeScreen. The first writes a two-paper PaidQuestionPapers file and a
 * score card for the second paper. It then checks the row texts, the row colours, the intent a row
 * tap sends and the intents of the two buttons. The second checks that without the file the
 * adapter holds no papers.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the home screen's paid papers and its ways to the reports and submitted questions. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Each row is expected to have a plain colour background, and any other drawable type fails
	 * the cast.
	 */
	private static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void paidPapersShowScoredInGreenAndOpenTheirLauncher() throws Exception {
		AppFiles.write(app, "PaidQuestionPapers", "<paidQuestionPapersList><paidQuestionPaperList>"
				+ "<paidQuestionPaper><DisplayName>Anatomy 1</DisplayName><Topic>Anatomy</Topic><Name>Paper1</Name></paidQuestionPaper>"
				+ "<paidQuestionPaper><DisplayName>Physiology 1</DisplayName><Topic>Physiology</Topic><Name>Paper2</Name></paidQuestionPaper>"
				+ "</paidQuestionPaperList></paidQuestionPapersList>");
		// An empty scoreSheet element is enough because the test expects only the file's presence
		// to turn Paper2's row green, while Paper1, which has no card, stays yellow.
		AppFiles.write(app, "Paper2_ScoreCard", "<scoreSheet/>");
		// visible() attaches the window so that the list lays out its rows and getChildAt returns
		// them.
		WelcomeScreen home = Robolectric.buildActivity(WelcomeScreen.class).setup().visible().get();
		ListView papers = home.findViewById(R.id.listView1);
		assertEquals("Anatomy 1", ((TextView) papers.getChildAt(0).findViewById(R.id.textView1)).getText().toString());
		assertEquals("Physiology", ((TextView) papers.getChildAt(1).findViewById(R.id.textView2)).getText().toString());
		assertEquals(app.getColor(R.color.Yellow), background(papers.getChildAt(0)));
		assertEquals(app.getColor(R.color.Green), background(papers.getChildAt(1)));

		// The tap on position 1 must send the second paper's Name, Paper2, not its display name.
		shadowOf(papers).performItemClick(1);
		Intent launcher = shadowOf(home).getNextStartedActivity();
		assertEquals(TestLauncher.class.getName(), launcher.getComponent().getClassName());
		assertEquals("Paper2", launcher.getStringExtra("QuestionPaperName"));

		// The buttons are clicked one after another, and each started intent is taken off the
		// queue before the next click.
		home.findViewById(R.id.btn_performanceReports).performClick();
		Intent reports = shadowOf(home).getNextStartedActivity();
		assertEquals(TestReportViewer.class.getName(), reports.getComponent().getClassName());
		assertEquals("TestReports", reports.getStringExtra("TestReportFileName"));
		home.findViewById(R.id.viewquest).performClick();
		assertEquals(ViewmyQuestion.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoPapersFileTheListIsEmpty() {
		// Without visible() no rows are laid out, so the count is read from the adapter instead of
		// from child views.
		WelcomeScreen home = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		assertEquals(0, ((ListView) home.findViewById(R.id.listView1)).getAdapter().getCount());
	}
}
