/*
 * Serializable record of twenty-two string values for one application: seven code fields each have
 * a companion NAME field, and the rest stand alone. The class only stores and returns what callers
 * put in. Nothing links a code to its NAME field, so keeping each pair consistent is up to whoever
 * sets them, and toString shows the codes but not the names.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

public class CRJSqInfo implements Serializable {
    /**
     * A serial id of 1 is constant, so serialized copies stay compatible across rebuilds while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String SQLB;
    
    private String SQLBNAME;
    
    private String SQLX;
    
    private String SQLXNAME;
    
    private String BZLB;
    
    /**
     * Unlike the other NAME fields this one starts in lower case, so its bean property is bzlbNAME
     * (getBzlbNAME) while its code partner's is BZLB; name-based mapping must use those exact
     * spellings.
     */
    private String bzlbNAME;
    
    private String CJSY;
    
    private String CJSYNAME;
    
    private String XCZJHM;

    private String XCZJYXQZ;

    private String QWD;
    
    private String QWDNAME;
    
    private String QZZL;
    
    private String QZZLNAME;
    
    private String GAQSZWXM;

    private String GAQSXB;

    private String GAQSSFZHM;

    private String YSQRGX;
    
    private String YSQRGXNAME;
    
    /**
     * ZYMJZ, NAMEADD and HZHMOLD stand alone with no NAME partner and, like every field here, are
     * kept unchanged.
     */
    private String ZYMJZ;

    private String NAMEADD;
    
    private String HZHMOLD;
    
    /**
     * Accessors are not in field order; each getter returns its field as set, null if never set.
     */
    public String getSQLX() {
        return SQLX;
    }

    public void setSQLX(String sQLX) {
        SQLX = sQLX;
    }

    public String getCJSYNAME() {
        return CJSYNAME;
    }

    public void setCJSYNAME(String cJSYNAME) {
        CJSYNAME = cJSYNAME;
    }

    public String getSQLBNAME() {
        return SQLBNAME;
    }

    public void setSQLBNAME(String sQLBNAME) {
        SQLBNAME = sQLBNAME;
    }

    public String getBzlbNAME() {
        return bzlbNAME;
    }

    /**
     * Uses this. because the parameter has the same name as the field; without it the assignment
     * would only change the parameter.
     */
    public void setBzlbNAME(String bzlbNAME) {
        this.bzlbNAME = bzlbNAME;
    }

    public String getQZZLNAME() {
        return QZZLNAME;
    }

    public void setQZZLNAME(String qZZLNAME) {
        QZZLNAME = qZZLNAME;
    }

    public String getSQLXNAME() {
        return SQLXNAME;
    }

    public void setSQLXNAME(String sQLXNAME) {
        SQLXNAME = sQLXNAME;
    }

    public String getYSQRGXNAME() {
        return YSQRGXNAME;
    }

    public void setYSQRGXNAME(String ySQRGXNAME) {
        YSQRGXNAME = ySQRGXNAME;
    }

    public String getQWDNAME() {
        return QWDNAME;
    }

    public void setQWDNAME(String qWDNAME) {
        QWDNAME = qWDNAME;
    }

    public String getSQLB() {
        return SQLB;
    }

    public void setSQLB(String sQLB) {
        SQLB = sQLB;
    }

    public String getBZLB() {
        return BZLB;
    }

    public void setBZLB(String bZLB) {
        BZLB = bZLB;
    }

    public String getCJSY() {
        return CJSY;
    }

    public void setCJSY(String cJSY) {
        CJSY = cJSY;
    }

    public String getXCZJHM() {
        return XCZJHM;
    }

    public void setXCZJHM(String xCZJHM) {
        XCZJHM = xCZJHM;
    }

    public String getXCZJYXQZ() {
        return XCZJYXQZ;
    }

    public void setXCZJYXQZ(String xCZJYXQZ) {
        XCZJYXQZ = xCZJYXQZ;
    }

    public String getQWD() {
        return QWD;
    }

    public void setQWD(String qWD) {
        QWD = qWD;
    }

    public String getQZZL() {
        return QZZL;
    }

    public void setQZZL(String qZZL) {
        QZZL = qZZL;
    }

    public String getGAQSZWXM() {
        return GAQSZWXM;
    }

    public void setGAQSZWXM(String gAQSZWXM) {
        GAQSZWXM = gAQSZWXM;
    }

    public String getGAQSXB() {
        return GAQSXB;
    }

    public void setGAQSXB(String gAQSXB) {
        GAQSXB = gAQSXB;
    }

    public String getGAQSSFZHM() {
        return GAQSSFZHM;
    }

    public void setGAQSSFZHM(String gAQSSFZHM) {
        GAQSSFZHM = gAQSSFZHM;
    }

    public String getYSQRGX() {
        return YSQRGX;
    }

    public void setYSQRGX(String ySQRGX) {
        YSQRGX = ySQRGX;
    }

    public String getZYMJZ() {
        return ZYMJZ;
    }

    public void setZYMJZ(String zYMJZ) {
        ZYMJZ = zYMJZ;
    }

    public String getNAMEADD() {
        return NAMEADD;
    }

    public void setNAMEADD(String nAMEADD) {
        NAMEADD = nAMEADD;
    }

    public String getHZHMOLD() {
        return HZHMOLD;
    }

    public void setHZHMOLD(String hZHMOLD) {
        HZHMOLD = hZHMOLD;
    }

    @Override
    public String toString() {
        // Lists the fifteen code and stand-alone fields, QWD last rather than in declaration
        // order; the seven NAME fields are left out, so a log line shows codes only.
        return "CRJSqInfo [SQLB=" + SQLB + ", SQLX=" + SQLX + ", BZLB=" + BZLB + ", CJSY=" + CJSY + ", XCZJHM=" + XCZJHM
                + ", XCZJYXQZ=" + XCZJYXQZ + ", QZZL=" + QZZL + ", GAQSZWXM=" + GAQSZWXM + ", GAQSXB=" + GAQSXB
                + ", GAQSSFZHM=" + GAQSSFZHM + ", YSQRGX=" + YSQRGX + ", ZYMJZ=" + ZYMJZ + ", NAMEADD=" + NAMEADD
                + ", HZHMOLD=" + HZHMOLD + ", QWD=" + QWD + "]";
    }
    
}
