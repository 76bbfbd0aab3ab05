/*
 * Serializable holder for seven string values with getters, setters and a toString; it does no
 * parsing, checking or conversion, so each value stays exactly as the caller set it and is null
 * until set.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

public class BindDrive implements Serializable {
    /**
     * Fixed so serialized instances stay readable after recompiling, as long as the field set is
     * kept compatible; change it only if old serialized data must be rejected.
     */
    private static final long serialVersionUID = 217027429050432030L;
    private String JSZH;
    private String ZT;
    private String LJJF;
    private String SYRQ;
    private String YXQS;
    private String YXQZ;
    private String ZTMC;

    public String getJSZH() {
        return JSZH;
    }

    public void setJSZH(String jSZH) {
        JSZH = jSZH;
    }

    public String getZT() {
        return ZT;
    }

    public void setZT(String zT) {
        ZT = zT;
    }

    public String getLJJF() {
        return LJJF;
    }

    public void setLJJF(String lJJF) {
        LJJF = lJJF;
    }

    public String getSYRQ() {
        return SYRQ;
    }

    public void setSYRQ(String sYRQ) {
        SYRQ = sYRQ;
    }

    public String getYXQS() {
        return YXQS;
    }

    public void setYXQS(String yXQS) {
        YXQS = yXQS;
    }

    public String getYXQZ() {
        return YXQZ;
    }

    public void setYXQZ(String yXQZ) {
        YXQZ = yXQZ;
    }

    public String getZTMC() {
        return ZTMC;
    }

    public void setZTMC(String zTMC) {
        ZTMC = zTMC;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order; an unset field shows as the text null.
        return "BindDrive [JSZH=" + JSZH + ", ZT=" + ZT + ", LJJF=" + LJJF
                + ", SYRQ=" + SYRQ + ", YXQS=" + YXQS + ", YXQZ=" + YXQZ
                + ", ZTMC=" + ZTMC + "]";
    }

}
