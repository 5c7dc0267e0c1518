/*
 * Field-bound XML record for a whole paper: its names, topic, stated question count, duration and
 * the Questions list that TestResults scores one question at a time.
 */
package com.misafen;

import java.util.List;

import org.simpleframework.xml.Default;

/**
 * One question paper, read from the private file named after its Name.
 */
@Default
// default binding type which is FIELD in this case.
public class QuestionPaper {
    private String Name;
    private String DisplayName;
    private String Topic;
    /**
     * TestResults takes the number of questions from the list size, not from this stated value.
     */
    private int NumberOfQuestions;
    private int Duration;
    private List<Question> Questions;

    public String getName() {
        return Name;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getTopic() {
        return Topic;
    }

    public int getNumberOfQuestions() {
        return NumberOfQuestions;
    }

    public int getDuration() {
        return Duration;
    }

    public List<Question> getQuestions() {
        return Questions;
    }
}
