/*
 * Holds one violation recorded against a vehicle: time, place, act, fine, handling office,
 * handling and payment marks, sequence number, points and plate. All values are strings that the
 * accessors neither validate nor convert, so fkje and wfjfs must be parsed before any arithmetic.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

/**
 * 机动车违法记录（305/415 violationList）。JSONParserUtil 按字段名填充，字段名即接口键名。
 */
public class VehicleIllegal implements Serializable {
	/**
	 * Fixed so that adding fields does not break reading instances serialized earlier; changing
	 * the id would.
	 */
	private static final long serialVersionUID = 3120593458733209547L;
	private String wfsj;//违法时间
	private String wfdz;//违法地点
	private String wfxw;//违法行为
	private String fkje;//罚款金额
	private String cljgmc;//处理机关名称
	/**
	 * clbj and jkbj are independent marks, so a record can be handled but unpaid, or the other way
	 * round.
	 */
	private String clbj;//处理标记
	private String jkbj;//缴款标记
	private String xh;//序号
	private String wfjfs;//违法记分数
	private String hphm;//号牌号码
	private String hpzl;//号牌种类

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
	public String getFkje() {
		return fkje;
	}
	public void setFkje(String fkje) {
		this.fkje = fkje;
	}
	public String getCljgmc() {
		return cljgmc;
	}
	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}
	public String getClbj() {
		return clbj;
	}
	public void setClbj(String clbj) {
		this.clbj = clbj;
	}
	public String getJkbj() {
		return jkbj;
	}
	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getWfjfs() {
		return wfjfs;
	}
	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}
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
}
