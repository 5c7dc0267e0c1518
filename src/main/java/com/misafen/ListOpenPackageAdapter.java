/*
 * Feeds a list view with paid question papers, showing each paper's display name and topic. A row
 * is coloured green when a score card file for that paper exists in app storage, and yellow
 * otherwise. The list passed in is kept by reference and supplies the counts and text. A copy
 * taken at construction supplies the file names.
 */
package com.misafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ListOpenPackageAdapter extends BaseAdapter {

	// Declare Variables
	Context mContext;
	LayoutInflater inflater;
	MainActivity mainActivity;
	private List<PaidQuestionPaper> paidQPList = null;
	private ArrayList<PaidQuestionPaper> arraylist;
	int count;
	
	public ListOpenPackageAdapter(Context context,
	     List<PaidQuestionPaper> paidQPList) {
	    mContext = context;
	    this.paidQPList = paidQPList;
	    inflater = LayoutInflater.from(mContext);
	    this.arraylist = new ArrayList<PaidQuestionPaper>();
	    this.arraylist.addAll(paidQPList);
	    // Fixed at construction. getInitialCount returns this value, while getCount reads the current size.
	    count = paidQPList.size();
	   }

	/**
	 * Caches the two TextViews on a row through setTag, so findViewById runs only when a row is
	 * first inflated.
	 */
	public class ViewHolder {
	    TextView txt1;
	    TextView txt2;
	   }

	   @Override
	   public int getCount() {
	    return paidQPList.size();
	   }
	   
	   public int getInitialCount(){
		 return count;
	   }

	   @Override
	   public PaidQuestionPaper getItem(int position) {
	    return paidQPList.get(position);
	   }

	   @Override
	   public long getItemId(int position) {
	    // The position doubles as the id, so an item's id changes whenever the list order changes.
	    return position;
	   }

	   @Override
	   public View getView(final int position, View view, ViewGroup parent) {
	    final ViewHolder holder;
	    if (view == null) {
	     holder = new ViewHolder();
	     view = inflater.inflate(R.layout.openpackageitem, null);
	     // Locate the TextViews
	     holder.txt1 = (TextView) view.findViewById(R.id.textView1);
	     holder.txt2 = (TextView) view.findViewById(R.id.textView2);
	     
	     view.setTag(holder);
	    } else {
	     holder = (ViewHolder) view.getTag();
	    }
	    // Set the results into TextViews
	    holder.txt1.setText(paidQPList.get(position).DisplayName);
	    holder.txt2.setText(paidQPList.get(position).Topic);
	    
	    // Opening and closing the file only tests that it exists. For a paper named Demo, the file
	    // looked up is Demo_ScoreCard.
	    try{
	    	// a missing score card file throws FileNotFoundException
	    	FileInputStream fis = mContext.openFileInput(this.arraylist.get(position).Name+"_ScoreCard");
	    	fis.close();
	    	view.setBackgroundColor(mContext.getResources().getColor(R.color.Green));
	    }
	    catch(FileNotFoundException fnf)
	    {
	    	view.setBackgroundColor(mContext.getResources().getColor(R.color.Yellow));
	    }
	    catch(Exception e)
	    {
	    	// Any other failure also falls back to yellow, so every row still gets a colour.
	    	e.printStackTrace();
	    	view.setBackgroundColor(mContext.getResources().getColor(R.color.Yellow));
	    }

	    return view;
	   }
}
