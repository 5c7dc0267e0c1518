/*
 * Holds per-question counts of attempts, correct answers, incorrect answers and skips, plus a
 * percentage, each bound to XML.
 */
package com.misafen;

import org.simpleframework.xml.Default;

@Default
public class AnswerStats {

    public int QuestionNo;
    public int NoOfAttempts;
    public int NoOfCorrectAnswers;
    public int NoOfIncorrectAnswers;
    public int NoOfSkips;
    public int percentCorrect;
}
