/*
 * Plain mutable bean with one getter and one setter per column. Every field, the id included, is a
 * String and stays null until its setter runs. SubmittedQuestions reads the fields one by one to
 * build a list row, treating a null option E as absent and printing any other null as text.
 */
package com.misafen;

/**
 * One user-submitted question, a row of ContactsDBOpenHelper's table.
 */
public class UserQuestions {
	/**
	 * The id is held as text, not as a number.
	 */
	private String id;
	private String questiontext;
	private String optiona;
	private String optionb;
	private String optionc;
	private String optiond;
	/**
	 * This is the one field SubmittedQuestions checks for null; null means the row shows no E
	 * line.
	 */
	private String optione;
	private String correctanswer;
	private String explanation;
	private String subject;
	/**
	 * Shown as it is in each row; the filtering by the signed-in user's email is done by
	 * ContactsDataSource.findFiltered, not here.
	 */
	private String submittedby;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestiontext() {
		return questiontext;
	}

	public void setQuestiontext(String questiontext) {
		this.questiontext = questiontext;
	}

	public String getOptiona() {
		return optiona;
	}

	public void setOptiona(String optiona) {
		this.optiona = optiona;
	}

	public String getOptionb() {
		return optionb;
	}

	public void setOptionb(String optionb) {
		this.optionb = optionb;
	}

	public String getOptionc() {
		return optionc;
	}

	public void setOptionc(String optionc) {
		this.optionc = optionc;
	}

	public String getOptiond() {
		return optiond;
	}

	public void setOptiond(String optiond) {
		this.optiond = optiond;
	}

	public String getOptione() {
		return optione;
	}

	public void setOptione(String optione) {
		this.optione = optione;
	}

	public String getCorrectanswer() {
		return correctanswer;
	}

	public void setCorrectanswer(String correctanswer) {
		this.correctanswer = correctanswer;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubmittedby() {
		return submittedby;
	}

	public void setSubmittedby(String submittedby) {
		this.submittedby = submittedby;
	}
}
