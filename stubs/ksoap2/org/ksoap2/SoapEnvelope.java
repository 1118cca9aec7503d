/*
 * Replacement of the ksoap2 library (not served by the registries here): only the members that
 * HttpConnImp calls. SoapEnvelope holds what goes out and what came back.
 */
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1 */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** the request object */
	public Object bodyOut;
	/** the response object, filled by the transport */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
