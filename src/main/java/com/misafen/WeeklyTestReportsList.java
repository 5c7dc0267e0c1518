/*
 * Wraps weekly test reports in one list for XML mapping.
 */
package com.misafen;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;

@Default
public class WeeklyTestReportsList {

	public List<WeeklyTestReports> testReportList;

	public WeeklyTestReportsList(){
		// The list starts empty rather than null.
		testReportList = new ArrayList<WeeklyTestReports>();
	}
	
}
