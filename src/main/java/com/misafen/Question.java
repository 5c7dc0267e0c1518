/*
 * Field-bound XML record for one question of a QuestionPaper, exposed only through getters after
 * parsing. Fields not marked required=false must appear in the XML, or the whole paper fails to
 * parse.
 */
package com.misafen;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;

/**
 * Answer is the letter of the right option, "A" to "E". Option5, the images and the explanation
 * may be absent and then stay null.
 */
@Default
// default binding type which is FIELD in this case.
public class Question {
    private String QuestionText;
    private String Option1;
    private String Option2;
    private String Option3;
    private String Option4;
    @Element(required = false)
    private String Option5;
    /**
     * TestResults.Score looks this letter up by its position among A to E and compares that with
     * the chosen index. A letter outside that range, or in lower case, gives -1, matches no choice
     * from 0 to 4, and the answer counts as incorrect.
     */
    private String Answer;
    @Element(required = false)
    private String Explanation;
    @Element(required = false)
    private String Image;
    @Element(required = false)
    private String ExplImage;

    public String getQuestionText() {
        return QuestionText;
    }

    public String getOption1() {
        return Option1;
    }

    public String getOption2() {
        return Option2;
    }

    public String getOption3() {
        return Option3;
    }

    public String getOption4() {
        return Option4;
    }

    public String getOption5() {
        return Option5;
    }

    public String getAnswer() {
        return Answer;
    }

    public String getExplanation() {
        return Explanation;
    }

    public String getImage() {
        return Image;
    }

    public String getExplImage() {
        return ExplImage;
    }
}
