/*
 * Records a successful booking as an int key and four upper-case String fields, set and read
 * through accessors that do no checks.
 */
package com.jalsalor.wojingtong.vo;

public class YuyueSuccess {
	/**
	 * Primitive int, so an unset key reads as 0.
	 */
	private int yuyuesuccessId;//预约成功自动ID，主键
	private String YYYWBH;//预约业务编号
	private String BOOKINGCODE;//预约密码
	private String WSYYRQ;//网上预约日期
	private String SLDW;//受理单位名称
	
	public String getSLDW() {
		return SLDW;
	}
	/**
	 * Setters assign without this. because the parameter names differ from the fields in letter
	 * case.
	 */
	public void setSLDW(String sLDW) {
		SLDW = sLDW;
	}
	public int getYuyuesuccessId() {
		return yuyuesuccessId;
	}
	public void setYuyuesuccessId(int yuyuesuccessId) {
		this.yuyuesuccessId = yuyuesuccessId;
	}
	public String getYYYWBH() {
		return YYYWBH;
	}
	public void setYYYWBH(String yYYWBH) {
		YYYWBH = yYYWBH;
	}
	public String getBOOKINGCODE() {
		return BOOKINGCODE;
	}
	public void setBOOKINGCODE(String bOOKINGCODE) {
		BOOKINGCODE = bOOKINGCODE;
	}
	public String getWSYYRQ() {
		return WSYYRQ;
	}
	public void setWSYYRQ(String wSYYRQ) {
		WSYYRQ = wSYYRQ;
	}
}
