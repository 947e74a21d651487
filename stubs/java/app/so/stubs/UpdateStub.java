package app.so.stubs;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the update server (replaces the app's update host, its download hosts and its
 * mirror), on the test classpath only:
 * - Time/Update.aspx: the update XML built from the catalogue stubs/data/update/catalog.xml: the
 *   newest release (only when it is newer than the client's vernum), the brand page URL, the
 *   product list.
 * - updata/Advice.aspx: stores each posted feedback (query and body) in {@link #ADVICES}.
 * - datas/...: APKs and icons, files of stubs/data/update/datas (the download host) or
 *   stubs/data/update/mirror (requests addressed to mirror.example); a missing file is a 404.
 * - pinpai/...: the brand pages of stubs/data/update/pinpai.
 */
final class UpdateStub {

    /** Feedback posted to Advice.aspx, oldest first: info, imei, phone, UserNo, body, time. */
    static final List<Map<String, String>> ADVICES = Collections.synchronizedList(new ArrayList<>());

    private UpdateStub() {
    }

    static void install() {
        StubServer.route("/Time/Update.aspx", UpdateStub::update);
        StubServer.route("/updata/Advice.aspx", UpdateStub::advice);
        StubServer.route("/datas/", UpdateStub::download);
        StubServer.route("/pinpai/", exchange -> file(exchange,
                "update/pinpai/" + exchange.getRequestURI().getPath().substring("/pinpai/".length()),
                "text/html; charset=utf-8"));
    }

    private static void update(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        try {
            Document catalog = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StubServer.data("update/catalog.xml")));
            Element root = catalog.getDocumentElement();
            Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element data = out.createElement("data");
            out.appendChild(data);
            Element update = out.createElement("update");
            data.appendChild(update);
            Element release = first(root, "release");
            int clientVersion = toInt(query.get("vernum"));
            if (release != null && toInt(text(release, "ver")) > clientVersion) {
                NodeList fields = release.getChildNodes();
                for (int i = 0; i < fields.getLength(); i++) {
                    if (fields.item(i) instanceof Element) {
                        update.appendChild(out.importNode(fields.item(i), true));
                    }
                }
            } else {
                add(out, update, "ver", String.valueOf(clientVersion));
            }
            add(out, update, "pinpaiurl", text(root, "pinpaiurl"));
            Element list = first(root, "list");
            if (list != null) {
                data.appendChild(out.importNode(list, true));
            }
            StringWriter xml = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            t.transform(new DOMSource(out), new StreamResult(xml));
            StubServer.sendText(exchange, "application/xml; charset=utf-8", xml.toString());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void advice(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        Map<String, String> advice = new LinkedHashMap<>();
        advice.put("info", query.getOrDefault("info", ""));
        advice.put("imei", query.getOrDefault("imei", ""));
        advice.put("phone", query.getOrDefault("phone", ""));
        advice.put("UserNo", query.getOrDefault("UserNo", ""));
        advice.put("body", new String(StubServer.body(exchange), StandardCharsets.UTF_8));
        advice.put("time", String.valueOf(System.currentTimeMillis()));
        ADVICES.add(advice);
        StubServer.sendText(exchange, "text/plain", "1");
    }

    private static void download(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        String name = URLDecoder.decode(exchange.getRequestURI().getPath().substring("/datas/".length()),
                StandardCharsets.UTF_8);
        String folder = "mirror.example".equals(host) ? "update/mirror/" : "update/datas/";
        String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
        file(exchange, folder + name, type);
    }

    private static void file(HttpExchange exchange, String name, String type) throws IOException {
        byte[] bytes = name.contains("..") ? null : StubServer.data(name);
        if (bytes == null) {
            StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(exchange, 200, type, bytes);
        }
    }

    private static Element first(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    private static String text(Element parent, String tag) {
        Node node = first(parent, tag);
        return node == null ? "" : node.getTextContent().trim();
    }

    private static void add(Document doc, Element parent, String tag, String value) {
        Element e = doc.createElement(tag);
        e.setTextContent(value);
        parent.appendChild(e);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
