/*
 * Root XML record of the private file PaidQuestionPapers, which WelcomeScreen reads with Persister
 * and hands to its list adapter.
 */
package com.misafen;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;

@Default
// default binding type which is FIELD in this case.
public class PaidQuestionPapersList
{
	/**
	 * Initialised so that a newly constructed list is empty rather than null.
	 */
	public List<PaidQuestionPaper> paidQuestionPaperList = new ArrayList<PaidQuestionPaper>();
}
