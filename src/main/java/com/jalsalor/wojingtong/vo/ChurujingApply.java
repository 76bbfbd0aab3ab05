/*
 * Serializable form of one application, holding string fields, three boolean flags and a free-form
 * sqInfo string. Several codes have a paired NAME field (MZ, CSD, SLDW, SFXTKZD, USERTYPE, XB),
 * and nothing here keeps a code and its name in step. Setters store values without checks;
 * toString covers most string fields but leaves out the sex, emergency-contact, flag, sqInfo and
 * HKSZD2 fields.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

public class ChurujingApply implements Serializable {
	/**
	 * Fixed id keeps serialized copies compatible across rebuilds while fields stay compatible.
	 */
	private static final long serialVersionUID = 9125245837014674930L;
	
	/**
	 * Values such as SFZH and LXDH are stored as raw strings with no format or length check.
	 */
	private String SFZH;//身份证号
	private String ZWX;//中文姓
	private String ZWM;//中文名
	private String YWX;//英文姓
	private String YWM;//英文名
	private String MZ;//民族
	private String CSD;//出生地
	private String HKSZD;//户口所在地
	private String LXDH;//联系电话
	private String SLDW;//受理单位
	/**
	 * WSYYRQ and WSYYSJ are kept as two separate strings; this class never joins or parses them.
	 */
	private String WSYYRQ;
	private String WSYYSJ;
	private String SFXTKZD;
	private String EMSDZ;//EMS投递地址
	private String SJR;//收件人
	private String YZBM;//邮政编码
	private String SJRLXDH;//收件人联系电话
	private String USERTYPE;//用户类型
	private String RCODE;
	private String SHBXZH;
	
	private String MZNAME;//民族名称
	private String CSDNAME;//出生地名称
	private String SLDWNAME;//受理单位名称
	private String SFXTKZDNAME;
	private String USERTYPENAME;//用户类型名称
	private String XB;//性别
	private String XBNAME;//性别名称
	private String JJQKLXR;//紧急情况联系人
	private String JJQKLXRDH;//紧急情况联系人电话
	
	/**
	 * The three flags default to false until set, unlike the string fields, which default to null.
	 */
	private boolean isHZ;
	private boolean isGA;
	private boolean isTW;

	/**
	 * sqInfo is held as one raw string, with no link to any typed object in this class.
	 */
	private String sqInfo;
	/**
	 * HKSZD2 is independent of HKSZD: setting one never changes the other.
	 */
	private  String HKSZD2;
   
	
	public String getXB() {
        return XB;
    }
    /**
     * Setting XB leaves XBNAME unchanged, so the two can disagree.
     */
    public void setXB(String xB) {
        XB = xB;
    }
    
    

    public String getJJQKLXR() {
        return JJQKLXR;
    }

    public void setJJQKLXR(String jJQKLXR) {
        JJQKLXR = jJQKLXR;
    }

    public String getJJQKLXRDH() {
        return JJQKLXRDH;
    }

    public void setJJQKLXRDH(String jJQKLXRDH) {
        JJQKLXRDH = jJQKLXRDH;
    }

    /**
     * Getter is isHZ and setter setHZ, so bean tools see a property named HZ, not isHZ; mapping by
     * field name and by property name differ here. The same holds for GA and TW below.
     */
    public boolean isHZ() {
        return isHZ;
    }
    public void setHZ(boolean isHZ) {
        this.isHZ = isHZ;
    }
    public boolean isGA() {
        return isGA;
    }
    public void setGA(boolean isGA) {
        this.isGA = isGA;
    }
    public boolean isTW() {
        return isTW;
    }
    public void setTW(boolean isTW) {
        this.isTW = isTW;
    }
    public String getXBNAME() {
        return XBNAME;
    }
    public void setXBNAME(String xBNAME) {
        XBNAME = xBNAME;
    }
    public String getSqInfo() {
		return sqInfo;
	}
	/**
	 * Same-named parameter, hence this.sqInfo; a bare assignment would only overwrite the
	 * parameter.
	 */
	public void setSqInfo(String sqInfo) {
		this.sqInfo = sqInfo;
	}
	public String getSFZH() {
		return SFZH;
	}
	public void setSFZH(String sFZH) {
		SFZH = sFZH;
	}
	public String getZWX() {
		return ZWX;
	}
	public void setZWX(String zWX) {
		ZWX = zWX;
	}
	public String getZWM() {
		return ZWM;
	}
	public void setZWM(String zWM) {
		ZWM = zWM;
	}
	public String getYWX() {
		return YWX;
	}
	public void setYWX(String yWX) {
		YWX = yWX;
	}
	public String getYWM() {
		return YWM;
	}
	public void setYWM(String yWM) {
		YWM = yWM;
	}
	public String getMZ() {
		return MZ;
	}
	public void setMZ(String mZ) {
		MZ = mZ;
	}
	public String getCSD() {
		return CSD;
	}
	public void setCSD(String cSD) {
		CSD = cSD;
	}
	public String getHKSZD() {
		return HKSZD;
	}
	public void setHKSZD(String hKSZD) {
		HKSZD = hKSZD;
	}
	public String getLXDH() {
		return LXDH;
	}
	public void setLXDH(String lXDH) {
		LXDH = lXDH;
	}
	public String getSLDW() {
		return SLDW;
	}
	public void setSLDW(String sLDW) {
		SLDW = sLDW;
	}
	public String getWSYYRQ() {
		return WSYYRQ;
	}
	public void setWSYYRQ(String wSYYRQ) {
		WSYYRQ = wSYYRQ;
	}
	public String getWSYYSJ() {
		return WSYYSJ;
	}
	public void setWSYYSJ(String wSYYSJ) {
		WSYYSJ = wSYYSJ;
	}
	public String getSFXTKZD() {
		return SFXTKZD;
	}
	public void setSFXTKZD(String sFXTKZD) {
		SFXTKZD = sFXTKZD;
	}
	public String getEMSDZ() {
		return EMSDZ;
	}
	public void setEMSDZ(String eMSDZ) {
		EMSDZ = eMSDZ;
	}
	public String getSJR() {
		return SJR;
	}
	public void setSJR(String sJR) {
		SJR = sJR;
	}
	public String getYZBM() {
		return YZBM;
	}
	public void setYZBM(String yZBM) {
		YZBM = yZBM;
	}
	public String getSJRLXDH() {
		return SJRLXDH;
	}
	public void setSJRLXDH(String sJRLXDH) {
		SJRLXDH = sJRLXDH;
	}
	public String getUSERTYPE() {
		return USERTYPE;
	}
	public void setUSERTYPE(String uSERTYPE) {
		USERTYPE = uSERTYPE;
	}
	public String getRCODE() {
		return RCODE;
	}
	public void setRCODE(String rCODE) {
		RCODE = rCODE;
	}
	public String getSHBXZH() {
		return SHBXZH;
	}
	public void setSHBXZH(String sHBXZH) {
		SHBXZH = sHBXZH;
	}
	public String getMZNAME() {
		return MZNAME;
	}
	public void setMZNAME(String mZNAME) {
		MZNAME = mZNAME;
	}
	public String getCSDNAME() {
		return CSDNAME;
	}
	public void setCSDNAME(String cSDNAME) {
		CSDNAME = cSDNAME;
	}
	public String getSLDWNAME() {
		return SLDWNAME;
	}
	public void setSLDWNAME(String sLDWNAME) {
		SLDWNAME = sLDWNAME;
	}
	public String getSFXTKZDNAME() {
		return SFXTKZDNAME;
	}
	public void setSFXTKZDNAME(String sFXTKZDNAME) {
		SFXTKZDNAME = sFXTKZDNAME;
	}
	public String getUSERTYPENAME() {
		return USERTYPENAME;
	}
	/**
	 * Stores the name text only; USERTYPE keeps its own value, so a changed code and a stale name
	 * can coexist.
	 */
	public void setUSERTYPENAME(String uSERTYPENAME) {
		USERTYPENAME = uSERTYPENAME;
	}
	@Override
	public String toString() {
		// Skips XB, XBNAME, JJQKLXR, JJQKLXRDH, the three flags, sqInfo and HKSZD2, so those
		// values never appear in this text; LXDH, SHBXZH and MZNAME are each preceded by two
		// spaces.
		return "ChurujingApply [SFZH=" + SFZH + ", ZWX=" + ZWX + ", ZWM="
				+ ZWM + ", YWX=" + YWX + ", YWM=" + YWM + ", MZ=" + MZ
				+ ", CSD=" + CSD + ", HKSZD=" + HKSZD + ",  LXDH="
				+ LXDH + ", SLDW=" + SLDW + ", WSYYRQ=" + WSYYRQ + ", WSYYSJ="
				+ WSYYSJ + ", SFXTKZD=" + SFXTKZD + ", EMSDZ=" + EMSDZ
				+ ", SJR=" + SJR + ", YZBM=" + YZBM + ", SJRLXDH=" + SJRLXDH
				+ ", USERTYPE=" + USERTYPE + ", RCODE=" + RCODE
				+ ",  SHBXZH=" + SHBXZH + ",  MZNAME=" + MZNAME + ", CSDNAME="
				+ CSDNAME + ", SLDWNAME=" + SLDWNAME + ", SFXTKZDNAME="
				+ SFXTKZDNAME + ", USERTYPENAME=" + USERTYPENAME + "]";
	}
    /**
     * @return the hKSZD2
     */
    public String getHKSZD2() {
        return HKSZD2;
    }
    /**
     * @param hKSZD2 the hKSZD2 to set
     */
    public void setHKSZD2(String hKSZD2) {
        // HKSZD2 stays null until this is called; toString never shows it.
        HKSZD2 = hKSZD2;
    }
	
}
