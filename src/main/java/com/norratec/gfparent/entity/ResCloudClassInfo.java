package com.norratec.gfparent.entity;

/**
 * One school's settings; the sixth character of features turns the class feature on.
 */
public class ResCloudClassInfo {
	private String features;

	public String getFeatures() {
		return features;
	}
}
