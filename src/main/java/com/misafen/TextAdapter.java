/*
 * Feeds an AnswerSheet to a grid, giving each answer an 85-pixel square TextView with a white
 * one-based number. Its background shows whether the answer is saved, skipped or flagged.
 */
package com.misafen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private AnswerSheet answersheet;
	
	public TextAdapter(Context c, AnswerSheet answersheet) {
		mContext = c;
		this.answersheet=answersheet;
	}
	public  Object getItem(int position) {
		return answersheet.getAnswers().get(position);
	}
	public int getCount() {
		return answersheet.getAnswers().size();
	}
	/**
	 * Every item reports id 0; the grid's click handler uses the position instead.
	 */
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		// A recycled view is reused as it is, so every attribute below is set again on each call.
		if (convertView == null) {  // if it's not recycled, initialize some attributes
			tv = new TextView(mContext);
		} else {
			tv = (TextView) convertView;
		}
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(new AbsListView.LayoutParams(85, 85));
		tv.setPadding(1, 1, 1, 1);

		// A recycled cell drops its old colour first. The checks run in sequence, so later ones win:
		// flagged beats skipped, which beats saved.
		tv.setBackgroundResource(0);
		if(answersheet.getAnswers().get(position).getIsSaved())
			tv.setBackgroundResource(R.drawable.ic_action_playback_stop_green);
		if(answersheet.getAnswers().get(position).getIsSkipped())
			tv.setBackgroundResource(R.drawable.ic_action_playback_stop);
		if(answersheet.getAnswers().get(position).getIsFlagged())
			tv.setBackgroundResource(R.drawable.ic_action_playback_stop_yellow);
		
		tv.setTextColor(Color.WHITE);
		// Labels are one-based, so position 0 shows "1".
		tv.setText(Integer.toString(position+1));
		return tv;
	}
	
	
}
