/*
 * Shows two buttons that both open SubmittedQuestions, differing only in the "key1" int extra: 0
 * from the first button and 1 from the second.
 */
package com.misafen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ViewmyQuestion extends BaseActivity{

	
	Button myquestion,allquestion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questn);
		myquestion= (Button) findViewById(R.id.myqyestion);
		allquestion= (Button) findViewById(R.id.allqyestion);
		
		myquestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(), SubmittedQuestions.class);
				// SubmittedQuestions learns which button was pressed only through this key1 value.
				i.putExtra("key1", 0);
				startActivity(i);
				
			}
		});
		allquestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(), SubmittedQuestions.class);
				i.putExtra("key1", 1);
				startActivity(i);
				
			}
		});
			
	}
	

}
