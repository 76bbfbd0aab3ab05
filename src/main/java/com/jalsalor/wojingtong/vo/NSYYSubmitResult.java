/*
 * Holds what a booking submission returns: an int key plus three String fields, each set and read
 * through unchecked accessors. Unlike most of the neighbouring booking classes it does not
 * implement Serializable.
 */
package com.jalsalor.wojingtong.vo;

public class NSYYSubmitResult {

	/**
	 * Primitive int, so an id that was never set reads as 0, not null.
	 */
	private int nsyysubmitresultId;
	private String yylsh;
	private String yymm;        //预约密码
	private String hphm;        //号牌号码
	
	public int getNsyysubmitresultId() {
		return nsyysubmitresultId;
	}
	public void setNsyysubmitresultId(int nsyysubmitresultId) {
		this.nsyysubmitresultId = nsyysubmitresultId;
	}
	public String getYylsh() {
		return yylsh;
	}
	public void setYylsh(String yylsh) {
		this.yylsh = yylsh;
	}
	public String getYymm() {
		return yymm;
	}
	public void setYymm(String yymm) {
		this.yymm = yymm;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
}
