/*
 * Serializable pair of two strings, ywbh and clzt, each null until set and stored unchanged.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

public class ChurujingProcess implements Serializable {
	/**
	 * Fixed id keeps serialized copies compatible.
	 */
	private static final long serialVersionUID = -6251063644072008021L;
	
	private String ywbh ;
	private String clzt ;
	
	public String getClzt() {
		return clzt;
	}
	public void setClzt(String clzt) {
		this.clzt = clzt;
	}
	public String getYwbh() {
		return ywbh;
	}
	public void setYwbh(String ywbh) {
		this.ywbh = ywbh;
	}

}
