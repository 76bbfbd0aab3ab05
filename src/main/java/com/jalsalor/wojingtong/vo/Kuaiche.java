package com.jalsalor.wojingtong.vo;

/**
 * Not Serializable and has no toString, so logging shows only the class name and hash. kuaicheId
 * is an int and reads 0 until set.
 */
public class Kuaiche {
	private int kuaicheId ;// id
	private String reportno;// 序列号
	private String passcode;// 認證単
	/*
	 * 以下是get set方法;要追加每一隻字段的都要寫對應的get,和set方法
	 * **/
	/**
	 * @return the kuaicheId
	 */
	public int getKuaicheId() {
		return kuaicheId;
	}
	/**
	 * @param kuaicheId the kuaicheId to set
	 */
	public void setKuaicheId(int kuaicheId) {
		this.kuaicheId = kuaicheId;
	}
	/**
	 * @return the reportno
	 */
	public String getReportno() {
		return reportno;
	}
	/**
	 * @param reportno the reportno to set
	 */
	public void setReportno(String reportno) {
		this.reportno = reportno;
	}
	/**
	 * @return the passcode
	 */
	public String getPasscode() {
		return passcode;
	}
	/**
	 * @param passcode the passcode to set
	 */
	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}
	
}
