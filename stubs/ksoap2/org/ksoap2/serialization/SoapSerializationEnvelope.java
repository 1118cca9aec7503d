/*
 * Replacement of the ksoap2 library (not served by the registries here): only the members that
 * HttpConnImp calls. Writes the request SoapObject as a SOAP 1.1 envelope and reads the response
 * body into a SoapObject.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services: the properties take the request's namespace */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		String prefix = dotNet ? "" : "n0:";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>");
		xml.append('<').append(prefix).append(request.name)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.names.size(); i++) {
			String name = request.names.get(i);
			Object value = request.values.get(i);
			xml.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(name).append('>');
		}
		return xml.append("</").append(prefix).append(request.name).append("></v:Body></v:Envelope>").toString();
	}

	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element response = firstElement(body.getFirstChild());
			// A fault throws an IOException here, unlike ksoap2, which keeps a SoapFault in bodyIn
			// and throws it only from getResponse.
			if ("Fault".equals(response.getLocalName())) {
				throw new IOException("SOAP fault: " + response.getTextContent());
			}
			bodyIn = read(response);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad SOAP answer", e);
		}
	}

	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child = firstElement(element.getFirstChild()); child != null;
				child = firstElement(child.getNextSibling())) {
			boolean nested = firstElement(child.getFirstChild()) != null;
			// Leaf values are plain Strings here, where ksoap2 gives SoapPrimitive objects whose
			// toString is the text.
			object.addProperty(child.getLocalName(), nested ? read(child) : child.getTextContent());
		}
		return object;
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
