package com.norratec.gfparent.entity;

/**
 * A school the child attends, as listed by the schools request; balance tells whether the school
 * keeps an account balance.
 */
public class OrgInfo {
	private int id;
	private String name;
	private boolean balance;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBalance() {
		return balance;
	}

	public void setBalance(boolean balance) {
		this.balance = balance;
	}
}
