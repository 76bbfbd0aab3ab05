// Stand-in for org.ksoap2.SoapEnvelope of the ksoap2 library (not on Maven Central): only the members the app uses.
package org.ksoap2;

/**
 * SOAP信封：版本号及请求、应答的Body内容
 */
public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;

	public int version;
	/** 应答Body的第一个元素（SoapObject，或出错时的SoapFault） */
	public Object bodyIn;
	/** 请求Body的第一个元素 */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
