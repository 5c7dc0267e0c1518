/*
 * Greets the user by the stored name, loads the private file PaidQuestionPapers with Persister
 * into the list adapter, and starts TestLauncher with the tapped paper's Name. A missing file is
 * the normal empty case. Any other read error is printed and also leaves the list empty, because
 * the field starts as an empty list and the failed read never assigns it. The two buttons open
 * TestReportViewer on the file TestReports, and ViewmyQuestion.
 */
package com.misafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.simpleframework.xml.core.Persister;

/**
 * Home screen: the papers listed in the private file "PaidQuestionPapers", and the ways to the
 * test reports and the submitted questions.
 */
public class WelcomeScreen extends BaseActivity {
	private PaidQuestionPapersList paidQuestionPapers = new PaidQuestionPapersList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_screen);
		((TextView) findViewById(R.id.welcomeMessage)).setText("Welcome " + UserCredentials.getUserName(this));

		try {
			FileInputStream fis = openFileInput("PaidQuestionPapers");
			paidQuestionPapers = new Persister().read(PaidQuestionPapersList.class, fis);
			fis.close();
		} catch (FileNotFoundException e) {
			// No papers bought yet: the list stays empty.
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView listView = (ListView) findViewById(R.id.listView1);
		// Declared final so the click listener can look the tapped entry up through the adapter by
		// position.
		final ListOpenPackageAdapter adapter = new ListOpenPackageAdapter(this, paidQuestionPapers.paidQuestionPaperList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(WelcomeScreen.this, TestLauncher.class);
				// The private file name, Name, is passed on, not DisplayName.
				i.putExtra("QuestionPaperName", adapter.getItem(position).Name);
				startActivity(i);
			}
		});
	}

	public void clickTestReports(View button) {
		Intent i = new Intent(this, TestReportViewer.class);
		i.putExtra("TestReportFileName", "TestReports");
		startActivity(i);
	}

	public void clickViewQuestions(View button) {
		startActivity(new Intent(this, ViewmyQuestion.class));
	}
}
