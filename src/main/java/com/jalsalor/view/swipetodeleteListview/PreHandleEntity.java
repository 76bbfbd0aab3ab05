/*
 * Carries one visa application as a plain JavaBean, covering the applicant's identity and passport
 * data, the previous visa, the entry and request details, then the guarantor and the inviting
 * unit. Every field is a private String with a public getter and setter, so values pass through
 * unchanged and start as null. Twelve fields ending in Name sit beside the fields they share a
 * label with, such as SEX and SEXName. The class keeps nothing in sync between the two, so whoever
 * fills one field of a pair must also fill the other.
 */
package com.jalsalor.view.swipetodeleteListview;

public class PreHandleEntity {

	/**
	 * Nothing here joins the name fields into one full name, so a caller that needs one must
	 * combine CHNNAME, or ENSURNAME and ENGIVENAME, itself.
	 */
	private String CHNNAME;			//中文名字
	private String ENSURNAME;		//英文姓
	private String ENGIVENAME;		//英文名
	private String ADDRESS;    		//地址
	private String TELEPHONE; 		//电话
	private String SEX;				//性别
	/**
	 * Dates such as BIRTHDAY, PASSVALI, OLDVISAVALI and ENTERDATE are stored as text, so no format
	 * or range is checked.
	 */
	private String BIRTHDAY;    	//出生日期
	private String BIRTHPLACE; 		//出生地
	private String PHOTONO;			//照片编号
	/**
	 * PASSTYPE and COUNTRY have matching PASSTYPEName and COUNTRYName fields further down, and
	 * those are set separately.
	 */
	private String PASSTYPE;    	//证件类型
	private String COUNTRY;    	//所在国家
	private String PASSNO; 		  	//证件号码
	private String PASSVALI; 		//证件有效期
	private String IDENTITY;		//身份证件
	private String OLDVISANO;		//原签证编号
	private String OLDAPPRUNIT;	//原签发机关
	private String OLDVISATYPE;	//原签证类别
	private String OLDVISAVALI;	//原签证有效期


	private String ENTERDATE;		//入境时间
	private String POLICESTATION;  //派出所

	private String APPLVISATYPE;		 //申请签证类别
	private String SIGNRESN;			 //签证事由
	private String APPLVISATIME;    		//停留时间

	/**
	 * The guarantor block repeats the applicant fields with a REF prefix. REFIDNO and REFPASSNO
	 * are separate fields, and neither is derived from the other.
	 */
	private String REFENSURNAME;			//担保人英文姓
	private String REFENGIVENAME;			//担保人英文名
	private String REFCHNNAME; 			//担保人中文姓名
	private String REFSEX;					//担保人性别
	private String REFBIRTHDAY;			//担保人出生
	private String REFCOUNTRY;				//担保人国籍
	private String REFIDNO;				//担保人证件号码
	/**
	 * Unlike PASSTYPE, REFPASSTYPE has no Name counterpart in this class.
	 */
	private String REFPASSTYPE;			//担保人证件类型
	private String REFPASSNO; 				// 担保人证件号
	private String REFLXDH;				//担保人联系电话
	private String REFTYPE;				//担保人与申请人关系类别
	private String REFADDRESS;			//被邀请人在该国的详细地址
	private String UNITNAME;			//邀请单位（中文）

	/**
	 * The pairs run from SEX to SEXName and from APPLVISATYPE to APPLVISATYPEName, and so on
	 * through REFSEX to REFSEXName. Writing SEX never updates SEXName, so a record filled only
	 * through setSEX returns null from getSEXName.
	 */
	private String SEXName;				//性别
	private String APPLVISATYPEName;		 //申请签证类别
	private String SIGNRESNName;			 //签证事由
	private String APPLVISATIMEName;    		//停留时间
	private String IDENTITYName;    		//身份名字
	private String OLDAPPRUNITName;	//原签发机关
	private String OLDVISATYPEName;	//原签证类别
	private String PASSTYPEName;//证件类型
	private String COUNTRYName;    	//所在国家
	private String REFTYPEName;				//担保人与申请人关系类别
	private String REFCOUNTRYName;				//担保人国籍
	private String REFSEXName;					//担保人性别
	

	/**
	 * Each setter assigns without this. because its parameter differs from the field only in the
	 * case of its first letter, for example rEFSEXName against REFSEXName. Java treats these as
	 * different names. Renaming a parameter to match its field exactly would turn the assignment
	 * into a self-assignment and leave the field null.
	 */
	public String getREFSEXName() {
		return REFSEXName;
	}

	public void setREFSEXName(String rEFSEXName) {
		REFSEXName = rEFSEXName;
	}

