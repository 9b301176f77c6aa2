/*
 * Holds one bound child's profile; the setters fill it, and only the uuid can be read back, which
 * is the single field StartApp sets before passing the object as the child extra.
 */
package com.norratec.gfparent.entity;

import java.io.Serializable;

/**
 * A child bound to the parent's account; handed to other screens in an intent.
 */
public class ChildrenInfo implements Serializable {
	/**
	 * Pins the serialization version, so Java serialization does not derive one from the class's
	 * members.
	 */
	private static final long serialVersionUID = 1L;
	private String uuid;
	private String name;
	private String iconKey;
	private String iconURL;
	private String birthday;
	private int sex;
	private String card;
	private String school;
	private String description;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
