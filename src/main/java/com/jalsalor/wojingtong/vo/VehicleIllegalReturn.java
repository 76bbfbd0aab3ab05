/*
 * Wraps a violation lookup reply: a status flag, a message and a list of VehicleIllegal entries,
 * all set and read without checks.
 */
package com.jalsalor.wojingtong.vo;

import java.util.List;

public class VehicleIllegalReturn {
    private String flag  ;			//1成功返回		2 无车辆信息
    private String flagmsg ;		//例如：查询成功 
    /**
     * The setter stores the given list reference directly and the field is null until set, so
     * readers should expect null when no list was assigned.
     */
    private List<VehicleIllegal> result ;// 违章信息(List)
    
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getFlagmsg() {
		return flagmsg;
	}
	public void setFlagmsg(String flagmsg) {
		this.flagmsg = flagmsg;
	}
	public List<VehicleIllegal> getResult() {
		return result;
	}
	public void setResult(List<VehicleIllegal> result) {
		this.result = result;
	} 
	
}
