/*
 * Holds one ID-card appointment: the applicant's id number, name and mobile; a status code; the
 * booked time window; and the area, hall and business-type names. All values are strings that the
 * accessors neither validate nor convert.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

/**
 * 身份证预约记录（403 result），由 JSONParserUtil.parseObj 填充。
 */
public class HuzhengProcess implements Serializable {
	private static final long serialVersionUID = -5394263171658408217L;
	private String idCard;//身份证号
	private String name;//姓名
	private String mobile;//手机号
	private String status;//状态 -1..4
	/**
	 * Times are kept as 12-digit yyyyMMddHHmm text. Because the digits run from year down to
	 * minute, two such strings compare in the same order as the times they hold.
	 */
	private String startTime;//开始时间 yyyyMMddHHmm
	private String endTime;//结束时间 yyyyMMddHHmm
	private String areaName;//区域
	private String hallName;//办证大厅
	private String businessTypeName;//业务类型

	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getHallName() {
		return hallName;
	}
	public void setHallName(String hallName) {
		this.hallName = hallName;
	}
	public String getBusinessTypeName() {
		return businessTypeName;
	}
	public void setBusinessTypeName(String businessTypeName) {
		this.businessTypeName = businessTypeName;
	}
}
