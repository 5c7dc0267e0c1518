/*
 * Lists the test reports stored in an app-private XML file as one styled button per entry, with
 * the last entry first. onCreate reads the TestType and TestReportFileName extras, GetTestReports
 * deserialises the file into testReportsList, and the loop then adds buttons to the layout. Each
 * button's view id is its list index, which the click handler passes to ShowTestReport together
 * with the same type and file name.
 */
package com.misafen;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TestReportViewer extends BaseActivity {

	Serializer serializer = new Persister();
	private LinearLayout ll;
	/**
	 * Starts as an empty list, so if the file cannot be read the loop below sees size 0 and adds
	 * no buttons.
	 */
	private TestReportsList testReportsList = new TestReportsList();
	private TestReports testReport;
	private int position;
	private String testType;
	private String testReportFileName;
	private String dailyTRFName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_reports);

		Bundle inExtras = getIntent().getExtras();
		testType = inExtras.getString("TestType");
		testReportFileName = inExtras.getString("TestReportFileName");

		// Must run after testReportFileName is set, since it opens that file.
		GetTestReports();
		ll = (LinearLayout)findViewById(R.id.testReportLayout);
		Resources r = getResources();
		// Converts dp to pixels. At density 2.0, 300 dp becomes 600 px and the 10 dp margin
		// becomes 20 px.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, r.getDisplayMetrics());
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
		// set width = 300 dp and height = wrap_content
		RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		rparam.setMargins(margin, margin, margin, margin);

		// Walks from the last index down. With three reports, buttons for indices 2, 1 and 0 are
		// added in that order.
		for (int i = testReportsList.testReportList.size()-1; i>=0 ; i--) //Reverse loop
		{
			position = i;

			// Create a new button for each attempt
			Button btn = new Button(this);

			btn.setGravity(Gravity.CENTER);
			btn.setPadding(5, 5, 5, 5);
			btn.setTextColor(Color.WHITE);
			btn.setLayoutParams(rparam);
			btn.setBackgroundResource(R.drawable.red_button);
			// The id equals the list index, so the click handler can recover the position with
			// v.getId().
			btn.setId(i);

			btn.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					Intent activityIntent = new Intent(TestReportViewer.this, ShowTestReport.class);
					activityIntent.putExtra("Position",v.getId());
					activityIntent.putExtra("TestType", testType);
					activityIntent.putExtra("TestReportFileName", testReportFileName);
					startActivity(activityIntent);
				}
			});

			testReport = testReportsList.testReportList.get(position);
			btn.setText(testReport.TestDisplayName + "\n" + testReport.NoOfAttempts +" students attempted");

			ll.addView(btn);
		}

	}

	
	/**
	 * Replaces testReportsList only on a successful read. On any failure it shows a toast with the
	 * exception message and keeps the earlier list.
	 */
	public void GetTestReports()
	{

		try (FileInputStream fis = openFileInput(testReportFileName))
		{
			testReportsList = serializer.read(TestReportsList.class, fis);
		}
		catch(FileNotFoundException e)
		{
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "Exception " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
