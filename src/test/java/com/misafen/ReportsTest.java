/*
 * Robolectric tests of the reports flow. A TestReportsList with two entries is written with
 * Persister to the TestReports file, and the viewer is reached by clicking the home screen's
 * reports button. The test then checks the button order, the opened report's fields and lines, and
 * a click from a separately built TestReportAdapter. The second test covers a missing file.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

/** Job 10: the test reports list and one report's stats and ranks. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds one list entry whose TestReportXML holds a full report: one question stat of 3
	 * correct, 1 incorrect and 0 skips at 75 percent, and two ranks scored 9 and 7, in that order.
	 */
	private static TestReports report(String name, int attempts, String first, String second) {
		TestReports entry = new TestReports();
		entry.TestName = name;
		entry.TestDisplayName = name;
		entry.NoOfAttempts = attempts;
		// The attempt count appears both on the entry and inside the report XML, and
		// ShowTestReport reads it from the XML.
		entry.TestReportXML = "<testReport><noOfAttempts>" + attempts + "</noOfAttempts><questionPaper><DisplayName>" + name
				+ " paper</DisplayName></questionPaper><answerStatsList><answerStats><QuestionNo>1</QuestionNo><NoOfAttempts>"
				+ attempts + "</NoOfAttempts><NoOfCorrectAnswers>3</NoOfCorrectAnswers><NoOfIncorrectAnswers>1</NoOfIncorrectAnswers>"
				+ "<NoOfSkips>0</NoOfSkips><percentCorrect>75</percentCorrect></answerStats></answerStatsList><rankList>"
				+ "<rank><Name>" + first + "</Name><Score>9</Score></rank><rank><Name>" + second + "</Name><Score>7</Score></rank>"
				+ "</rankList></testReport>";
		return entry;
	}

	/**
	 * Goes through the home screen's button so the viewer gets the same TestReportFileName extra
	 * the app sends.
	 */
	private Activity viewer() throws Exception {
		WelcomeScreen home = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
		home.findViewById(R.id.btn_performanceReports).performClick();
		return AppFiles.next(home);
	}

	private static String line(ViewGroup group, int index) {
		return ((TextView) group.getChildAt(index)).getText().toString();
	}

	@Test
	public void reportsListLastFirstAndEachOpensItsStatsAndRanks() throws Exception {
		TestReportsList reports = new TestReportsList();
		reports.testReportList.add(report("Week 1", 40, "Asha", "Ravi"));
		reports.testReportList.add(report("Week 2", 25, "Ravi", "Asha"));
		FileOutputStream fos = app.openFileOutput("TestReports", Context.MODE_PRIVATE);
		// Written with Persister, the same serializer the app reads with, so the file matches the
		// format the screens expect.
		new Persister().write(reports, fos);
		fos.close();

		Activity viewer = viewer();
		LinearLayout buttons = viewer.findViewById(R.id.testReportLayout);
		assertEquals(2, buttons.getChildCount());
		// The entry added last is the first button, so the viewer shows the file's list in
		// reverse.
		assertEquals("Week 2\n25 students attempted", line(buttons, 0));
		// The second button is Week 1, and the title and the 40 attempts confirm it opened that
		// report.
		buttons.getChildAt(1).performClick();
		ShowTestReport shown = AppFiles.next(viewer);
		assertEquals("Week 1 paper", ((TextView) shown.findViewById(R.id.testName)).getText().toString());
		assertEquals("40 students attempted", ((TextView) shown.findViewById(R.id.noOfAttempts)).getText().toString());
		// Example of ShowTestReport's stat line: 40 attempts, 3 correct, 1 incorrect, 0 skips and
		// 75 percent, joined in that order.
		assertEquals("Q1: 40 attempts, 3 correct, 1 incorrect, 0 skipped, 75% correct", line(shown.findViewById(R.id.tableLayout1), 0));
		ViewGroup ranks = shown.findViewById(R.id.ll);
		assertEquals("1. Asha  9", line(ranks, 0));
		assertEquals("2. Ravi  7", line(ranks, 1));

		TestReportAdapter adapter = new TestReportAdapter(viewer, reports);
		Button second = (Button) adapter.getView(1, null, buttons);
		second.performClick();
		// peek leaves the intent in the queue; it is used here only to build ShowTestReport
		// directly.
		Intent fromAdapter = shadowOf(viewer).peekNextStartedActivity();
		// If the adapter's intent carries no TestReportFileName, ShowTestReport falls back to
		// TestReports, the file written above.
		ShowTestReport byDefault = Robolectric.buildActivity(ShowTestReport.class, fromAdapter).setup().get();
		// Adapter position 1 opens Week 2, the list's own second entry, while the viewer's second
		// button opened Week 1.
		assertEquals("Week 2 paper", ((TextView) byDefault.findViewById(R.id.testName)).getText().toString());
	}

	@Test
	public void withNoReportsFileThereIsAMessageAndNoButtons() throws Exception {
		Activity viewer = viewer();
		assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.testReportLayout)).getChildCount());
		// With no file, the viewer's read fails, and its toast starts with the Exception prefix
		// the app's other screens also use.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception"));
	}
}
