// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope of the ksoap2 library (not on Maven Central): only the members the app uses.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * 以SoapObject为请求、应答内容的SOAP信封
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * 应答的第一个属性；没有应答或应答为空时返回null，服务端返回Fault时抛出
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body == null || body.getPropertyCount() == 0) {
			return null;
		}
		return body.getProperty(0);
	}
}
