/*
 * Simple XML data holder for one test's attempt count, paper info, per-answer statistics and rank
 * list.
 */
package com.misafen;

import java.util.List;

import org.simpleframework.xml.Default;

@Default
public class TestReport 
{
	public int noOfAttempts;
	public QuestionPaperInfo questionPaper;
	public List<AnswerStats> answerStatsList; 
	public List<Rank> rankList;
}
