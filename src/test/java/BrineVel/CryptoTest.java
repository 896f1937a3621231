package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CryptoTest {

    // openssl req -x509, EC P-256, serial 0x1234, CN=Brine CA, O=BrineVel, basicConstraints critical CA:TRUE
    static final String CERT = "MIIBkDCCATWgAwIBAgICEjQwCgYIKoZIzj0EAwIwJjERMA8GA1UEAwwIQnJpbmUgQ0ExETAPBgNVBAoMCEJyaW5lVmVsMB4XDTI2MTIxMDE1NTg1MFoXDTM2MTIwNzE1NTg1MFowJjERMA8GA1UEAwwIQnJpbmUgQ0ExETAPBgNVBAoMCEJyaW5lVmVsMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAETK4MAo6owWZiVOQ6nHe0TOfq4WXtOL2rXsAFDex4Ppi+bx9B/j3NAE0cvZ5xkwqnDJRJQ8l28e0QGGkF9GR+BqNTMFEwHQYDVR0OBBYEFMCpDfa2G5uf9pXR9x8xYGCFvR0iMB8GA1UdIwQYMBaAFMCpDfa2G5uf9pXR9x8xYGCFvR0iMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSQAwRgIhAMCvPYW+ZwiliG4mzqeYAZJh0UPJfLTJDf4sOwpmfpEtAiEAtNzSTKPhCsrz9HbP+4qUOdUV4urSfOB//zI+FwxvkdY=";
    // openssl ocsp -index (serial 1234 revoked 2026-12-01, keyCompromise) -resp_no_certs -ndays 7
    static final String OCSP = "MIIBLwoBAKCCASgwggEkBgkrBgEFBQcwAQEEggEVMIIBETCBuKEoMCYxETAPBgNVBAMMCEJyaW5lIENBMREwDwYDVQQKDAhCcmluZVZlbBgPMjAyNjEyMTAxNTU4NTRaMHsweTA7MAkGBSsOAwIaBQAEFD/o0Ok+cIle5lvo3c5MIA+P4QXTBBTAqQ32thubn/aV0fcfMWBghb0dIgICEjShFhgPMjAyNjEyMDEwMDAwMDBaoAMKAQEYDzIwMjYxMjEwMTU1ODU0WqARGA8yMDI2MTIxNzE1NTg1NFowCgYIKoZIzj0EAwIDSAAwRQIgB1wusqxbidtvAugsNwP5Ptl/L453hfD7M1R5TVtTUT0CIQCOYVb9z8CqECbUBVOFZN6PFd7GjfvwPs772TScnuHK3A==";

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    static X509Certificate cert() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT)));
    }

    @Test
    void ocspResponseParsed() {
        DerReader r = new DerReader(Base64.getDecoder().decode(OCSP));
        r.enterSequence();
        assertEquals(0, r.readInteger()); // responseStatus successful
        r.enterTag(0xA0);
        OcspResponse resp = new OcspResponse();
        resp.parse(r);
        assertEquals("1.3.6.1.5.5.7.48.1.1", resp.responseType);
        BasicOcspResponse tbs = resp.responseBody.tbsResponseData;
        assertEquals(0, tbs.responderType);
        assertEquals(2, tbs.responderName.items.size());
        assertEquals("20261210155854Z", tbs.producedAt);
        assertEquals(1, tbs.responses.size());
        SingleResponse single = tbs.responses.get(0);
        assertEquals(1, single.status);
        assertEquals("20261201000000Z", single.revocationTime);
        assertEquals("20261217155854Z", single.nextUpdate);
        assertArrayEquals(hex("02021234"), single.certId.items.get(3).encoded);
        assertEquals(72, resp.responseBody.signature.length);
        assertFalse(r.hasMore());
    }

    @Test
    void ocspRejectsOtherTypesAndKeyHashResponder() {
        // ResponseBytes with id-pkix-ocsp-nonce as type
        ProtocolException e = assertThrows(ProtocolException.class,
            () -> new OcspResponse().parse(new DerReader(hex("300D 0609 2B0601050507300102 0400"))));
        assertTrue(e.getMessage().contains("1.3.6.1.5.5.7.48.1.2"));
        // ResponseData with byKey [2] responder, no responses
        BasicOcspResponse tbs = new BasicOcspResponse();
        tbs.decode(new DerReader(hex("3019 A204 0402ABCD 180F 32303236313231303135353835345A 3000")));
        assertArrayEquals(hex("ABCD"), tbs.responderKeyHash);
        assertNull(tbs.responderName);
        assertThrows(ProtocolException.class, () -> new BasicOcspResponse().decode(new DerReader(hex("3003 A30100"))));
    }

    @Test
    void tbsCertificateDecodedAndEncodedAgain() throws Exception {
        byte[] tbs = cert().getTBSCertificate();
        CertificateFields fields = new CertificateFields();
        fields.decode(new DerReader(tbs));
        assertEquals(2, fields.version);
        assertArrayEquals(hex("1234"), fields.serialNumber);
        assertEquals(3, fields.extensions.size());
        assertEquals("2.5.29.19", fields.extensions.get(2).id);
        assertTrue(fields.extensions.get(2).critical);
        assertFalse(fields.extensions.get(0).critical);
        ProtoWriter w = new ProtoWriter();
        fields.encode(w);
        assertArrayEquals(tbs, w.toByteArray());
        // basicConstraints value read as the cA flag and path length
        TrackedFlags flags = new TrackedFlags();
        flags.readFields(new DerReader(fields.extensions.get(2).value));
        assertTrue(flags.isEnabled);
        assertEquals(-1, flags.priority);
    }

    @Test
    void subjectPublicKeyInfoRoundTrip() throws Exception {
        byte[] spki = KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic().getEncoded();
        SerializableState a = new SerializableState();
        a.readFrom(new DerReader(spki));
        ProtoWriter w = new ProtoWriter();
        a.writeTo(w);
        assertArrayEquals(spki, w.toByteArray());
        SerializableState b = new SerializableState();
        b.readFrom(new DerReader(w.toByteArray()));
        assertEquals(a, b);
        b.payload = new byte[] { 0 };
        assertNotEquals(a, b);
    }

    @Test
    void trackedFlagsWithPathLength() {
        TrackedFlags flags = new TrackedFlags();
        flags.readFields(new DerReader(hex("3006 0101FF 020103")));
        assertTrue(flags.isEnabled);
        assertEquals(3, flags.priority);
    }

    @Test
    void passwordRecipientInfoRead() {
        BinaryRecord pwri = new BinaryRecord();
        pwri.read(new DerReader(hex("A360020100A01B06092A864886F70D01050C300E04080001020304050607020208003"
            + "02C060B2A864886F70D0109100309301D06096086480165030401020410101112131415161718191A1B1C1D1E1F"
            + "0410202122232425262728292A2B2C2D2E2F")), 0xA3);
        assertEquals(0, pwri.length);
        assertEquals(2, pwri.optionalBlock.items.size());
        assertArrayEquals(hex("06092A864886F70D01050C"), pwri.optionalBlock.items.get(0).encoded);
        assertArrayEquals(hex("060B2A864886F70D0109100309"), pwri.block.items.get(0).encoded);
        assertEquals(16, pwri.payload.length);
        assertEquals(0x20, pwri.payload[0]);
        assertThrows(ProtocolException.class, () -> new BinaryRecord().read(new DerReader(hex("A0020500")), 0xA3));
    }

    @Test
    void signerIdentifierChoices() {
        TaggedValue ski = new TaggedValue();
        ski.parse(new DerReader(hex("8003 C0A90D")));
        assertArrayEquals(hex("C0A90D"), ski.rawValue);
        assertNull(ski.value);
        byte[] issuerAndSerial = hex("3012 300D310B300906035504030C024341 020112");
        TaggedValue ias = new TaggedValue();
        ias.parse(new DerReader(issuerAndSerial));
        assertArrayEquals(issuerAndSerial, ias.value.encoded);
    }

    @Test
    void certificateSetDecodedAndEncoded() throws Exception {
        DerOutputBuffer set = new DerOutputBuffer();
        set.write(cert().getEncoded());
        set.write(cert().getEncoded());
        set.wrapWithTag(0x31);
        SequenceValue certs = new SequenceValue();
        certs.decode(new DerReader(set.toByteArray()));
        assertEquals(2, certs.elements.size());
        DerOutputBuffer out = new DerOutputBuffer();
        certs.encode(out);
        assertArrayEquals(set.toByteArray(), out.toByteArray());
        certs.elements.add(new SequenceValue());
        assertThrows(ProtocolException.class, () -> certs.encode(new DerOutputBuffer()));
    }

    @Test
    void explicitTagWrapsDelegate() throws Exception {
        TaggedField inner = new TaggedField();
        inner.tag = 4;
        inner.content = hex("010203");
        DelegatingTaggedField outer = new DelegatingTaggedField();
        outer.delegate = inner;
        DerOutputBuffer out = new DerOutputBuffer();
        outer.encode(out);
        byte[] der = hex("A005 0403010203 FF");
        assertArrayEquals(java.util.Arrays.copyOf(der, 7), out.toByteArray());

        DelegatingTaggedField decoded = new DelegatingTaggedField();
        assertEquals(7, decoded.decode(der, 0));
        assertTrue(decoded.isNull);
        assertArrayEquals(hex("010203"), decoded.delegate.content);

        TaggedField typed = new TaggedField();
        typed.tag = 4;
        assertEquals(7, new DelegatingTaggedField().decodeWithDelegate(der, 0, typed));
        assertArrayEquals(hex("010203"), typed.content);
        assertThrows(CoreException.class, () -> new DelegatingTaggedField(0xA1).decode(der, 0));
        assertThrows(CoreException.class, () -> new DelegatingTaggedField().decode(hex("A0050403"), 0));
    }
}
