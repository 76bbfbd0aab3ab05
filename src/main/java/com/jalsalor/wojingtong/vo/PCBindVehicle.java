/*
 * Holds a bound vehicle's status as a code and a name, both strings without checks, and nothing
 * keeps the two consistent.
 */
package com.jalsalor.wojingtong.vo;

/**
 * 个人中心绑定车辆的基本信息（415 baseinfo），由 JSONParserUtil.parseObj 按字段名填充。
 */
public class PCBindVehicle {
	private String zt;//状态代码，A 为正常
	private String ztmc;//状态名称

	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getZtmc() {
		return ztmc;
	}
	public void setZtmc(String ztmc) {
		this.ztmc = ztmc;
	}
}
