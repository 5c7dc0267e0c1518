/*
 * Simple XML record for one test report entry: ids, names, an in-app display flag, attempt count
 * and report XML.
 */
package com.misafen;

import org.simpleframework.xml.Default;

@Default
public class TestReports 
{
	public int id;
	public String TestName;
	public String TestDisplayName;
	public boolean DisplayInApp;
	public int NoOfAttempts;
	public String TestReportXML;

	
}
