/*
 * Holds nine uncommented String values, each exposed through a getter/setter pair that stores and
 * returns the value as given. Nothing is derived, validated or defaulted, so unset fields stay
 * null. The class is not Serializable and has no toString, equals or hashCode, so it only carries
 * values in memory between the code that fills and reads it.
 */
package com.jalsalor.wojingtong.vo;

public class PCBindDrive {

	private String ztmc;
	private String jzqx;
	private String qfrq;
	private String yxqs;
	private String yxqz;
	private String syyxqz;
	private String syrq;
	private String zt;
	private String ljjf;
	
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getLjjf() {
		return ljjf;
	}
	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}
	public String getYxqz() {
		return yxqz;
	}
	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}
	public String getZtmc() {
		return ztmc;
	}
	public void setZtmc(String ztmc) {
		this.ztmc = ztmc;
	}
	public String getJzqx() {
		return jzqx;
	}
	public void setJzqx(String jzqx) {
		this.jzqx = jzqx;
	}
	public String getSyrq() {
		return syrq;
	}
	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
	public String getYxqs() {
		return yxqs;
	}
	public void setYxqs(String yxqs) {
		this.yxqs = yxqs;
	}
	public String getQfrq() {
		return qfrq;
	}
	public void setQfrq(String qfrq) {
		this.qfrq = qfrq;
	}
	public String getSyyxqz() {
		return syyxqz;
	}
	public void setSyyxqz(String syyxqz) {
		this.syyxqz = syyxqz;
	}
	
	
}
