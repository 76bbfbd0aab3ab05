/*
 * Carries one call to an external interface and its reply: caller id, business code, title, method
 * code, a parameter string, a list of item descriptions and four message strings. All are plain
 * references set through setters, with no defaults, checks or derived values.
 */
package com.jalsalor.wojingtong.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方接口调用请求参数和响应bean
 */
public class BizProcessVo implements Serializable{

    /**
     * Fixed so serialized copies survive recompiles while fields stay compatible.
     */
    private static final long serialVersionUID = -6977702616629584441L;

    /**
     * 用户标识
     */
    private String userid;

    /**
     * 业务编号
     */
    private String  biztype;

    private String  title;


    /**
     * 请求方法编码
     */
    private String methodcode;

    /**
     * 接口参数列表
     */
    private String  params;

    /**
     * 请求参数项描述
     */
    private List<BizProcessItemVo> item;

    /**
     * The four message fields below are opaque strings to this class: it neither joins nor formats
     * them.
     */
    private String okmsghiden;

    private String okmsgpre;

    private String okmsgparam;

    private String failuremsg;

    

    

    public String getOkmsghiden() {
        return okmsghiden;
    }

    public void setOkmsghiden(String okmsghiden) {
        this.okmsghiden = okmsghiden;
    }

    public String getOkmsgpre() {
        return okmsgpre;
    }

    public void setOkmsgpre(String okmsgpre) {
        this.okmsgpre = okmsgpre;
    }

    public String getOkmsgparam() {
        return okmsgparam;
    }

    public void setOkmsgparam(String okmsgparam) {
        this.okmsgparam = okmsgparam;
    }

    public String getFailuremsg() {
        return failuremsg;
    }

    public void setFailuremsg(String failuremsg) {
        this.failuremsg = failuremsg;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMethodcode() {
        return methodcode;
    }

    public void setMethodcode(String methodcode) {
        this.methodcode = methodcode;
    }

    public String getParams() {
        return params;
    }

    /**
     * The parameters arrive as a single String; this class does not split or parse it.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public String getBiztype() {
        return biztype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BizProcessItemVo> getItem() {
        return item;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getItem; a null list stays null.
     */
    public void setItem(List<BizProcessItemVo> item) {
        this.item = item;
    }

}
