package com.norratec.gfparent.entity;

import java.util.List;

/**
 * A child's account at one school: balances in yuan and the ledger records (read by Gson).
 */
public class BalanceEntity {
	private double balance;
	private double rechargeBalance;
	private double giftBalance;
	private List<BalanceDataEntity> accountDetailRecords;

	public double getBalance() {
		return balance;
	}

	public double getRechargeBalance() {
		return rechargeBalance;
	}

	public double getGiftBalance() {
		return giftBalance;
	}

	public List<BalanceDataEntity> getAccountDetailRecords() {
		return accountDetailRecords;
	}
}
