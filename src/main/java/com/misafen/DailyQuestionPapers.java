/*
 * Describes one daily question paper read from XML: its names, exam date, topic, question count,
 * duration and question file.
 */
package com.misafen;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;

@Default
public class DailyQuestionPapers {
    public String DisplayName;
    public int Id;
    public String Name;
    public String ExamDate;
    public String Topic;
    public int NumberOfQuestions;
    public int Duration;
    public String QuestionPaperFile;

    /**
     * Only these three fields may be absent from the XML.
     */
    @Element(required = false)
    public String AdditionalField1;

    @Element(required = false)
    public String AdditionalField2;

    @Element(required = false)
    public String AdditionalField3;
}
