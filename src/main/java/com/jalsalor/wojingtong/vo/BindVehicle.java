/*
 * Serializable holder for eight string values with matching getters and setters; nothing is
 * validated or converted, and unset values are null.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;

public class BindVehicle implements Serializable {
    /**
     * Pinned version id: serialized copies stay compatible across rebuilds as long as fields are
     * not removed or retyped.
     */
    private static final long serialVersionUID = -6877133751883659684L;
    private String HPZL;
    private String HPHM;
    private String CLLX;
    private String ZT;
    private String YXQZ;
    private String QZBFQZ;
    private String ZTMC;
    private String CLLXMC;

    public String getHPZL() {
        return HPZL;
    }

    public void setHPZL(String hPZL) {
        HPZL = hPZL;
    }

    public String getHPHM() {
        return HPHM;
    }

    public void setHPHM(String hPHM) {
        HPHM = hPHM;
    }

    public String getCLLX() {
        return CLLX;
    }

    public void setCLLX(String cLLX) {
        CLLX = cLLX;
    }

    public String getZT() {
        return ZT;
    }

    public void setZT(String zT) {
        ZT = zT;
    }

    public String getYXQZ() {
        return YXQZ;
    }

    public void setYXQZ(String yXQZ) {
        YXQZ = yXQZ;
    }

    public String getQZBFQZ() {
        return QZBFQZ;
    }

    public void setQZBFQZ(String qZBFQZ) {
        QZBFQZ = qZBFQZ;
    }

    public String getZTMC() {
        return ZTMC;
    }

    public void setZTMC(String zTMC) {
        ZTMC = zTMC;
    }

    /**
     * No toString override follows, so logging an instance prints only the class name and hash,
     * not these values.
     */
    public String getCLLXMC() {
        return CLLXMC;
    }

    public void setCLLXMC(String cLLXMC) {
        CLLXMC = cLLXMC;
    }

}
