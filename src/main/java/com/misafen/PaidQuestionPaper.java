/*
 * Field-bound XML record for one paid paper; WelcomeScreen passes its Name on as the paper to
 * open.
 */
package com.misafen;

import org.simpleframework.xml.Default;

/**
 * One paper the user has paid for. Name is also the paper's private file name.
 */
@Default
// default binding type which is FIELD in this case.
public class PaidQuestionPaper {
    public String DisplayName;
    public String Topic;
    public String Name;
}
