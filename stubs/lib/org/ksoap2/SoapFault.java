// Stand-in for org.ksoap2.SoapFault of the ksoap2 library (not on Maven Central): only the members the app uses.
package org.ksoap2;

import java.io.IOException;

/**
 * 服务端返回的SOAP Fault
 */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	@Override
	public String getMessage() {
		return faultstring;
	}
}
