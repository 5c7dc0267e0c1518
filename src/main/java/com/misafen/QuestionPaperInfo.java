/*
 * Field-bound XML record nested in a TestReport's questionPaper element.
 */
package com.misafen;

import org.simpleframework.xml.Default;

/**
 * The paper a TestReport is about: only the name ShowTestReport shows.
 */
@Default
public class QuestionPaperInfo
{
	public String DisplayName;
}
