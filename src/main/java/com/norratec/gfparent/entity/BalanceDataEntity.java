package com.norratec.gfparent.entity;

/**
 * One ledger record (read by Gson). isLive 0: recordType 0 recharge, 1 purchase (a package when
 * packageId > 0), 2 goods, 3 course settlement, 4 attendance arrears, 5 balance refund. isLive 1:
 * a live-course order, state 0 unpaid, 1 paid; orderId is its order number.
 */
public class BalanceDataEntity {
	private int isLive;
	private int recordType;
	private int packageId;
	private double totalAmount;
	private String createTime;
	private double balance;
	private String packageName;
	private String studentName;
	private String remark;
	private String courseName;
	private int purchasedNums;
	private String goodName;
	private double depositAmount;
	private double giftAmount;
	private String payment;
	private int state;
	private String orderId;

	public int getIsLive() {
		return isLive;
	}

	public int getRecordType() {
		return recordType;
	}

	public int getPackageId() {
		return packageId;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public double getBalance() {
		return balance;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getRemark() {
		return remark;
	}

	public String getCourseName() {
		return courseName;
	}

	public int getPurchasedNums() {
		return purchasedNums;
	}

	public String getGoodName() {
		return goodName;
	}

	public double getDepositAmount() {
		return depositAmount;
	}

	public double getGiftAmount() {
		return giftAmount;
	}

	public String getPayment() {
		return payment;
	}

	public int getState() {
		return state;
	}

	public String getOrderId() {
		return orderId;
	}
}
