/*
 * Holds the parent's profile and bound children; the class has only setters, so nothing is read
 * back through it.
 */
package com.norratec.gfparent.entity;

import java.util.List;

/**
 * The signed-in parent's profile with the children bound to the account.
 */
public class RespParentInfoPack {
	private String name;
	private String iconKey;
	private String iconURL;
	private int sex;
	private String phone;
	private String email;
	/**
	 * School ids as Integers; childrenInfo holds one ChildrenInfo per bound child.
	 */
	private List<Integer> orgList;
	private List<ChildrenInfo> childrenInfo;

	public void setName(String name) {
		this.name = name;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setOrgList(List<Integer> orgList) {
		this.orgList = orgList;
	}

	public void setChildrenInfo(List<ChildrenInfo> childrenInfo) {
		this.childrenInfo = childrenInfo;
	}
}
