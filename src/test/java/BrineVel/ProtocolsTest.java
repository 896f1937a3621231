package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import org.junit.jupiter.api.Test;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.*;

class ProtocolsTest {

    @Test
    void hpackTableIndexesAndEvictsOnlyDynamicEntries() {
        HpackDynamicTable t = new HpackDynamicTable();
        assertEquals("GET", t.getEntry(2).getValue());
        t.add("x-a", "1");
        t.add(":method", "GET");
        assertEquals(":method", t.getEntry(62).getName());
        assertEquals(63, t.indexOfEntry(new HeaderField("x-a", "1")));
        assertEquals(2, t.indexOfEntry(new HeaderField(":method", "GET")));
        t.evictTo(50); // 36 + 42 bytes: the oldest (x-a) goes
        assertEquals(-1, t.indexOfName("x-a"));
        t.evictTo(0);
        assertEquals("GET", t.getEntry(2).getValue());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> t.getEntry(62));
    }

    // a gzip member with FEXTRA (XLEN 255 = ff 00), FNAME, FCOMMENT and FHCRC in its header
    static byte[] gzip(byte[] data, ByteArrayOutputStream header) throws IOException {
        header.writeBytes(new byte[] {0x1f, (byte) 0x8b, 8, 0x1e, 0, 0, 0, 0, 0, 3, (byte) 0xff, 0});
        header.writeBytes(new byte[255]);
        header.writeBytes("a.txt\0a comment\0\0\0".getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(data);
        }
        byte[] plain = out.toByteArray();
        out.reset();
        out.writeBytes(header.toByteArray());
        out.write(plain, 10, plain.length - 10);
        return out.toByteArray();
    }

    @Test
    void gzipHeaderWalkCountsEveryOptionalPart() throws IOException {
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        byte[] member = gzip("x".getBytes(), header);
        byte[] data = new byte[member.length + 2];
        System.arraycopy(member, 0, data, 2, member.length);
        HeaderParser p = new HeaderParser();
        int used = 0;
        for (int off = 2; !p.isComplete(); off += 5)
            used += p.process(data, off, 5);
        assertEquals(header.size(), used);
        assertEquals(0x1e, p.flags);
    }

    static byte[] decodeInChunks(CompressionHandler h, byte[] coded) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0, n = 5; off < coded.length; off += n, n = 4096)
            if (h.decodeChunk(coded, off, Math.min(n, coded.length - off)))
                out.write(h.getOutputBuffer(), 0, h.getOutputLength());
        return out.toByteArray();
    }

    @Test
    void contentCodingDecodesChunkByChunkAndEncodes() throws IOException {
        byte[] text = new byte[100_000];
        new Random(1).nextBytes(text);
        text = Arrays.copyOf(text, 200_000);
        CompressionHandler h = new CompressionHandler();
        byte[] gz = gzip(text, new ByteArrayOutputStream());
        h.setEncoding("gzip");
        assertArrayEquals(text, decodeInChunks(h, gz));
        byte[] zeros = new byte[5 * 65536 + 100]; // raw deflate: the input runs out while output is still pending
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9, true))) {
            z.write(zeros);
        }
        h.setEncoding("deflate");
        assertArrayEquals(zeros, decodeInChunks(h, raw.toByteArray()));

        byte[] eager = h.compressStream("ab".getBytes(), new ByteArrayInputStream("cd".getBytes()), false).readAllBytes();
        assertEquals("abcd", new String(new InflaterInputStream(new ByteArrayInputStream(eager)).readAllBytes()));
        h.setEncoding("deflate"); // zlib header stripped
        assertEquals("abcd", new String(decodeInChunks(h, eager)));
        h.reset();
        byte[] back = new GZIPInputStream(h.compressStream(text, new ByteArrayInputStream(text), true)).readAllBytes();
        assertArrayEquals(text, Arrays.copyOfRange(back, text.length, back.length));

        h.setEncoding("gzip");
        assertThrows(ProtocolException.class, () -> h.decodeChunk(new byte[] {0x1f, (byte) 0x8c, 8}, 0, 3));
        h.setEncoding("gzip");
        assertThrows(ProtocolException.class, () -> h.decodeChunk(new byte[] {0x1f, (byte) 0x8b, 8, 0x20, 0, 0, 0, 0, 0, 0}, 0, 10));
    }

    static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void atomFeedWriterKeepsSettingsAndRelaysEvents() throws Exception {
        List<String> calls = new ArrayList<>();
        TraceListener l = (TraceListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {TraceListener.class}, (p, m, a) -> {
                    calls.add(m.getName() + Arrays.deepToString(a));
                    return null;
                });
        AtomFeedWriter w = new AtomFeedWriter(l, null);
        w.setUserAgent("agent\r\nX-Evil: 1");
        assertEquals("agentX-Evil: 1", w.getUserAgent());
        assertEquals("-1", w.config("MaxEntries"));
        assertEquals("", w.config("maxentries = 5"));
        assertEquals("5", w.config("MaxEntries"));
        assertThrows(ProtocolException.class, () -> w.config("Nope"));
        w.segments[1].total = 200;
        w.fireRecord(1, "x");
        w.fireWarning(2, "w");
        w.fireBlock(1, 50L, new byte[] {7});
        assertEquals(List.of("onRecord[1, x]", "onWarning[2, w]", "onBlock[1, 50, 25, [7]]"), calls);
        w.secondaryNS = null;
        w.dispose(true);
    }

    @Test
    void davPropertyCloneKeepsTypeAndLanguageApart() throws Exception {
        DavProperty p = new DavProperty("DAV:", "getetag", 1, "v", "text/plain", "/a");
        p.setLanguage("en");
        DavProperty c = (DavProperty) p.clone();
        c.setValue("w");
        assertEquals("text/plain", field(c, "type"));
        assertEquals("en", field(c, "language"));
        assertEquals("v", field(p, "value"));
        assertEquals("w", field(c, "value"));
    }

    @Test
    void lobStreamStoresAllBytesOnClose() throws IOException {
        Blob b = new Blob("ab".getBytes());
        try (LobOutputStream out = new LobOutputStream(b, true)) {
            out.write('c');
            out.write("de".getBytes());
        }
        assertEquals("abcde", new String(b.getBytes()));
        LobOutputStream out = new LobOutputStream(b, false);
        out.write('x');
        out.close();
        assertEquals("x", new String(b.getBytes()));
        assertThrows(IOException.class, () -> out.write(1));
    }

    @Test
    void chunkCursorWalksRowsOfNineteen() {
        String[] values = new String[38];
        values[8] = "false";
        values[19] = "second";
        ChunkCursor c = new ChunkCursor(new ChunkStatement(values));
        assertTrue(c.nextRow());
        assertFalse(c.isFlagSet());
        assertTrue(c.nextRow());
        assertEquals("second", c.getValue(0));
        assertTrue(c.isFlagSet());
        assertNull(c.getValue(19));
        assertFalse(c.nextRow());
    }

    @Test
    void encodedBodyCharsetFromResultThenClientSettings() {
        HeaderSet h = new HeaderSet();
        EncodedBody body = new EncodedBody(new BodySource(new BodySource(null, "db"), "t"), h, "c", null, null, null);
        assertEquals(StandardCharsets.UTF_8, body.getCharset());
        assertEquals(8, body.getPreferredSize());
        h.values.put(MysqlVariableStore.CLIENT_CHARSET, "latin1");
        assertEquals("windows-1252", body.getCharset().name());
        h.values.put(MysqlVariableStore.RESULT_CHARSET, "utf8mb4");
        h.values.put(MysqlVariableStore.DEFAULT_ENCODING, "ucs2");
        assertEquals(StandardCharsets.UTF_8, body.getCharset());
        assertEquals(4, body.getPreferredSize());
        assertEquals(2, body.getCodedSize());
    }

    static byte[] b64(String s) {
        return Base64.getDecoder().decode(s);
    }

    @Test
    void pssParamsReadAndWriteBack() {
        // openssl genpkey -algorithm RSA-PSS, sha256 / mgf1 sha256 / salt 32: the key's PSS params
        byte[] der = b64("MDSgDzANBglghkgBZQMEAgEFAKEcMBoGCSqGSIb3DQEBCDANBglghkgBZQMEAgEFAKIDAgEg");
        ContainerMessage m = new ContainerMessage();
        m.readFrom(new DerReader(der));
        assertEquals(32, m.maxCount);
        assertEquals("2.16.840.1.101.3.4.2.1", new DerReader(m.primaryFilter.items.get(0).encoded).readObjectIdentifier());
        assertEquals(2, m.secondaryFilter.items.size());
        assertNull(m.rawPayload);
        DerWriter w = new DerWriter();
        m.writeTo(w);
        assertArrayEquals(der, w.toByteArray());
        m.maxCount = 20; // the default is left out
        m.rawPayload = new byte[] {1}; // trailerField [3] INTEGER
        w = new DerWriter();
        m.writeTo(w);
        ContainerMessage back = new ContainerMessage();
        back.readFrom(new DerReader(w.toByteArray()));
        assertEquals(20, back.maxCount);
        assertArrayEquals(new byte[] {1}, back.rawPayload);
    }

    @Test
    void recipientKeyIdentifierWithDateAndOtherAttribute() {
        // openssl asn1parse -genconf: [0] IMPLICIT { OCTET STRING 0102, GeneralizedTime, { OID 1.2.3.4, UTF8 "x" } }
        ProtoRecord r = new ProtoRecord();
        r.mergeFrom(new DerReader(b64("oB8EAgECGA8yMDI0MDEwMTAwMDAwMFowCAYDKgMEDAF4")), 0xa0);
        assertArrayEquals(new byte[] {1, 2}, r.data);
        assertEquals("20240101000000Z", r.date);
        assertEquals(2, r.detail.items.size());
    }

    @Test
    void signedSequenceSplitsIntoThreePartsAndBack() throws CoreException {
        // openssl req -new, EC P-256: a PKCS#10 request (info, algorithm, signature)
        byte[] csr = b64("MIHGMG4CAQAwDDEKMAgGA1UEAwwBYTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABLsgkSV+uk3QBw7vZsM0fazcCK1ei+IVSYndVonRZf+GI+5XXMtXUrpOjKZlv1IctyF9+VV2pQ7OwTckt8uTAxmgADAKBggqhkjOPQQDAgNIADBFAiAa7UYPeJCugINthr4DhJf2lFzbqbqOAnzgX4/yj6EzrAIhAOJ9tTVV+7YmbZnwejiFbebXcdhhqTaPrKCykpzi9Rr2");
        ChainedStreamHandler h = new ChainedStreamHandler();
        assertEquals(csr.length, h.decode(csr, 0));
        assertTrue(h.isDecoded);
        assertEquals(0x30, h.headerEncoder.tag);
        assertEquals(0x03, h.trailerEncoder.tag);
        assertEquals("1.2.840.10045.4.3.2", new DerReader(h.bodyEncoder.content).readObjectIdentifier());
        DerOutputBuffer out = new DerOutputBuffer();
        h.encode(out);
        assertArrayEquals(csr, out.toByteArray());
        assertThrows(CoreException.class, () -> new ChainedStreamHandler().decode(Arrays.copyOf(csr, 100), 0));
    }

    @Test
    void envelopedDataParsesRecipientsAndContentInfo() {
        // openssl cms -encrypt -aes128 -secretkey .. -secretkeyid 0A0B: the EnvelopedData
        ListEntryParser p = new ListEntryParser();
        p.read(new DerReader(b64("MHUCAQIxMqIwAgEEMAQEAgoLMAsGCWCGSAFlAwQBBQQYKJP0Yg2G6+eCZfL2EMAiUpLXlxvlEP00MDwGCSqGSIb3DQEHATAdBglghkgBZQMEAQIEEBvYG6mdytV5143n0MjbiPiAENtDN6q2x15JXtvY88oOzoI=")));
        assertEquals(2, p.version);
        assertNull(p.header);
        assertEquals("1.2.840.113549.1.7.1", p.footer.name);
        assertEquals(16, ((byte[]) p.footer.value.get(0)).length);
        assertNull(p.extra);
        DerReader kek = new DerReader(p.entries.get(0).encoded); // KEKRecipientInfo [2]
        kek.enterTag(0xa2);
        assertEquals(4, kek.readInteger());
        ProtoRecord id = new ProtoRecord();
        id.mergeFrom(kek, 0x30);
        assertArrayEquals(new byte[] {10, 11}, id.data);
        // openssl asn1parse -genconf: with originatorInfo [0] and unprotectedAttrs [1]
        p = new ListEntryParser();
        p.read(new DerReader(b64("MEwCAQKgAqEAMRuiGQIBBDAEBAIKCzALBglghkgBZQMEAQUEAQAwGAYJKoZIhvcNAQcBMAsGCWCGSAFlAwQBBaEMMAoGAyoDBDEDDAF4")));
        assertEquals(1, p.header.items.size());
        assertEquals(1, p.extra.items.size());
    }

    @Test
    void segmentedStreamStoresSegmentsWithChecksums() throws IOException {
        Map<String, ByteArrayOutputStream> got = new TreeMap<>();
        Map<Integer, Long> crcs = new HashMap<>();
        SegmentStorage storage = new SegmentStorage() {
            public OutputStream openSegment(int id, String location) { // its bytes show once it is closed
                return new BufferedOutputStream(got.computeIfAbsent(location, k -> new ByteArrayOutputStream()));
            }

            public void writeSegment(int id, byte[] data, int offset, int length) {
                got.computeIfAbsent("w" + id, k -> new ByteArrayOutputStream()).write(data, offset, length);
            }

            public void setChecksum(int id, long crc) {
                crcs.put(id, crc);
            }
        };
        QueryBuffer q = new QueryBuffer();
        q.segmentIds.addAll(List.of(3, 0, 5));
        SegmentedOutputStream out = new SegmentedOutputStream(q, id -> new SegmentInfo(id, "f" + id), storage);
        out.write('a');
        out.write("bcdefg".getBytes());
        out.close(); // the last segment is partial
        assertEquals("{f0=, f3=abc, f5=defg, w3=abc, w5=defg}", got.toString());
        assertEquals(Map.of(3, 891568578L, 0, 0L, 5, 997035609L), crcs);
        assertEquals(7, out.getPosition());
        assertEquals(7, out.getCount());
    }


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
        XmppClient tls = xmpp("alice@localhost", "secret"); // no TLS here: refused, not sent in the clear
        tls.getOption("UseTls=true");
        assertThrows(XmppRuntimeException.class, () -> tls.sendRaw("<presence/>"));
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
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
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

    @Test
    void xmppServerEventsReachTheHandler() throws Exception {
        String res = "r" + System.nanoTime(), from = "alice@localhost/" + res;
        java.util.concurrent.BlockingQueue<String> events = new java.util.concurrent.LinkedBlockingQueue<>();
        XmppClient bob = new XmppClient(recorder(XmppEventHandler.class, new ArrayList<String>() {
            @Override public boolean add(String call) { return events.add(call); }
        }));
        for (String option : new String[] {"Server=127.0.0.1", "Username=bob@localhost", "Password=secret", "Resource=" + res})
            bob.getOption(option);
        bob.sendRaw("<presence/>");
        XmppClient alice = xmpp("alice@localhost", "secret");
        alice.getOption("Resource=" + res);
        alice.sendRaw("<presence to='bob@localhost/" + res + "'><status>here</status></presence>");
        alice.sendMessage(1, "bob@localhost/" + res, "Greeting", "hi <bob> & co");
        Set<String> expected = new HashSet<>(List.of("onPresence 0 " + from + " here false",
            "onChat " + from + "  chat Greeting 0     hi <bob> & co"));
        while (!expected.isEmpty()) {
            String call = events.poll(20, java.util.concurrent.TimeUnit.SECONDS);
            assertNotNull(call, "missing " + expected);
            expected.remove(call);
        }
        // a second login on the same resource ends bob's stream; bob's next send logs in again
        XmppClient other = xmpp("bob@localhost", "secret");
        other.getOption("Resource=" + res);
        other.sendRaw("<presence/>");
        for (String call = ""; !call.equals("onClose"); assertNotNull(call, "no onClose"))
            call = events.poll(20, java.util.concurrent.TimeUnit.SECONDS);
        bob.sendMessage(1, "bob@localhost/" + res, "", "again");
        for (String call = ""; !call.endsWith(" again"); assertNotNull(call, "no message"))
            call = events.poll(20, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    void xmppTakesDoubleQuotesAndBareGreaterThanFromTheServer() throws Exception {
        java.util.concurrent.BlockingQueue<String> events = new java.util.concurrent.LinkedBlockingQueue<>();
        XmppClient alice = new XmppClient(recorder(XmppEventHandler.class, new ArrayList<String>() {
            @Override public boolean add(String call) { return events.add(call); }
        }));
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            String[][] script = {{"'1.0'>", "<stream:features><mechanism>PLAIN</mechanism></stream:features>"},
                {"</auth>", "<success/>"}, {"'1.0'>", "<stream:features></stream:features>"},
                {"</iq>", "<iq type=\"result\" id=\"bind_1\"></iq>"}, // double quotes, as XML allows
                {"<presence/>", "<message from=\"bob@localhost/x\" type=\"chat\"><body>a > b</body></message>"}};
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
                    Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    for (String[] step : script) { readUntil(in, step[0]); out.write(step[1]); out.flush(); }
                } catch (IOException e) {
                }
            }).start();
            for (String option : new String[] {"Server=127.0.0.1", "Port=" + server.getLocalPort(), "Username=alice@localhost", "Password=secret"})
                alice.getOption(option);
            alice.sendRaw("<presence/>");
            assertEquals("onChat bob@localhost/x  chat  0     a > b", events.poll(20, java.util.concurrent.TimeUnit.SECONDS));
        }
    }

    @Test
    void recipientKeyIdentifierWithOtherAttributeAndNoDate() {
        // [0] IMPLICIT { OCTET STRING 0102, { OID 1.2.3.4, UTF8 "x" } }
        ProtoRecord r = new ProtoRecord();
        r.mergeFrom(new DerReader(b64("oA4EAgECMAgGAyoDBAwBeA==")), 0xa0);
        assertNull(r.date);
        assertEquals(2, r.detail.items.size());
    }
}
