/*
 * Carries the fields of a booking request, twenty-four Strings in all: thirteen input values
 * first, then ten display and result values, then yymm. Every field has an unchecked getter/setter
 * pair and starts as null. toString prints only the first thirteen, so the later fields, including
 * yymm, never appear in its output. The class is Serializable with a fixed version number, so
 * adding or renaming fields changes what older serialized copies hold.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

public class NSYYRequestParams implements Serializable{
	private static final long serialVersionUID = 4992660170529752694L;
	private String hphm;		//号牌号码
    private String cllx;		//车辆类型
    private String hpzl;		//号牌种类
    private String clxz;		//车辆性质
    private String qdlx;		//驱动类型
    private String rylb;		//燃油类别
    private String fdjh;		//发动机号
    private String sfzmhm;		//身份证明号码
    private String sjhm;		//手机号码
    private String ydnslsh;	//异地年审流水号
    /**
     * Kept as plain text like yyrq in the other booking classes; no date parsing or range check
     * happens here.
     */
    private String yyrq;		//预约日期
    private String zddh;		//站点代号
    /**
     * The slot index is a String, not a number, so no range is enforced and callers parse it if
     * they need arithmetic.
     */
    private String sjdxh;		//时间段序号
    
    /**
     * These two fields and the ones below them up to yymm are outside toString, so they do not
     * show up when the object is printed or logged through it.
     */
    private String hpzlmc;		
    private String rylbmc;	
    private String yylsh;		//预约流水号
    private String zdmc;		//站点名称
	private String sjd;			//时间段
	private String yyzt;		//预约状态
	private String cllxmc;		//车辆类型名称
	private String clxzmc;		//车辆性质名称
	private String qdlxmc;		//驱动类型名称
	private String zddz;		//站点地址
	
	/**
	 * Like the fields above it, yymm is left out of toString, so printing the object does not
	 * expose it.
	 */
	private String yymm;		// 预约密码
	
	public String getYymm() {
		return yymm;
	}
	public void setYymm(String yymm) {
		this.yymm = yymm;
	}
	public String getZddz() {
		return zddz;
	}
	public void setZddz(String zddz) {
		this.zddz = zddz;
	}
	public String getCllxmc() {
		return cllxmc;
	}
	public void setCllxmc(String cllxmc) {
		this.cllxmc = cllxmc;
	}
	public String getHpzlmc() {
		return hpzlmc;
	}
	public void setHpzlmc(String hpzlmc) {
		this.hpzlmc = hpzlmc;
	}
	public String getClxzmc() {
		return clxzmc;
	}
	public void setClxzmc(String clxzmc) {
		this.clxzmc = clxzmc;
	}
	public String getQdlxmc() {
		return qdlxmc;
	}
	public void setQdlxmc(String qdlxmc) {
		this.qdlxmc = qdlxmc;
	}
	public String getRylbmc() {
		return rylbmc;
	}
	public void setRylbmc(String rylbmc) {
		this.rylbmc = rylbmc;
	}
	public String getYylsh() {
		return yylsh;
	}
	public void setYylsh(String yylsh) {
		this.yylsh = yylsh;
	}
	public String getYyzt() {
		return yyzt;
	}
	public void setYyzt(String yyzt) {
		this.yyzt = yyzt;
	}
	public String getSjd() {
		return sjd;
	}
	public void setSjd(String sjd) {
		this.sjd = sjd;
	}
	public String getZdmc() {
		return zdmc;
	}
	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}
	public String getHphm() {
        return hphm;
    }
    public void setHphm(String hphm) {
        this.hphm = hphm;
    }
    public String getCllx() {
        return cllx;
    }
    public void setCllx(String cllx) {
        this.cllx = cllx;
    }
    public String getHpzl() {
        return hpzl;
    }
    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }
    public String getClxz() {
        return clxz;
    }
    public void setClxz(String clxz) {
        this.clxz = clxz;
    }
    public String getQdlx() {
        return qdlx;
    }
    public void setQdlx(String qdlx) {
        this.qdlx = qdlx;
    }
    public String getRylb() {
        return rylb;
    }
    public void setRylb(String rylb) {
        this.rylb = rylb;
    }
    public String getFdjh() {
        return fdjh;
    }
    public void setFdjh(String fdjh) {
        this.fdjh = fdjh;
    }
    public String getSfzmhm() {
        return sfzmhm;
    }
    public void setSfzmhm(String sfzmhm) {
        this.sfzmhm = sfzmhm;
    }
    public String getSjhm() {
        return sjhm;
    }
    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }
    public String getYdnslsh() {
        return ydnslsh;
    }
    public void setYdnslsh(String ydnslsh) {
        this.ydnslsh = ydnslsh;
    }
    public String getYyrq() {
        return yyrq;
    }
    public void setYyrq(String yyrq) {
        this.yyrq = yyrq;
    }
    public String getZddh() {
        return zddh;
    }
    public void setZddh(String zddh) {
        this.zddh = zddh;
    }
    public String getSjdxh() {
        return sjdxh;
    }
    public void setSjdxh(String sjdxh) {
        this.sjdxh = sjdxh;
    }
    @Override
    public String toString() {
        // Joins the thirteen input fields in declaration order, hphm through sjdxh; a null field
        // prints as the text null, so an empty request prints thirteen nulls.
        return "NSYYRequestParams [hphm=" + hphm + ", cllx=" + cllx + ", hpzl=" + hpzl + ", clxz=" + clxz + ", qdlx="
                + qdlx + ", rylb=" + rylb + ", fdjh=" + fdjh + ", sfzmhm=" + sfzmhm + ", sjhm=" + sjhm + ", ydnslsh="
                + ydnslsh + ", yyrq=" + yyrq + ", zddh=" + zddh + ", sjdxh=" + sjdxh + "]";
    }
    
}
