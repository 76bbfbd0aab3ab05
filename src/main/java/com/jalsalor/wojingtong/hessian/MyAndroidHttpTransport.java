/*
 * Sends one SOAP 1.1 request per call. call builds XML from the envelope's outgoing SoapObject
 * with createRequest, POSTs it as UTF-8 under the configured timeout, reads the whole reply into
 * memory and passes it to parseResponse, whose result becomes bodyIn. Request and response bodies
 * are flat: each child element carries a single text value.
 */
package com.jalsalor.wojingtong.hessian;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 带超时的SOAP 1.1传输：把信封的bodyOut序列化后POST到服务地址，再把应答解析到bodyIn
 */
public class MyAndroidHttpTransport {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final String url;
	/**
	 * Used for both the connect and read timeouts, in milliseconds as HttpURLConnection expects; 0
	 * lets either wait without limit.
	 */
	private final int timeout;

	public MyAndroidHttpTransport(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * bodyOut must be a SoapObject or the cast throws. A SOAP Fault is not thrown here; it is left
	 * in bodyIn as a SoapFault, so callers must check the type of bodyIn. Network errors, error
	 * statuses without a body, and malformed XML do throw.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		byte[] request = createRequest((SoapObject) envelope.bodyOut).getBytes("utf-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			// The declared length is the encoded byte count, not the character count, and it must
			// match what is written: a 10-character body containing 2 Chinese characters is 14
			// UTF-8 bytes.
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();
			// 服务端出错(500)时Fault在错误流中
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// An error status with no body leaves nothing to read, so the status code is reported
			// instead.
			if (in == null) {
				throw new IOException("HTTP " + code);
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			envelope.bodyIn = parseResponse(bos.toString("utf-8"));
		} finally {
			conn.disconnect();
		}
	}

	private String createRequest(SoapObject body) {
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
				.append(" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		// The method element is qualified by the body's namespace. Its name and the property names
		// are inserted as given; only the namespace and the values pass through escape.
		sb.append("<n0:").append(body.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
				.append(escape(body.getNamespace())).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			PropertyInfo info = body.getPropertyInfo(i);
			// A null value becomes an empty element marked i:null. Any other value is sent as its
			// toString() typed d:string, so the number 42 goes out as the text 42.
			if (info.getValue() == null) {
				sb.append("<").append(info.name).append(" i:null=\"true\" />");
			} else {
				sb.append("<").append(info.name).append(" i:type=\"d:string\">")
						.append(escape(info.getValue().toString())).append("</").append(info.name).append(">");
			}
		}
		sb.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private static String escape(String s) {
		// Ampersands are replaced first; otherwise the &lt; produced for < would turn into
		// &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Body的第一个元素：Fault时返回SoapFault，否则为SoapObject，其子元素的文本依次作为属性
	 */
	private Object parseResponse(String xml) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(xml));
		// Skips events until the Body start tag in the envelope namespace. Reaching the end of the
		// document first means the reply had no SOAP Body.
		while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
				&& ENV.equals(parser.getNamespace()))) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new IOException("应答中没有SOAP Body");
			}
		}
		parser.nextTag();
		// nextTag has moved to the first element inside Body. A Fault's children are read as
		// text-only elements until its end tag, and only faultcode and faultstring are kept.
		if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
			SoapFault fault = new SoapFault();
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String text = parser.nextText();
				if ("faultcode".equals(name)) {
					fault.faultcode = text;
				} else if ("faultstring".equals(name)) {
					fault.faultstring = text;
				}
			}
			return fault;
		}
		SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
		// Each direct child must hold text only, because nextText fails on nested elements; the
		// loop stops at the response element's end tag.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			result.addProperty(name, parser.nextText());
		}
		return result;
	}
}