	public String getREFCOUNTRYName() {
		return REFCOUNTRYName;
	}

	public void setREFCOUNTRYName(String rEFCOUNTRYName) {
		REFCOUNTRYName = rEFCOUNTRYName;
	}

	public String getREFTYPEName() {
		return REFTYPEName;
	}

	public void setREFTYPEName(String rEFTYPEName) {
		REFTYPEName = rEFTYPEName;
	}

	public String getSEXName() {
		return SEXName;
	}

	public void setSEXName(String sEXName) {
		SEXName = sEXName;
	}

	public String getPASSTYPEName() {
		return PASSTYPEName;
	}

	public void setPASSTYPEName(String pASSTYPEName) {
		PASSTYPEName = pASSTYPEName;
	}

	public String getCOUNTRYName() {
		return COUNTRYName;
	}

	public void setCOUNTRYName(String cOUNTRYName) {
		COUNTRYName = cOUNTRYName;
	}

	public String getIDENTITYName() {
		return IDENTITYName;
	}

	public void setIDENTITYName(String iDENTITYName) {
		IDENTITYName = iDENTITYName;
	}

	public String getOLDAPPRUNITName() {
		return OLDAPPRUNITName;
	}

	public void setOLDAPPRUNITName(String oLDAPPRUNITName) {
		OLDAPPRUNITName = oLDAPPRUNITName;
	}

	public String getOLDVISATYPEName() {
		return OLDVISATYPEName;
	}

	public void setOLDVISATYPEName(String oLDVISATYPEName) {
		OLDVISATYPEName = oLDVISATYPEName;
	}

	public String getAPPLVISATYPEName() {
		return APPLVISATYPEName;
	}

	public void setAPPLVISATYPEName(String aPPLVISATYPEName) {
		APPLVISATYPEName = aPPLVISATYPEName;
	}

	public String getSIGNRESNName() {
		return SIGNRESNName;
	}

	public void setSIGNRESNName(String sIGNRESNName) {
		SIGNRESNName = sIGNRESNName;
	}

	public String getAPPLVISATIMEName() {
		return APPLVISATIMEName;
	}

	public void setAPPLVISATIMEName(String aPPLVISATIMEName) {
		APPLVISATIMEName = aPPLVISATIMEName;
	}

	/**
	 * From here the accessors cover the remaining fields, in an order that differs from the
	 * declarations; for example, ADDRESS and TELEPHONE appear after POLICESTATION.
	 */
	public String getENSURNAME() {
		return ENSURNAME;
	}

	public void setENSURNAME(String eNSURNAME) {
		ENSURNAME = eNSURNAME;
	}

	public String getENGIVENAME() {
		return ENGIVENAME;
	}

	public void setENGIVENAME(String eNGIVENAME) {
		ENGIVENAME = eNGIVENAME;
	}

	public String getCHNNAME() {
		return CHNNAME;
	}

