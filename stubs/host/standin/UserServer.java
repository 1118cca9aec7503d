/*
 * Stand-in for the kindergarten service's user server (sign-in, media lists, online check), which
 * can't be had here: one JDK HTTP server on a free 127.0.0.1 port, run in-process, answering from
 * stubs/host/users.json and the request. start() points Url's public fields at it.
 */
package standin;

import com.draneto.CloudSee.Baby.common.Url;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class UserServer implements HttpHandler {
	private final HttpServer server;
	private final JSONArray accounts;
	/** user name -> {token, IMEI} of the account's latest login */
	private final Map<String, String[]> logins = new HashMap<String, String[]>();

	private UserServer() throws Exception {
		accounts = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/users.json")), "UTF-8"))
				.getJSONArray("accounts");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public static UserServer start() throws Exception {
		UserServer userServer = new UserServer();
		int port = userServer.server.getAddress().getPort();
		Url.ROOTHOST = "http://127.0.0.1:" + port + "/Mobile/";
		Url.LOGINURL = Url.ROOTHOST + "UserManager.aspx";
		Url.MEDIALISTURL = Url.ROOTHOST + "UserManager.aspx";
		Url.WEBSERVICEROOTHOST = "http://127.0.0.1:" + port + "/";
		Url.ISONLINEURL = Url.WEBSERVICEROOTHOST + "UserManager.asmx";
		return userServer;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			answer = exchange.getRequestURI().getPath().endsWith(".asmx") ? verifyStatus(body)
					: form(new String(body, "UTF-8"));
		} catch (Exception e) {
			answer = null;
		}
		byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized String form(String body) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[1].length() > 0) {
				params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		if ("Login".equals(params.get("Action"))) {
			return login(params.get("Ticket"), params.get("UserPwd"), params.get("LoginType"), params.get("IEMI"));
		}
		if ("GetVideoAreaList".equals(params.get("Action"))) {
			return areaList(params.get("Token"), params.get("GUID"));
		}
		return "0x300";
	}

	private String login(String user, String password, String loginType, String imei) throws Exception {
		if (user == null || password == null || loginType == null || imei == null) {
			return "0x300";
		}
		JSONObject account = account(user);
		if (account == null || !account.getString("password").equals(password)) {
			return "0x201";
		}
		String token = UUID.randomUUID().toString();
		logins.put(user, new String[] { token, imei });
		JSONArray kindergartens = account.getJSONArray("kindergartens");
		JSONArray list = new JSONArray();
		for (int i = 0; i < kindergartens.length(); i++) {
			JSONObject kindergarten = new JSONObject(kindergartens.getJSONObject(i).toString());
			kindergarten.remove("Areas");
			kindergarten.remove("NoService");
			list.put(kindergarten);
		}
		return "0x200:" + token + "©" + list + "©" + kindergartens.getJSONObject(0).getJSONArray("Areas");
	}

	private String areaList(String token, String guid) throws Exception {
		for (Map.Entry<String, String[]> login : logins.entrySet()) {
			if (login.getValue()[0].equals(token)) {
				JSONArray kindergartens = account(login.getKey()).getJSONArray("kindergartens");
				for (int i = 0; i < kindergartens.length(); i++) {
					JSONObject kindergarten = kindergartens.getJSONObject(i);
					if (kindergarten.getString("GUID").equals(guid)) {
						return kindergarten.optBoolean("NoService") ? "0x1000"
								: "0x200©" + kindergarten.getJSONArray("Areas");
					}
				}
			}
		}
		return "0x300";
	}

	private synchronized String verifyStatus(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		String imei = text(request, "IMEI");
		String token = text(request, "Token");
		String result = "0x201";
		for (String[] login : logins.values()) {
			if (login[0].equals(token) && login[1].equals(imei)) {
				result = "0x200";
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><VerifyStatusResponse xmlns=\""
				+ Url.NAMESPACE + "\"><VerifyStatusResult>" + result
				+ "</VerifyStatusResult></VerifyStatusResponse></soap:Body></soap:Envelope>";
	}

	private static String text(Document document, String name) {
		Node node = document.getElementsByTagNameNS("*", name).item(0);
		return node == null ? null : node.getTextContent();
	}

	private JSONObject account(String user) throws Exception {
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("user").equals(user)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}
}
