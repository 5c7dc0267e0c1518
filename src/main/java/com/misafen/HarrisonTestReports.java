package com.misafen;

import org.simpleframework.xml.Default;

@Default
// default binding type which is FIELD in this case.
public class HarrisonTestReports
{
	public int id;
	public String TestName;
	public String TestDisplayName;
	public boolean DisplayInApp;
	public int NoOfAttempts;
	/**
	 * The report is held as a plain string element and is not parsed here.
	 */
	public String TestReportXML;

}