	public void setCHNNAME(String cHNNAME) {
		CHNNAME = cHNNAME;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getBIRTHDAY() {
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}

	public String getBIRTHPLACE() {
		return BIRTHPLACE;
	}

	public void setBIRTHPLACE(String bIRTHPLACE) {
		BIRTHPLACE = bIRTHPLACE;
	}

	public String getPHOTONO() {
		return PHOTONO;
	}

	public void setPHOTONO(String pHOTONO) {
		PHOTONO = pHOTONO;
	}

	public String getPASSTYPE() {
		return PASSTYPE;
	}

	public void setPASSTYPE(String pASSTYPE) {
		PASSTYPE = pASSTYPE;
	}

	public String getCOUNTRY() {
		return COUNTRY;
	}

	public void setCOUNTRY(String cOUNTRY) {
		COUNTRY = cOUNTRY;
	}

	public String getPASSNO() {
		return PASSNO;
	}

	public void setPASSNO(String pASSNO) {
		PASSNO = pASSNO;
	}

	public String getPASSVALI() {
		return PASSVALI;
	}

	public void setPASSVALI(String pASSVALI) {
		PASSVALI = pASSVALI;
	}

	public String getIDENTITY() {
		return IDENTITY;
	}

	public void setIDENTITY(String iDENTITY) {
		IDENTITY = iDENTITY;
	}

	public String getOLDVISANO() {
		return OLDVISANO;
	}

	public void setOLDVISANO(String oLDVISANO) {
		OLDVISANO = oLDVISANO;
	}

	public String getOLDAPPRUNIT() {
		return OLDAPPRUNIT;
	}

	public void setOLDAPPRUNIT(String oLDAPPRUNIT) {
		OLDAPPRUNIT = oLDAPPRUNIT;
	}

	public String getOLDVISATYPE() {
		return OLDVISATYPE;
	}

	public void setOLDVISATYPE(String oLDVISATYPE) {
		OLDVISATYPE = oLDVISATYPE;
	}

	public String getOLDVISAVALI() {
		return OLDVISAVALI;
	}

	public void setOLDVISAVALI(String oLDVISAVALI) {
		OLDVISAVALI = oLDVISAVALI;
	}

	public String getENTERDATE() {
		return ENTERDATE;
	}

	public void setENTERDATE(String eNTERDATE) {
		ENTERDATE = eNTERDATE;
	}

	/**
	 * POLICESTATION has no Name counterpart, so the single value set here is the only one stored.
	 */
	public String getPOLICESTATION() {
		return POLICESTATION;
	}

	public void setPOLICESTATION(String pOLICESTATION) {
		POLICESTATION = pOLICESTATION;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getTELEPHONE() {
		return TELEPHONE;
	}

	public void setTELEPHONE(String tELEPHONE) {
		TELEPHONE = tELEPHONE;
	}

	public String getAPPLVISATYPE() {
		return APPLVISATYPE;
	}

	public void setAPPLVISATYPE(String aPPLVISATYPE) {
		APPLVISATYPE = aPPLVISATYPE;
	}

	public String getSIGNRESN() {
		return SIGNRESN;
	}

	public void setSIGNRESN(String sIGNRESN) {
		SIGNRESN = sIGNRESN;
	}

	public String getAPPLVISATIME() {
		return APPLVISATIME;
	}

	public void setAPPLVISATIME(String aPPLVISATIME) {
		APPLVISATIME = aPPLVISATIME;
	}

	public String getREFENSURNAME() {
		return REFENSURNAME;
	}

	public void setREFENSURNAME(String rEFENSURNAME) {
		REFENSURNAME = rEFENSURNAME;
	}

	public String getREFENGIVENAME() {
		return REFENGIVENAME;
	}

	public void setREFENGIVENAME(String rEFENGIVENAME) {
		REFENGIVENAME = rEFENGIVENAME;
	}

	public String getREFCHNNAME() {
		return REFCHNNAME;
	}

	public void setREFCHNNAME(String rEFCHNNAME) {
		REFCHNNAME = rEFCHNNAME;
	}

	public String getREFSEX() {
		return REFSEX;
	}

	public void setREFSEX(String rEFSEX) {
		REFSEX = rEFSEX;
	}

	public String getREFBIRTHDAY() {
		return REFBIRTHDAY;
	}

	public void setREFBIRTHDAY(String rEFBIRTHDAY) {
		REFBIRTHDAY = rEFBIRTHDAY;
	}

	public String getREFCOUNTRY() {
		return REFCOUNTRY;
	}

	public void setREFCOUNTRY(String rEFCOUNTRY) {
		REFCOUNTRY = rEFCOUNTRY;
	}

	public String getREFIDNO() {
		return REFIDNO;
	}

	public void setREFIDNO(String rEFIDNO) {
		REFIDNO = rEFIDNO;
	}

	public String getREFPASSTYPE() {
		return REFPASSTYPE;
	}

	public void setREFPASSTYPE(String rEFPASSTYPE) {
		REFPASSTYPE = rEFPASSTYPE;
	}

	public String getREFPASSNO() {
		return REFPASSNO;
	}

	public void setREFPASSNO(String rEFPASSNO) {
		REFPASSNO = rEFPASSNO;
	}

	public String getREFLXDH() {
		return REFLXDH;
	}

	public void setREFLXDH(String rEFLXDH) {
		REFLXDH = rEFLXDH;
	}

	/**
	 * REFTYPE is set independently of REFTYPEName, so a relation value changed here leaves
	 * REFTYPEName as it was until setREFTYPEName is also called.
	 */
	public String getREFTYPE() {
		return REFTYPE;
	}

	public void setREFTYPE(String rEFTYPE) {
		REFTYPE = rEFTYPE;
	}

	public String getREFADDRESS() {
		return REFADDRESS;
	}

	public void setREFADDRESS(String rEFADDRESS) {
		REFADDRESS = rEFADDRESS;
	}

	/**
	 * UNITNAME is the only inviting-unit field, and nothing links it to REFADDRESS or to any other
	 * guarantor field.
	 */
	public String getUNITNAME() {
		return UNITNAME;
	}

	public void setUNITNAME(String uNITNAME) {
		UNITNAME = uNITNAME;
	}





}
