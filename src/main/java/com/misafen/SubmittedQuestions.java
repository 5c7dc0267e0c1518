/*
 * Opens ContactsDataSource, loads either the rows filtered by the signed-in user's email or all
 * rows, depending on key1, and closes it. Each UserQuestions then becomes one multi-line string in
 * a simple list.
 */
package com.misafen;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's submitted questions (extra key1 = 0) or all of them (key1 = 1).
 */
public class SubmittedQuestions extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewquestion);

		ContactsDataSource datasource = new ContactsDataSource(this);
		datasource.open();
		// A missing key1 extra defaults to 0, the filtered view, and any value other than 0 lists
		// all rows.
		List<UserQuestions> questions = getIntent().getIntExtra("key1", 0) == 0
				? datasource.findFiltered(UserCredentials.getEmail(this))
				: datasource.findAll();
		datasource.close();

		List<String> rows = new ArrayList<String>();
		// The option E line is left out when that option is null; any other null field is printed
		// as the word null by string concatenation.
		for (UserQuestions q : questions)
			rows.add(q.getQuestiontext() + "\nA. " + q.getOptiona() + "\nB. " + q.getOptionb() + "\nC. " + q.getOptionc()
					+ "\nD. " + q.getOptiond() + (q.getOptione() == null ? "" : "\nE. " + q.getOptione())
					+ "\nAnswer: " + q.getCorrectanswer() + "\nExplanation: " + q.getExplanation()
					+ "\nSubject: " + q.getSubject() + "\nSubmitted by: " + q.getSubmittedby());
		((ListView) findViewById(R.id.lv)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
