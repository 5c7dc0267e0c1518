/*
 * Field-bound XML record; ShowTestReport numbers the entries by their list position.
 */
package com.misafen;

import org.simpleframework.xml.Default;

/**
 * One entry of a TestReport's rank list, which is kept in rank order.
 */
@Default
public class Rank
{
	public String Name;
	public int Score;
}
