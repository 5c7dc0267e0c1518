package com.misafen;

import org.simpleframework.xml.Default;

@Default
// default binding type which is FIELD in this case.
public class CurrentHarrisonPackage {
	String id;
	String currentpackagename;
}
