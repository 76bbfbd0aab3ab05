/*
 * Carries a longitude, latitude and report number, all strings, with no conversion or checking.
 * Unlike the station records, it is not Serializable.
 */
package com.jalsalor.wojingtong.vo;

/**
 * 快赔上传后用于查找附近理赔点的位置和记录号。
 */
public class NearbyStationVo {
	private String longitude;
	private String latitude;
	private String reportno;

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
	public String getReportno() {
		return reportno;
	}
	public void setReportno(String reportno) {
		this.reportno = reportno;
	}
}
