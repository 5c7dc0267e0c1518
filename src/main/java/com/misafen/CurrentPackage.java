package com.misafen;

import org.simpleframework.xml.Default;

@Default
// default binding type which is FIELD in this case.
public class CurrentPackage {
	String id;
	String currentpackagename;
}
