/*
 * Holds one booking record returned by a query as sixteen String fields, each read and written
 * through a plain getter/setter pair with no checks, so any field may be null or empty. It
 * implements Serializable so whole records can be written out, but it has no toString, equals or
 * hashCode, so two records with equal values are still different objects.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

public class NSYYQueryDetail implements Serializable{
	/**
	 * Fixed serialization version; changing it makes previously serialized records fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 9152401548358953467L;
	private String jczmc;//检车站名称
	private String yyzt;//预约状态
	private String yylsh;//预约流水号
	private String hphm;//号牌号码
	private String qdlx;//驱动类型
	/**
	 * Fuel kind is named rlzl here, while NSYYRequestParams and SiteItem call it rylb, so copying
	 * between these classes has to map the name by hand.
	 */
	private String rlzl;//燃料种类
	private String sjhm;//手机号码
	private String cpys;//车牌颜色
	private String cllx;//车辆类型
	private String clxz;//车辆性质
	/**
	 * Date and time slot are kept as raw text; nothing here parses them or checks their format.
	 */
	private String yyrq;//预约日期
	private String jczdz;//检车站地址
	private String hpzl;//号牌种类
	private String ydlsh;//异地核实流水号
	private String yysj;//预约时间段
	private String zddh;//站点代号
	
	public String getJczmc() {
		return jczmc;
	}
	public void setJczmc(String jczmc) {
		this.jczmc = jczmc;
	}
	public String getYyzt() {
		return yyzt;
	}
	public void setYyzt(String yyzt) {
		this.yyzt = yyzt;
	}
	public String getYylsh() {
		return yylsh;
	}
	public void setYylsh(String yylsh) {
		this.yylsh = yylsh;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getQdlx() {
		return qdlx;
	}
	public void setQdlx(String qdlx) {
		this.qdlx = qdlx;
	}
	public String getRlzl() {
		return rlzl;
	}
	public void setRlzl(String rlzl) {
		this.rlzl = rlzl;
	}
	public String getSjhm() {
		return sjhm;
	}
	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}
	public String getCpys() {
		return cpys;
	}
	public void setCpys(String cpys) {
		this.cpys = cpys;
	}
	public String getCllx() {
		return cllx;
	}
	public void setCllx(String cllx) {
		this.cllx = cllx;
	}
	public String getClxz() {
		return clxz;
	}
	public void setClxz(String clxz) {
		this.clxz = clxz;
	}
	public String getYyrq() {
		return yyrq;
	}
	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}
	public String getJczdz() {
		return jczdz;
	}
	public void setJczdz(String jczdz) {
		this.jczdz = jczdz;
	}
	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	public String getYdlsh() {
		return ydlsh;
	}
	public void setYdlsh(String ydlsh) {
		this.ydlsh = ydlsh;
	}
	public String getYysj() {
		return yysj;
	}
	public void setYysj(String yysj) {
		this.yysj = yysj;
	}
	public String getZddh() {
		return zddh;
	}
	public void setZddh(String zddh) {
		this.zddh = zddh;
	}
	
}
