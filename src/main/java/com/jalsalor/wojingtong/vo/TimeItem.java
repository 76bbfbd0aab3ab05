/*
 * Holds one bookable time slot as eleven String fields, each behind a plain getter and setter with
 * no checks. Counts and flags such as kyzs, kyys and sfkyy are text, so callers have to parse them
 * before doing arithmetic or yes/no tests.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

/**
 * 时间段实体类
 */
public class TimeItem implements Serializable{
	
	/**
	 * Fixed at 1L; changing it breaks reading slots that were serialized with the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	private String kyysmc;
	private String sjd;
	private String yyrq;//预约日期
	private String xh;//序号
	private String yyys;//预约员手机号码
	/**
	 * Start and end are separate strings, and nothing here checks that kssj comes before jssj.
	 */
	private String jssj;//结束时间
	private String kssj;//开始时间
	private String kyzs;//可预约总数
	private String sfkyy;//是否可预约
	private String kyys;//可以员数量
	/**
	 * Same field name as the site code in SiteItem and the request, which lets callers match slots
	 * to a site by equal strings.
	 */
	private String zddh;//站点代号
	
	public String getKyysmc() {
		return kyysmc;
	}
	public void setKyysmc(String kyysmc) {
		this.kyysmc = kyysmc;
	}
	public String getSjd() {
		return sjd;
	}
	public void setSjd(String sjd) {
		this.sjd = sjd;
	}
	public String getYyrq() {
		return yyrq;
	}
	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getYyys() {
		return yyys;
	}
	public void setYyys(String yyys) {
		this.yyys = yyys;
	}
	public String getJssj() {
		return jssj;
	}
	public void setJssj(String jssj) {
		this.jssj = jssj;
	}
	public String getKssj() {
		return kssj;
	}
	public void setKssj(String kssj) {
		this.kssj = kssj;
	}
	public String getKyzs() {
		return kyzs;
	}
	public void setKyzs(String kyzs) {
		this.kyzs = kyzs;
	}
	public String getSfkyy() {
		return sfkyy;
	}
	public void setSfkyy(String sfkyy) {
		this.sfkyy = sfkyy;
	}
	public String getKyys() {
		return kyys;
	}
	public void setKyys(String kyys) {
		this.kyys = kyys;
	}
	public String getZddh() {
		return zddh;
	}
	public void setZddh(String zddh) {
		this.zddh = zddh;
	}
}
