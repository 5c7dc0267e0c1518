/*
 * Reads the TestReportsList file with Persister, takes the entry at the Position extra and parses
 * that entry's TestReportXML string as a second XML document, a TestReport. It then sets the title
 * and the attempt count, and adds one plain TextView per question stat to the table and one per
 * rank to the rank layout. Any failure, such as a missing file or an out-of-range position, ends
 * in a toast, with the screen left open and possibly partly filled.
 */
package com.misafen;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * One report of the TestReportsList file named by TestReportFileName ("TestReports" when absent),
 * the entry at Position: its test, attempts, each question's stats and the rank list.
 */
public class ShowTestReport extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_test_report);

		Bundle extras = getIntent().getExtras();
		String testReportFileName = extras.getString("TestReportFileName", "TestReports");
		Serializer serializer = new Persister();
		try {
			FileInputStream fis = openFileInput(testReportFileName);
			TestReportsList testReportsList = serializer.read(TestReportsList.class, fis);
			fis.close();
			TestReport report = serializer.read(TestReport.class,
					testReportsList.testReportList.get(extras.getInt("Position")).TestReportXML);

			((TextView) findViewById(R.id.testName)).setText(report.questionPaper.DisplayName);
			((TextView) findViewById(R.id.noOfAttempts)).setText(report.noOfAttempts + " students attempted");
			TableLayout stats = (TableLayout) findViewById(R.id.tableLayout1);
			for (AnswerStats s : report.answerStatsList)
				stats.addView(line("Q" + s.QuestionNo + ": " + s.NoOfAttempts + " attempts, " + s.NoOfCorrectAnswers
						+ " correct, " + s.NoOfIncorrectAnswers + " incorrect, " + s.NoOfSkips + " skipped, "
						+ s.percentCorrect + "% correct"));
			LinearLayout ranks = (LinearLayout) findViewById(R.id.ll);
			for (int i = 0; i < report.rankList.size(); i++)
				ranks.addView(line((i + 1) + ". " + report.rankList.get(i).Name + "  " + report.rankList.get(i).Score));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds an unstyled row, so the stats table and the rank layout both get the same plain text
	 * views.
	 */
	private TextView line(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		return tv;
	}
}
