/*
 * Supplies one button per entry of a TestReportsList to an adapter view. Tapping a button opens
 * ShowTestReport with that entry's display name and index. Buttons are recycled through
 * convertView, so the row index travels in the button's tag rather than being captured in the
 * listener.
 */
package com.misafen;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

public class TestReportAdapter extends BaseAdapter 
{ 
	private Context mContext; 
	private TestReports testReport;
    private TestReportsList testReportsList;
	private int reportPosition;
	
	public TestReportAdapter(Context c,TestReportsList tl)
	{ 
		mContext = c;
		testReportsList=tl;
	} 

	public int getCount() { 
		// The count follows the list size, so an empty list produces no buttons.
		return testReportsList.testReportList.size();
	}

	public Object getItem(int position) { 
		return null; 
	} 

	public long getItemId(int position) 
	{ 
		return 0; 
	} 

	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		Button btn;
		reportPosition=position;
		if (convertView == null) 
		{ 
			btn = new Button(mContext);
			btn.setGravity(Gravity.CENTER);
			btn.setWidth(300);
			btn.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			btn.setPadding(1, 1, 1, 1);
			// The listener is attached only when a button is created. Reused buttons keep it, so
			// the listener must read the row from the tag.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// The position of the clicked row is stored in the button's tag
					int clickedPosition = (Integer) v.getTag();
					Intent activityIntent = new Intent(mContext, ShowTestReport.class);
					activityIntent.putExtra("TestName", testReportsList.testReportList.get(clickedPosition).TestDisplayName);
					activityIntent.putExtra("Position", clickedPosition);
					mContext.startActivity(activityIntent);
				}
			});
		} 
		else 
		{ 
			btn = (Button) convertView; 
		} 

		btn.setText(testReportsList.testReportList.get(position).TestDisplayName); 
		// The tag is set on every bind, including recycled buttons, so the listener always reports
		// the row the button currently shows.
		btn.setTag(position);
		return btn; 
	} 

}
