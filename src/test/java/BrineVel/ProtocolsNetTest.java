package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.junit.jupiter.api.Test;

class ProtocolsNetTest {

    /** A listener of the given interface that records "method arg1 arg2 ..." per call. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            StringBuilder s = new StringBuilder(m.getName());
            for (Object o : a == null ? new Object[0] : a)
                s.append(' ').append(o instanceof byte[] ? new String((byte[]) o, StandardCharsets.ISO_8859_1) : o);
            calls.add(s.toString());
            return null;
        }));
    }

    static byte[] dnsQuery(String name) {
        ByteArrayOutputStream q = new ByteArrayOutputStream();
        q.writeBytes(new byte[] {0x12, 0x34, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : name.split("\\.")) { q.write(label.length()); q.writeBytes(label.getBytes()); }
        q.writeBytes(new byte[] {0, 0, 1, 0, 1});
        return q.toByteArray();
    }

    @Test
    void dohQueryInEachModeReachesTheSink() throws Exception {
        DohResolverStub stub = new DohResolverStub(0);
        try {
            String url = "http://127.0.0.1:" + stub.port();
            for (int mode = 0; mode < 3; mode++) {
                List<String> calls = new ArrayList<>();
                DohSettings settings = new DohSettings(url, "/dns-query", mode, "example.test", "A");
                DohRequest request = new DohRequest(recorder(EventSink.class, calls), null, settings);
                request.setActive(true);
                request.sendQuery(dnsQuery("example.test"));
                assertEquals(1, calls.size(), calls.toString());
                String event = calls.get(0);
                if (mode < 2) {
                    assertTrue(event.startsWith("onBlob " + url + "/dns-query"), event);
                    // same id, one answer, 192.0.2.1 at the end
                    assertTrue(event.contains("\u0012\u0034\u0081\u0080\u0000\u0001\u0000\u0001"), event);
                    assertTrue(event.contains("\u00c0\u000c\u0000\u0001\u0000\u0001\u0000\u0000\u0001\u002c\u0000\u0004\u00c0\u0000\u0002\u0001 "), event);
                } else {
                    assertTrue(event.startsWith("onText " + url + "/dns-query?name=example.test&ct=application/dns-json"), event);
                    assertTrue(event.contains("\"data\":\"192.0.2.1\""), event);
                }
            }
            List<String> calls = new ArrayList<>();
            DohRequest request = new DohRequest(recorder(EventSink.class, calls), null,
                    new DohSettings(url, "/nowhere", 0, null, null));
            request.setActive(true);
            request.sendQuery(dnsQuery("example.test"));
            assertEquals(List.of("onStatus 404 Not Found"), calls);
            assertThrows(ProtocolException.class, () -> request.setActive(true));
            // a failed send is reported, not swallowed
            stub.stop();
            calls.clear();
            request.sendQuery(dnsQuery("example.test"));
            assertTrue(calls.get(0).startsWith("onStatus 0 java.net.ConnectException"), calls.toString());
        } finally {
            stub.stop();
        }
    }

    static XmppClient xmpp(String user, String password) {
        XmppClient client = new XmppClient();
        for (String option : new String[] {"Server=127.0.0.1", "Username=" + user, "Password=" + password, "Resource=test"})
            assertEquals("", client.getOption(option));
        return client;
    }

    @Test
    void xmppMessageAndRawXmlReachAnotherClient() throws Exception {
        try (Socket bob = new Socket("127.0.0.1", 5222)) {
            bob.setSoTimeout(20000);
            Writer out = new OutputStreamWriter(bob.getOutputStream(), StandardCharsets.UTF_8);
            Reader in = new InputStreamReader(bob.getInputStream(), StandardCharsets.UTF_8);
            String open = "<stream:stream to='localhost' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
            String plain = Base64.getEncoder().encodeToString("\0bob\0secret".getBytes());
            String[][] steps = {{open, "</stream:features>"},
                {"<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + plain + "</auth>", "<success"},
                {open, "</stream:features>"},
                {"<iq type='set' id='b'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></iq><presence/>", "</iq>"}};
            for (String[] step : steps) { out.write(step[0]); out.flush(); readUntil(in, step[1]); }

            XmppClient alice = xmpp("alice@localhost", "secret");
            assertEquals("5222", alice.getOption("Port"));
            alice.sendMessage(1, "bob@localhost", "Greeting", "hi <bob> & co");
            alice.sendRaw("<message to='bob@localhost' type='chat'><body>raw</body></message>");
            String got = readUntil(in, "<body>raw</body>");
            assertTrue(got.contains("<subject>Greeting</subject><body>hi &lt;bob&gt; &amp; co</body>"), got);
        }
        assertThrows(XmppRuntimeException.class, () -> xmpp("alice@localhost", "wrong").sendRaw("<presence/>"));
        assertThrows(XmppRuntimeException.class, () -> new XmppClient().getOption("NoSuchOption"));
    }

    static String readUntil(Reader in, String marker) throws IOException {
        StringBuilder s = new StringBuilder();
        while (s.indexOf(marker) < 0) {
            int c = in.read();
            if (c < 0) fail("stream closed: " + s);
            s.append((char) c);
        }
        return s.toString();
    }

    @Test
    void wrappersReadAndSetSettingsAndRelayEvents() {
        List<String> calls = new ArrayList<>();
        SshSessionAdapter ssh = new SshSessionAdapter(recorder(SshSessionListener.class, calls));
        assertEquals("22", ssh.decodeText("Port"));
        assertTrue(ssh.decodeText("MacAlgorithms").startsWith("hmac-sha2-256,"));
        assertEquals("", ssh.decodeText("host=sftp.example"));
        assertEquals("sftp.example", ssh.decodeText("Host"));
        assertThrows(UncheckedProtocolException.class, () -> ssh.decodeText("Nope"));
        ssh.onStatus(1, "up");

        SftpSessionAdapter sftp = new SftpSessionAdapter(recorder(SftpSessionListener.class, calls));
        assertEquals("", sftp.decodeText("LocalHost"));
        assertThrows(UncheckedProtocolException.class, () -> sftp.decodeText("Nope=1"));
        sftp.onCode(7);

        StreamCallbackAdapter stream = new StreamCallbackAdapter(recorder(StreamListener.class, calls));
        assertEquals("4", stream.convertText("Encoding"));
        assertThrows(ConnectorRuntimeException.class, () -> stream.convertText("Nope"));
        stream.onBlockData("ab".getBytes());

        CallbackForwarder forwarder = new CallbackForwarder(recorder(UpcallListener.class, calls));
        assertEquals("0", forwarder.decodeString("Level"));
        assertThrows(ProtocolRuntimeException.class, () -> forwarder.decodeString("Nope"));
        forwarder.onText("t");

        ForwardingLogger logger = new ForwardingLogger(recorder(LoggerListener.class, calls));
        assertEquals("false", logger.localize("TraceEnabled"));
        assertThrows(UncheckedCoreException.class, () -> logger.localize("Nope"));
        logger.reportSql("p", "SELECT 1");

        assertEquals(List.of("onStatus 1 up", "onCode 7", "handleData ab", "onText t", "onSql p SELECT 1"), calls);
    }

    @Test
    void readStringFetchesAPageOverHttp() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", ex -> {
            byte[] body = "caf\u00e9".getBytes(StandardCharsets.ISO_8859_1);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            List<String> calls = new ArrayList<>();
            CallbackHandlerWrapper wrapper = new CallbackHandlerWrapper(recorder(TransferEventListener.class, calls));
            assertEquals("caf\u00e9", wrapper.readString(base + "/page"));
            assertEquals(List.of("onEvent 200 OK", "onData caf\u00e9"), calls);
            assertThrows(WrappedRuntimeException.class, () -> wrapper.readString(base + "/missing"));
        } finally {
            server.stop(0);
        }
    }
}
