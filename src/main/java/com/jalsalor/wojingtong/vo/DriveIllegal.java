/*
 * Holds one violation recorded against a driver: plate, time, place, act, points, fine, payment
 * mark and source, all as strings that the accessors neither check nor convert. toString lists
 * every field by name. The fixed serialVersionUID keeps serialized copies readable when compatible
 * fields are added.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

/**
 * 驾驶人违法记录（307）。JSONParserUtil 按字段名填充。
 */
public class DriveIllegal implements Serializable {
	private static final long serialVersionUID = -2417318562201937785L;
	private String hphm;//号牌号码
	private String hpzl;//号牌种类
	private String wfsj;//违法时间
	private String wfdz;//违法地点
	private String wfxw;//违法行为
	/**
	 * Points and fine are text, so arithmetic needs parsing first, and the caller must handle
	 * empty or non-numeric values.
	 */
	private String wfjfs;//违法记分数
	private String fkje;//罚款金额
	private String jkbj;//缴款标记
	private String xxly;//信息来源，1 现场处罚

	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public String getWfsj() {
		return wfsj;
	}
	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}
	public String getWfdz() {
		return wfdz;
	}
	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}
	public String getWfxw() {
		return wfxw;
	}
	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}
	public String getWfjfs() {
		return wfjfs;
	}
	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}
	public String getFkje() {
		return fkje;
	}
	public void setFkje(String fkje) {
		this.fkje = fkje;
	}
	public String getJkbj() {
		return jkbj;
	}
	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}
	public String getXxly() {
		return xxly;
	}
	public void setXxly(String xxly) {
		this.xxly = xxly;
	}
	@Override
	public String toString() {
		return "DriveIllegal [hphm=" + hphm + ", hpzl=" + hpzl + ", wfsj=" + wfsj
				+ ", wfdz=" + wfdz + ", wfxw=" + wfxw + ", wfjfs=" + wfjfs
				+ ", fkje=" + fkje + ", jkbj=" + jkbj + ", xxly=" + xxly + "]";
	}
}
