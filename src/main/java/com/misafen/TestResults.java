/*
 * Reads the paper named by QuestionPaperName and the sheet named by AnswerPaperName with
 * Persister, then scores the sheet. It writes the sheet back over its own file so that each answer
 * carries its correct flag, writes the score card, and only then shows the score. A failure at any
 * step ends in a toast, and because ShowScore runs last, this code then fills no score views.
 * ShowScore is static and is shared with ReviewAnswers, which reads the card written here.
 * clickReviewAnswers forwards the same three extras.
 */
package com.misafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Scores the answer sheet against the paper, saves the sheet with each answer marked, writes the
 * score card "<QuestionPaperName>_ScoreCard" and shows the score.
 */
public class TestResults extends BaseActivity {
	private String answerfile, questionPaperDisplayName, questionPaperName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_results);

		Bundle extras = getIntent().getExtras();
		answerfile = extras.getString("AnswerPaperName");
		questionPaperName = extras.getString("QuestionPaperName");
		questionPaperDisplayName = extras.getString("QuestionPaperDisplayName");
		setTitle(questionPaperDisplayName);

		Serializer serializer = new Persister();
		try {
			FileInputStream fis = openFileInput(questionPaperName);
			QuestionPaper questionPaper = serializer.read(QuestionPaper.class, fis);
			fis.close();
			fis = openFileInput(answerfile);
			AnswerSheet answersheet = serializer.read(AnswerSheet.class, fis);
			fis.close();

			// Score sets each answer's correct flag in place, so scoring has to come before the
			// sheet is written back.
			ScoreSheet scoreCard = Score(questionPaper, answersheet);
			// MODE_PRIVATE replaces the old contents, so scoring again overwrites both the marked
			// sheet and this paper's single score card.
			FileOutputStream fos = openFileOutput(answerfile, Context.MODE_PRIVATE);
			serializer.write(answersheet, fos);
			fos.close();
			fos = openFileOutput(questionPaperName + "_ScoreCard", Context.MODE_PRIVATE);
			serializer.write(scoreCard, fos);
			fos.close();
			ShowScore(this, scoreCard);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * An answer is correct when it is not skipped and its choice (0 to 4) is the index of the
	 * question's Answer letter (A to E), the rule TestReview colours by.
	 */
	private static ScoreSheet Score(QuestionPaper questionPaper, AnswerSheet answersheet) {
		ScoreSheet scoreCard = new ScoreSheet();
		List<Question> questions = questionPaper.getQuestions();
		scoreCard.NoOfQuestions = questions.size();
		// Answers are paired with questions by index, so a sheet with fewer answers than the paper
		// has questions fails at get, and the catch in onCreate reports it.
		for (int i = 0; i < questions.size(); i++) {
			Answer ans = answersheet.getAnswers().get(i);
			// Example: Answer C gives index 2, so a choice of 2 that is not skipped is correct; an
			// unknown letter gives -1 and never matches.
			int answerIndex = Arrays.asList("A", "B", "C", "D", "E").indexOf(questions.get(i).getAnswer());
			ans.setIsCorrect(!ans.getIsSkipped() && ans.getSelectedChoice() == answerIndex);
			// Skips are checked first, so a skipped answer is never also counted as incorrect.
			if (ans.getIsSkipped())
				scoreCard.NoOfSkips++;
			else if (ans.getIsCorrect())
				scoreCard.NoOfCorrectAnswers++;
			else
				scoreCard.NoOfIncorrectAnswers++;
		}
		return scoreCard;
	}

	/**
	 * Fills the score views that activity_test_results and activity_review_answers share.
	 */
	static void ShowScore(Activity activity, ScoreSheet scoreCard) {
		((TextView) activity.findViewById(R.id.marksObtained)).setText("Correct: " + scoreCard.NoOfCorrectAnswers
				+ "   Incorrect: " + scoreCard.NoOfIncorrectAnswers + "   Skipped: " + scoreCard.NoOfSkips);
		((TextView) activity.findViewById(R.id.maxMarks)).setText("Number of questions: " + scoreCard.NoOfQuestions);
	}

	public void clickReviewAnswers(View button) {
		Intent intent = new Intent(this, ReviewAnswers.class);
		intent.putExtra("AnswerPaperName", answerfile);
		intent.putExtra("QuestionPaperName", questionPaperName);
		intent.putExtra("QuestionPaperDisplayName", questionPaperDisplayName);
		startActivity(intent);
	}
}
