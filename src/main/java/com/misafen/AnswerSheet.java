/*
 * Collects one Answer per question under a paper name and an id, for Simple XML binding.
 */
package com.misafen;

import java.util.List;

import org.simpleframework.xml.Default;

@Default
// default binding type which is FIELD in this case.
public class AnswerSheet {
    public int id;
    private String QuestionPaperName;
    public List<Answer> Answers = null;

    public String getQuestionPaperName() {
        return QuestionPaperName;
    }

    public void setQuestionPaperName(String questionPaperName) {
        QuestionPaperName = questionPaperName;
    }

    public List<Answer> getAnswers() {
        return Answers;
    }

    public void InitializeAnswers(int NoOfQuestions)
    {
        // Answers starts out null, so a list must be assigned before this call. Each call appends,
        // so two calls with 3 leave 6 entries.
        for(int i=0;i<NoOfQuestions;i++)
        {
            Answer ans = new Answer();
            Answers.add(ans);
        }
    }
}
