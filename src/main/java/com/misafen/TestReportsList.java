/*
 * Simple XML root holding report entries; the list starts empty rather than null.
 */
package com.misafen;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;

@Default
public class TestReportsList 
{
	public List<TestReports> testReportList = new ArrayList<TestReports>();
	
}
