/*
 * Holds one points change of a child: its kind as text, the time, the amount and a remark.
 */
package com.norratec.gfparent.entity;

/**
 * One points flow of a child at a school; createTime is in milliseconds.
 */
public class PointDateilEntity {
	private String flowTypeStr;
	/**
	 * Unlike HomeworkInfo's seconds, this is milliseconds, so divide by 1000 before
	 * DateUtil.formatTimeToDateString.
	 */
	private long createTime;
	private int point;
	private String remark;

	public String getFlowTypeStr() {
		return flowTypeStr;
	}

	public void setFlowTypeStr(String flowTypeStr) {
		this.flowTypeStr = flowTypeStr;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
