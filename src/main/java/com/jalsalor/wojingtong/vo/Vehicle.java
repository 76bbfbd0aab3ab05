/*
 * Pairs a plate-type code with a plate number, both strings stored and returned unchanged.
 */
package com.jalsalor.wojingtong.vo;

/**
 * 车管所账户名下的车辆（319 结果的 vehicle 数组项）。
 */
public class Vehicle {
	private String hpzl;//号牌种类代码
	private String hphm;//号牌号码

	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
}
