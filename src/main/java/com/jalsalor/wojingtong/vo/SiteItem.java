/*
 * Describes a site with twelve String fields and gives sites a natural order based only on xzq.
 * compareTo returns 0 when both xzq values are equal; otherwise the lexically smaller xzq ranks
 * after the larger one, so sorting a list gives descending xzq order and sites in the same xzq
 * keep no defined inner order. toString leaves out jd, wd and sykyzsmc.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;
import java.util.Arrays;

public class SiteItem implements Serializable,Comparable<Object> {
	private static final long serialVersionUID = 8773645473445904186L;
	private String zdlxdh;
	private String rylb;
	private String zdmc;
	private String zddz;
	private String hpzl;
	private String qdlx;
	private String cllx;
	private String xzq;
	private String zddh;
	/**
	 * Coordinates are stored as text; nothing here parses them or checks their range.
	 */
	private String jd;//经度
	private String wd;//纬度
	private String sykyzsmc;
	
	public String getSykyzsmc() {
		return sykyzsmc;
	}
	public void setSykyzsmc(String sykyzsmc) {
		this.sykyzsmc = sykyzsmc;
	}
	public String getJd() {
		return jd;
	}
	public void setJd(String jd) {
		this.jd = jd;
	}
	public String getWd() {
		return wd;
	}
	public void setWd(String wd) {
		this.wd = wd;
	}
	public String getZdlxdh() {
		return zdlxdh;
	}
	public void setZdlxdh(String zdlxdh) {
		this.zdlxdh = zdlxdh;
	}
	public String getRylb() {
		return rylb;
	}
	public void setRylb(String rylb) {
		this.rylb = rylb;
	}
	public String getZdmc() {
		return zdmc;
	}
	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}
	public String getZddz() {
		return zddz;
	}
	public void setZddz(String zddz) {
		this.zddz = zddz;
	}
	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public String getQdlx() {
		return qdlx;
	}
	public void setQdlx(String qdlx) {
		this.qdlx = qdlx;
	}
	public String getCllx() {
		return cllx;
	}
	public void setCllx(String cllx) {
		this.cllx = cllx;
	}
	public String getXzq() {
		return xzq;
	}
	public void setXzq(String xzq) {
		this.xzq = xzq;
	}
	public String getZddh() {
		return zddh;
	}
	public void setZddh(String zddh) {
		this.zddh = zddh;
	}
	@Override
	public String toString() {
		return "SiteItem [zdlxdh=" + zdlxdh + ", rylb=" + rylb + ", zdmc="
				+ zdmc + ", zddz=" + zddz + ", hpzl=" + hpzl + ", qdlx="
				+ qdlx + ", cllx=" + cllx + ", xzq=" + xzq + ", zddh=" + zddh
				+ "]";
	}
	@Override
	public int compareTo(Object another) {
		// Stays 0 when the xzq values match, so items of the same xzq compare as equal.
		int i = 0;
		String thisXZQ = xzq;
		// The argument is cast to SiteItem, so any other type throws ClassCastException, and a
		// null xzq on either side ends in NullPointerException at equals or in the sort.
		String otherXZQ = ((SiteItem)another).getXzq();
		if(!thisXZQ.equals(otherXZQ)){//按行政区降序排列
			// Sorting a two-element array finds the smaller value by String natural order; for
			// this "A" and other "B" it gives {"A","B"}, strs[0] is this, so 1 is returned and
			// this item sorts after "B".
			String  [] strs = new  String  []{thisXZQ,otherXZQ};  
			Arrays.sort(strs);
			if(strs[0].equals(thisXZQ)){
				i = 1;
			}else{
				i = -1;
			}
		}
		return i;
	}
}
