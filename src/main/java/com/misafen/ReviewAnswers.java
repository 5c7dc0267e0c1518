/*
 * Reads two private files with Persister. The score card, named after the paper plus _ScoreCard,
 * is shown through TestResults.ShowScore. The answer sheet, named by the AnswerPaperName extra,
 * fills a TextAdapter grid. If either read fails, the screen shows the exception in a toast and
 * finishes before the grid is built. A tap on a cell passes its position and both paper names to
 * TestReview.
 */
package com.misafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.FileInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * The score from the score card and one cell per answer. Tapping a cell opens TestReview at that
 * question.
 */
public class ReviewAnswers extends BaseActivity {
	private String questionPaperDisplayName, questionPaperName;
	private AnswerSheet answersheet = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_answers);

		Bundle extras = getIntent().getExtras();
		questionPaperName = extras.getString("QuestionPaperName");
		questionPaperDisplayName = extras.getString("QuestionPaperDisplayName");
		setTitle(questionPaperDisplayName);

		Serializer serializer = new Persister();
		try {
			// The score card is read and shown first, so if the later answer-sheet read fails, the
			// score views are already filled when the screen finishes.
			FileInputStream fis = openFileInput(questionPaperName + "_ScoreCard");
			TestResults.ShowScore(this, serializer.read(ScoreSheet.class, fis));
			fis.close();
			fis = openFileInput(extras.getString("AnswerPaperName"));
			answersheet = serializer.read(AnswerSheet.class, fis);
			fis.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			// finish does not end onCreate, so this return is what keeps the grid from being built
			// on a null answer sheet.
			return;
		}

		GridView gridview = (GridView) findViewById(R.id.gridviewReviewAnswers);
		gridview.setAdapter(new TextAdapter(this, answersheet));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(ReviewAnswers.this, TestReview.class);
				// The cell's position goes out as QuestionNo, counted from zero.
				i.putExtra("QuestionNo", position);
				i.putExtra("QuestionPaperName", questionPaperName);
				i.putExtra("QuestionPaperDisplayName", questionPaperDisplayName);
				startActivity(i);
			}
		});
	}
}
