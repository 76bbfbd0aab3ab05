/*
 * Holds the text fields of one new-vehicle record as a plain JavaBean. Every field is a private
 * String with one public getter and setter. Nothing here validates, converts or links the values,
 * so callers may fill and read fields in any order. Each field stays null until its setter runs.
 */
package com.jalsalor.view.swipetodeleteListview;

public class NewCarCardInfo {
	/**
	 * The three values ending in xs are kept as free text, and this class defines no allowed
	 * values for them.
	 */
	private String cgsbhxs;//称谓数据唯一性标记
	private String yysjdxs;//手机短信服务到期时间标记
	private String syxzxs;//车籍数据变更唯一性标记
	private String clsbdh;//车辆识别代号
	private String ppxh;//品牌型号
	private String syr;//用车人
	private String zsdz;//驻所地址
	private String sfzmhm;//证件号码
	private String sfzmmc;//证件名称
	private String zbbh;//准办编号
	private String lshphm;//临时号牌号码
	private String fdjh;//发动机号
	/**
	 * Length and displacement are Strings, not numbers, so nothing here parses them or handles
	 * units; a value like "4.5" is stored exactly as given.
	 */
	private String clcd;//车辆长度
	private String clpl;//排量
	/**
	 * The appointment date is also plain text, with no format check.
	 */
	private String yyrq;//预约验车日期
	private String sjdxh;//手机短信号
	private String fsbh;//放上板号
	private String yjdz;//  邮寄地址
	private String yzbm;// 邮政编号
	private String sjhm;// 手机号码
	private String syxz;// 使用性质
	private String gddh;// 固定电话
	private String dzyx;// 电子邮箱
	/**
	 * Each document has two independent fields, one for the item and one for its storage path.
	 * Setting xctyzp does not fill xczplj, and the same holds for jqxzp and jqxzplj.
	 */
	private String xctyzp;// 行驶证正页
	private String jqxzp;// 交强险证票
	private String xczplj;//行驶证文件存放路径
	private String jqxzplj;//交强险证文件存放路径
	 
	/**
	 * The accessors follow a different order from the field list, beginning with syxzxs. Each
	 * setter needs this. because its parameter has the same name as the field.
	 */
	public String getSyxzxs() {
		return syxzxs;
	}
	public void setSyxzxs(String syxzxs) {
		this.syxzxs = syxzxs;
	}
	public String getCgsbhxs() {
		return cgsbhxs;
	}
	public void setCgsbhxs(String cgsbhxs) {
		this.cgsbhxs = cgsbhxs;
	}
	public String getYysjdxs() {
		return yysjdxs;
	}
	public void setYysjdxs(String yysjdxs) {
		this.yysjdxs = yysjdxs;
	}
	public String getClsbdh() {
		return clsbdh;
	}
	public void setClsbdh(String clsbdh) {
		this.clsbdh = clsbdh;
	}
	public String getPpxh() {
		return ppxh;
	}
	public void setPpxh(String ppxh) {
		this.ppxh = ppxh;
	}
	public String getSyr() {
		return syr;
	}
	public void setSyr(String syr) {
		this.syr = syr;
	}
	public String getZsdz() {
		return zsdz;
	}
	public void setZsdz(String zsdz) {
		this.zsdz = zsdz;
	}
	public String getSfzmhm() {
		return sfzmhm;
	}
	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getSfzmmc() {
		return sfzmmc;
	}

	public void setSfzmmc(String sfzmmc) {
		this.sfzmmc = sfzmmc;
	}

	public String getZbbh() {
		return zbbh;
	}
	public void setZbbh(String zbbh) {
		this.zbbh = zbbh;
	}
	public String getLshphm() {
		return lshphm;
	}
	public void setLshphm(String lshphm) {
		this.lshphm = lshphm;
	}
	public String getFdjh() {
		return fdjh;
	}
	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}
	public String getClcd() {
		return clcd;
	}
	public void setClcd(String clcd) {
		this.clcd = clcd;
	}
	public String getClpl() {
		return clpl;
	}
	public void setClpl(String clpl) {
		this.clpl = clpl;
	}
	public String getYyrq() {
		return yyrq;
	}
	public void setYyrq(String yyrq) {
		this.yyrq = yyrq;
	}
	public String getSjdxh() {
		return sjdxh;
	}
	public void setSjdxh(String sjdxh) {
		this.sjdxh = sjdxh;
	}
	public String getFsbh() {
		return fsbh;
	}
	public void setFsbh(String fsbh) {
		this.fsbh = fsbh;
	}
	public String getYjdz() {
		return yjdz;
	}
	public void setYjdz(String yjdz) {
		this.yjdz = yjdz;
	}
	public String getYzbm() {
		return yzbm;
	}
	public void setYzbm(String yzbm) {
		this.yzbm = yzbm;
	}
	public String getSjhm() {
		return sjhm;
	}
	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}
	public String getSyxz() {
		return syxz;
	}
	public void setSyxz(String syxz) {
		this.syxz = syxz;
	}
	public String getGddh() {
		return gddh;
	}
	public void setGddh(String gddh) {
		this.gddh = gddh;
	}
	public String getDzyx() {
		return dzyx;
	}
	public void setDzyx(String dzyx) {
		this.dzyx = dzyx;
	}
	public String getXctyzp() {
		return xctyzp;
	}
	public void setXctyzp(String xctyzp) {
		this.xctyzp = xctyzp;
	}
	public String getJqxzp() {
		return jqxzp;
	}
	public void setJqxzp(String jqxzp) {
		this.jqxzp = jqxzp;
	}
	public String getXczplj() {
		return xczplj;
	}
	public void setXczplj(String xczplj) {
		this.xczplj = xczplj;
	}
	public String getJqxzplj() {
		return jqxzplj;
	}
	public void setJqxzplj(String jqxzplj) {
		this.jqxzplj = jqxzplj;
	}
}
