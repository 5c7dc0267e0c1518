/*
 * Field-bound XML record of one scored attempt; Score fills it so that correct, incorrect and
 * skipped counts add up to NoOfQuestions.
 */
package com.misafen;

import org.simpleframework.xml.Default;

/**
 * The score card that TestResults writes to "<QuestionPaperName>_ScoreCard".
 */
@Default
// default binding type which is FIELD in this case.
public class ScoreSheet {
    public int NoOfQuestions;
    public int NoOfCorrectAnswers;
    public int NoOfIncorrectAnswers;
    public int NoOfSkips;
}
