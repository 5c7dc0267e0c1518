/*
 * Shows the saved answer sheet as a grid of numbered cells, one per question, coloured by
 * TextAdapter. Tapping a cell reopens TestRunner at that question. Submitting opens ReviewAnswers
 * if a score card for the paper already exists, and TestResults otherwise.
 */
package com.misafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TestSummary extends BaseActivity{
	private String answerfile,questionPaperDisplayName,questionPaperName;  
	private AnswerSheet answersheet = null;
	private ScoreSheet sc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);	

		Bundle extras = getIntent().getExtras();
		answerfile = extras.getString("AnswerPaperName");
		questionPaperName = extras.getString("QuestionPaperName");
		questionPaperDisplayName = extras.getString("QuestionPaperDisplayName");

		Serializer serializer = new Persister();
		setTitle(questionPaperDisplayName);

		// The sheet was written by TestRunner just before this screen opened. If it is missing or
		// unreadable, this screen closes.
		try (FileInputStream fis = openFileInput(answerfile)) {
			answersheet = serializer.read(AnswerSheet.class, fis);
		} catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new TextAdapter(this,answersheet));
		gridview.setFastScrollEnabled(true);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The grid position equals the zero-based question index, which TestRunner reads as
			// QuestionNo. No answer file name is passed, because TestRunner builds it from the
			// paper.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(TestSummary.this, TestRunner.class);
				i.putExtra("QuestionNo", position);
				i.putExtra("QuestionPaperName", questionPaperName);
				i.putExtra("QuestionPaperDisplayName", questionPaperDisplayName);
				startActivity(i);
			}
		});	
	}

	public void clickSubmitAnswers(View view){

		Serializer serializer = new Persister();

		try (FileInputStream fis = openFileInput(questionPaperName+"_ScoreCard")) {
			sc=serializer.read(ScoreSheet.class, fis); 
			Toast.makeText(getApplicationContext(),"Test already attempted. Showing results from previous attempt",Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, ReviewAnswers.class);
			intent.putExtra("AnswerPaperName", answerfile);
			intent.putExtra("QuestionPaperName", questionPaperName);
			intent.putExtra("QuestionPaperDisplayName", questionPaperDisplayName);
			startActivity(intent);

		}
		catch (FileNotFoundException e){
			Intent intent = new Intent(this, TestResults.class);
			intent.putExtra("QuestionPaperName", questionPaperName);
			intent.putExtra("AnswerPaperName", answerfile);
			intent.putExtra("QuestionPaperDisplayName", questionPaperDisplayName);
			startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
