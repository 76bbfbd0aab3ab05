/*
 * Holds the account returned by a login: user id, full name, registered mobile, licence number,
 * postal code, and the vehicles under the account. The vehicle list is stored and returned as the
 * same reference, so changes made through getVehicle are seen by every holder. It is null until
 * setVehicle is called.
 */
package com.jalsalor.wojingtong.vo;

import java.util.List;

/**
 * 车管所账户登录结果（319 result[0]），由 JSONParserUtil.parseObjAndItem 填充，
 * vehicle 数组按字段名读取。
 */
public class LoginResult {
	private String userid;//用户编号
	private String fullname;//姓名
	private String regmobile;//注册手机号
	private String drvlicense;//驾驶证号
	private String contactzip;//邮政编码
	private List<Vehicle> vehicle;

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getFullname() {
		return fullname;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	public String getRegmobile() {
		return regmobile;
	}
	public void setRegmobile(String regmobile) {
		this.regmobile = regmobile;
	}
	public String getDrvlicense() {
		return drvlicense;
	}
	public void setDrvlicense(String drvlicense) {
		this.drvlicense = drvlicense;
	}
	public String getContactzip() {
		return contactzip;
	}
	public void setContactzip(String contactzip) {
		this.contactzip = contactzip;
	}
	public List<Vehicle> getVehicle() {
		return vehicle;
	}
	public void setVehicle(List<Vehicle> vehicle) {
		this.vehicle = vehicle;
	}
}
