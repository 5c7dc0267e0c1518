/*
 * Holds one weekly test report, and @Default maps its fields to XML without per-field annotations.
 */
package com.misafen;

import org.simpleframework.xml.Default;

@Default
public class WeeklyTestReports {

	public int id;
	public String TestName;
	public String TestDisplayName;
	public int NoOfAttempts;
	public String TestReportXML;
	public boolean DisplayInApp;
	
}
