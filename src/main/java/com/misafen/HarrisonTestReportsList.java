package com.misafen;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Default;

@Default
// default binding type which is FIELD in this case.
public class HarrisonTestReportsList
{
	/**
	 * Starts empty rather than null, so callers can add reports straight away.
	 */
	public List<HarrisonTestReports> testReportList = new ArrayList<HarrisonTestReports>();
}
