/*
 * Holds one weekly question paper record, read from and written to XML by the Simple XML library.
 */
package com.misafen;

import org.simpleframework.xml.Element;

public class WeeklyQuestionPapers {

	public int Id;
	public String Name;
	public String ExamDate;
	public String QuestionPaperFile;
	public String DisplayName;
	public String Topic;
	public int Duration;
	public int NumberOfQuestions;
	/**
	 * With required=false, a document that lacks this element still loads and leaves the field
	 * null.
	 */
	@Element(required=false)
	public String AdditionalField1;
	@Element(required=false)
	public String AdditionalField2;
	@Element(required=false)
	public String AdditionalField3;
}
