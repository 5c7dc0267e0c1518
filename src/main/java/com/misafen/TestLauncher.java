/*
 * Shows a saved question paper's name, question count, topic and duration, and decides whether its
 * test can be started, resumed or reviewed. onCreate reads the paper from app-private storage with
 * Simple XML, then tries to read files named after it with "_AnswerSheet" and "_ScoreCard"
 * appended. Whether those reads succeed sets testStarted and testCompleted, which choose the
 * button states. launchTest and clickReviewAnswers then pass the paper name and the derived file
 * names on to TestRunner, TestSummary or ReviewAnswers.
 */
package com.misafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TestLauncher extends BaseActivity {

	private String questionPaperName;
	private QuestionPaper questionPaper;
	private AnswerSheet answersheet;
	private ScoreSheet scoreCard;
	/**
	 * testStarted is true only after an answer sheet was read successfully, and testCompleted only
	 * after a score card was. Both default to false, which means a fresh test.
	 */
	private boolean testStarted = false;
	private boolean testCompleted = false;
	private Button launchTestButton, reviewAnswersButton;
	private TextView testName, noOfQuestions, testDescription, testDuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_launcher);
		
		// The launching intent must carry this extra. It is also the base of the answer-sheet and
		// score-card file names used below.
		questionPaperName = getIntent().getExtras().getString("QuestionPaperName");
		launchTestButton = (Button)findViewById(R.id.btn_launchTest);
		reviewAnswersButton = (Button)findViewById(R.id.btn_reviewAnswers);
		testName=(TextView)findViewById(R.id.testName);
		noOfQuestions=(TextView)findViewById(R.id.noOfQuestions);
		testDescription=(TextView)findViewById(R.id.testDescription);
		testDuration=(TextView)findViewById(R.id.testDuration);
		
		Serializer serializer = new Persister();

		try (FileInputStream fis = openFileInput(questionPaperName))
		{
			// De-serialize to a QuestionPaper class
			questionPaper = serializer.read(QuestionPaper.class, fis);
			testName.setText(questionPaper.getDisplayName());
			noOfQuestions.setText("No of Questions: "+questionPaper.getNumberOfQuestions());
			testDescription.setText("Topic: "+questionPaper.getTopic());
			testDuration.setText("Duration: "+questionPaper.getDuration()+" mins");		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// questionPaper stays null when either catch above ran. Closing here keeps the later code
		// from calling getDisplayName on null.
		if (questionPaper == null)
		{
			// Without a paper there is nothing to launch or review.
			Toast.makeText(getApplicationContext(), "Question paper " + questionPaperName + " could not be read", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// A missing file means the test has not been started. Any other read failure is only
		// logged, and testStarted also stays false.
		try (FileInputStream fis = openFileInput(questionPaperName + "_AnswerSheet"))
		{
			// De-serialize to a AnswerSheet class
			answersheet = serializer.read(AnswerSheet.class, fis);
			testStarted = true;
		}
		catch(FileNotFoundException e)
		{
			testStarted = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The same rule applies as for the answer sheet: only a successful read marks the test
		// completed, and a parse failure leaves it false.
		try (FileInputStream fis = openFileInput(questionPaperName + "_ScoreCard"))
		{
			// De-serialize to a ScoreSheet class
			scoreCard = serializer.read(ScoreSheet.class, fis);
			testCompleted = true;
		}
		catch(FileNotFoundException e)
		{
			testCompleted = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Set the text on the button, enable/disable the button, etc.
		if(testCompleted)
		{
			// The score card takes precedence. Even when an answer sheet also exists, a completed
			// test can only be reviewed, not relaunched.
			launchTestButton.setEnabled(false);
			launchTestButton.setBackgroundColor(getResources().getColor(R.color.Gray));
			
			reviewAnswersButton.setEnabled(true);
		}
		else if(testStarted)
		{
			launchTestButton.setEnabled(true);
			reviewAnswersButton.setEnabled(false);
			reviewAnswersButton.setBackgroundColor(getResources().getColor(R.color.Gray));

			// On resume, launchTest's else branch goes to TestSummary rather than back to
			// TestRunner.
			launchTestButton.setText("Resume Test");
		}
		else
		{
			launchTestButton.setEnabled(true);
			reviewAnswersButton.setEnabled(false);
			reviewAnswersButton.setBackgroundColor(getResources().getColor(R.color.Gray));
		}
	}

	/**
	 * With no answer sheet read, TestRunner starts at question 0. Once one was read, TestSummary
	 * gets "<name>_AnswerSheet". The button is disabled for completed tests, so only these two
	 * paths are reachable from it.
	 */
	public void launchTest(View button)
	{
		if(!testStarted)
		{
			Intent activityIntent = new Intent(this, TestRunner.class);

			// Pass in the QuestionPaperName as a string
			activityIntent.putExtra("QuestionPaperName",questionPaperName);
			activityIntent.putExtra("QuestionNo",0);
			activityIntent.putExtra("QuestionPaperDisplayName", questionPaper.getDisplayName());
			startActivity(activityIntent);
		}
		else
		{
			Intent activityIntent = new Intent(this, TestSummary.class);

			// Pass in the QuestionPaperName and AnswerPaperName as strings
			activityIntent.putExtra("QuestionPaperName",questionPaperName);
			activityIntent.putExtra("AnswerPaperName",questionPaperName + "_AnswerSheet");
			activityIntent.putExtra("QuestionPaperDisplayName", questionPaper.getDisplayName());
			startActivity(activityIntent);

		}
	}
	
	/**
	 * Enabled only when a score card was read. It hands ReviewAnswers the same derived
	 * answer-sheet name that launchTest uses.
	 */
	public void clickReviewAnswers(View button)
	{
		Intent activityIntent = new Intent(this, ReviewAnswers.class);
		activityIntent.putExtra("AnswerPaperName", questionPaperName + "_AnswerSheet");
		activityIntent.putExtra("QuestionPaperName", questionPaperName);
		activityIntent.putExtra("QuestionPaperDisplayName", questionPaper.getDisplayName());
		startActivity(activityIntent);
	}
	
	
}
