/*
 * Holds one quick-claim upload kept on the device: the report number and its lookup password,
 * together with the accident address, coordinates and upload time, all as strings. kuaicheuploadId
 * is an int, so an object whose id was never set reports 0.
 */
package com.jalsalor.wojingtong.vo;

/**
 * 快赔上传记录，经 DBUtil 存于本地（表 table_KuaicheUpload，主键 kuaicheuploadId）。
 */
public class KuaicheUpload {
	private int kuaicheuploadId;
	private String reportno;//快赔记录号
	private String passcode;//查询密码
	private String address;//事故地址
	private String longitude;//经度
	private String latitude;//纬度
	private String time;//上传时间

	public int getKuaicheuploadId() {
		return kuaicheuploadId;
	}
	public void setKuaicheuploadId(int kuaicheuploadId) {
		this.kuaicheuploadId = kuaicheuploadId;
	}
	public String getReportno() {
		return reportno;
	}
	public void setReportno(String reportno) {
		this.reportno = reportno;
	}
	public String getPasscode() {
		return passcode;
	}
	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
