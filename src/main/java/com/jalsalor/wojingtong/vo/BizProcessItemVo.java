/*
 * Describes one field of a business form: its control type, label and hint, several flags, and the
 * choices of a drop-down. Every value, including each flag, is a String, so callers compare text
 * rather than booleans. The accessors store and return values unchanged. With a fixed
 * serialVersionUID, adding fields keeps earlier serialized copies readable; changing the id does
 * not.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

/**
 * 业务表单的一项（assets 中 business_process_*.txt 的 item 数组），JSONParserUtil 按字段名填充。
 */
public class BizProcessItemVo implements Serializable {
	private static final long serialVersionUID = 4981342306652211036L;
	private String type;//控件类型
	private String name;//显示名称
	private String necessary;//是否必填
	private String hittext;//输入提示
	private String ispassword;//是否密码
	private String iscar;//是否选车
	private String isnumber;//是否数字
	private String isaddress;//是否地址
	private String ishiden;//是否隐藏
	/**
	 * data and value are separate comma-separated strings; this class neither splits them nor
	 * checks that they hold the same number of entries.
	 */
	private String data;//下拉显示项，逗号分隔
	private String value;//下拉取值，逗号分隔

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNecessary() {
		return necessary;
	}
	public void setNecessary(String necessary) {
		this.necessary = necessary;
	}
	public String getHittext() {
		return hittext;
	}
	public void setHittext(String hittext) {
		this.hittext = hittext;
	}
	public String getIspassword() {
		return ispassword;
	}
	public void setIspassword(String ispassword) {
		this.ispassword = ispassword;
	}
	public String getIscar() {
		return iscar;
	}
	public void setIscar(String iscar) {
		this.iscar = iscar;
	}
	public String getIsnumber() {
		return isnumber;
	}
	public void setIsnumber(String isnumber) {
		this.isnumber = isnumber;
	}
	public String getIsaddress() {
		return isaddress;
	}
	public void setIsaddress(String isaddress) {
		this.isaddress = isaddress;
	}
	public String getIshiden() {
		return ishiden;
	}
	public void setIshiden(String ishiden) {
		this.ishiden = ishiden;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
