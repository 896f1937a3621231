package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

class CryptoTest {

    // openssl req -x509, EC P-256, serial 0x1234, CN=Brine CA, O=BrineVel, basicConstraints critical CA:TRUE
    static final String CERT = "MIIBkDCCATWgAwIBAgICEjQwCgYIKoZIzj0EAwIwJjERMA8GA1UEAwwIQnJpbmUgQ0ExETAPBgNVBAoMCEJyaW5lVmVsMB4XDTI2MTIxMDE1NTg1MFoXDTM2MTIwNzE1NTg1MFowJjERMA8GA1UEAwwIQnJpbmUgQ0ExETAPBgNVBAoMCEJyaW5lVmVsMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAETK4MAo6owWZiVOQ6nHe0TOfq4WXtOL2rXsAFDex4Ppi+bx9B/j3NAE0cvZ5xkwqnDJRJQ8l28e0QGGkF9GR+BqNTMFEwHQYDVR0OBBYEFMCpDfa2G5uf9pXR9x8xYGCFvR0iMB8GA1UdIwQYMBaAFMCpDfa2G5uf9pXR9x8xYGCFvR0iMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSQAwRgIhAMCvPYW+ZwiliG4mzqeYAZJh0UPJfLTJDf4sOwpmfpEtAiEAtNzSTKPhCsrz9HbP+4qUOdUV4urSfOB//zI+FwxvkdY=";
    // openssl ocsp -index (serial 1234 revoked 2026-12-01, keyCompromise) -resp_no_certs -ndays 7
    static final String OCSP = "MIIBLwoBAKCCASgwggEkBgkrBgEFBQcwAQEEggEVMIIBETCBuKEoMCYxETAPBgNVBAMMCEJyaW5lIENBMREwDwYDVQQKDAhCcmluZVZlbBgPMjAyNjEyMTAxNTU4NTRaMHsweTA7MAkGBSsOAwIaBQAEFD/o0Ok+cIle5lvo3c5MIA+P4QXTBBTAqQ32thubn/aV0fcfMWBghb0dIgICEjShFhgPMjAyNjEyMDEwMDAwMDBaoAMKAQEYDzIwMjYxMjEwMTU1ODU0WqARGA8yMDI2MTIxNzE1NTg1NFowCgYIKoZIzj0EAwIDSAAwRQIgB1wusqxbidtvAugsNwP5Ptl/L453hfD7M1R5TVtTUT0CIQCOYVb9z8CqECbUBVOFZN6PFd7GjfvwPs772TScnuHK3A==";

    /**
     * Spaces only group bytes for reading; they are stripped before parsing.
     */
    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    static X509Certificate cert() throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERT)));
    }

    @Test
    void ocspResponseParsed() {
        // The outer response is a SEQUENCE of status and a [0] explicit ResponseBytes, which
        // OcspResponse parses.
        DerReader r = new DerReader(Base64.getDecoder().decode(OCSP));
        r.enterSequence();
        assertEquals(0, r.readInteger()); // responseStatus successful
        r.enterTag(0xA0);
        OcspResponse resp = new OcspResponse();
        resp.parse(r);
        assertEquals("1.3.6.1.5.5.7.48.1.1", resp.responseType);
        ResponseData tbs = resp.responseBody.tbsResponseData;
        // Version 0 is the default v1.
        assertEquals(0, tbs.version);
        // One item per RDN of the responder name: CN and O.
        assertEquals(2, tbs.responderName.items.size());
        assertEquals("20261210155854Z", tbs.producedAt);
        assertEquals(1, tbs.responses.size());
        SingleResponse single = tbs.responses.get(0);
        // Status 1 is the revoked choice, so revocationTime is set.
        assertEquals(1, single.status);
        assertEquals("20261201000000Z", single.revocationTime);
        assertEquals("20261217155854Z", single.nextUpdate);
        // CertID's fourth item is the serial, kept with its INTEGER tag and length.
        assertArrayEquals(hex("02021234"), single.certId.items.get(3).encoded);
        assertEquals(72, resp.responseBody.signature.length);
        // The parse must consume the whole response.
        assertFalse(r.hasMore());
    }

    /**
     * Only the basic response type is accepted, and the error names the type found. A responder
     * choice other than [1] name or [2] key hash fails.
     */
    @Test
    void ocspRejectsOtherTypesAndKeyHashResponder() {
        // ResponseBytes with id-pkix-ocsp-nonce as type
        ProtocolException e = assertThrows(ProtocolException.class,
            () -> new OcspResponse().parse(new DerReader(hex("300D 0609 2B0601050507300102 0400"))));
        assertTrue(e.getMessage().contains("1.3.6.1.5.5.7.48.1.2"));
        // ResponseData with byKey [2] responder, no responses
        ResponseData tbs = new ResponseData();
        tbs.decode(new DerReader(hex("3019 A204 0402ABCD 180F 32303236313231303135353835345A 3000")));
        assertArrayEquals(hex("ABCD"), tbs.responderKeyHash);
        // With a key-hash responder, the name stays null.
        assertNull(tbs.responderName);
        assertThrows(ProtocolException.class, () -> new ResponseData().decode(new DerReader(hex("3003 A30100"))));
    }

    @Test
    void tbsCertificateDecodedAndEncodedAgain() throws Exception {
        byte[] tbs = cert().getTBSCertificate();
        CertificateFields fields = new CertificateFields();
        fields.decode(new DerReader(tbs));
        // Version 2 is how v3 is encoded.
        assertEquals(2, fields.version);
        assertArrayEquals(hex("1234"), fields.serialNumber);
        assertEquals(3, fields.extensions.size());
        assertEquals("2.5.29.19", fields.extensions.get(2).id);
        assertTrue(fields.extensions.get(2).critical);
        assertFalse(fields.extensions.get(0).critical);
        DerWriter w = new DerWriter();
        fields.encode(w);
        assertArrayEquals(tbs, w.toByteArray());
        // basicConstraints value read as the cA flag and path length
        TrackedFlags flags = new TrackedFlags();
        flags.readFields(new DerReader(fields.extensions.get(2).value));
        assertTrue(flags.isEnabled);
        // -1 means no path length was present.
        assertEquals(-1, flags.priority);
    }

    @Test
    void subjectPublicKeyInfoRoundTrip() throws Exception {
        byte[] spki = KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic().getEncoded();
        SubjectPublicKeyInfo a = new SubjectPublicKeyInfo();
        a.readFrom(new DerReader(spki));
        DerWriter w = new DerWriter();
        a.writeTo(w);
        assertArrayEquals(spki, w.toByteArray());
        SubjectPublicKeyInfo b = new SubjectPublicKeyInfo();
        b.readFrom(new DerReader(w.toByteArray()));
        assertEquals(a, b);
        b.subjectPublicKey = new byte[] { 0 };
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
        PasswordRecipientInfo pwri = new PasswordRecipientInfo();
        pwri.read(new DerReader(hex("A360020100A01B06092A864886F70D01050C300E04080001020304050607020208003"
            + "02C060B2A864886F70D0109100309301D06096086480165030401020410101112131415161718191A1B1C1D1E1F"
            + "0410202122232425262728292A2B2C2D2E2F")), 0xA3);
        assertEquals(0, pwri.version);
        assertEquals(2, pwri.keyDerivationAlgorithm.items.size());
        assertArrayEquals(hex("06092A864886F70D01050C"), pwri.keyDerivationAlgorithm.items.get(0).encoded);
        assertArrayEquals(hex("060B2A864886F70D0109100309"), pwri.keyEncryptionAlgorithm.items.get(0).encoded);
        // The 16-byte OCTET STRING after the two algorithm identifiers.
        assertEquals(16, pwri.encryptedKey.length);
        assertEquals(0x20, pwri.encryptedKey[0]);
        assertThrows(ProtocolException.class, () -> new PasswordRecipientInfo().read(new DerReader(hex("A0020500")), 0xA3));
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
        CertificateSet certs = new CertificateSet();
        certs.decode(new DerReader(set.toByteArray()));
        assertEquals(2, certs.elements.size());
        DerOutputBuffer out = new DerOutputBuffer();
        certs.encode(out);
        assertArrayEquals(set.toByteArray(), out.toByteArray());
        certs.elements.add(new CertificateSet());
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
        assertTrue(decoded.isDecoded);
        assertArrayEquals(hex("010203"), decoded.delegate.content);

        TaggedField typed = new TaggedField();
        typed.tag = 4;
        assertEquals(7, new DelegatingTaggedField().decodeWithDelegate(der, 0, typed));
        assertArrayEquals(hex("010203"), typed.content);
        assertThrows(CoreException.class, () -> new DelegatingTaggedField(0xA1).decode(der, 0));
        assertThrows(CoreException.class, () -> new DelegatingTaggedField().decode(hex("A0050403"), 0));
    }


    static final byte[] DATA = "The quick brown fox jumps over the lazy dog".getBytes();
    static final byte[] KEY = "0123456789abcdef".getBytes();

    static byte[] jdkMac(String alg, byte[] key) throws Exception {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(key, alg));
        return mac.doFinal(DATA);
    }

    /**
     * Zero IV and zero padding to whole blocks; the last cipher block is the CBC-MAC. The 43 data
     * bytes pad to (43+15)/16*16 = 48 for AES and 48 for 8-byte blocks.
     */
    static byte[] jdkCbcMac(String alg, byte[] key, int block) throws Exception {
        Cipher c = Cipher.getInstance(alg + "/CBC/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg), new IvParameterSpec(new byte[block]));
        byte[] out = c.doFinal(Arrays.copyOf(DATA, (DATA.length + block - 1) / block * block));
        return Arrays.copyOfRange(out, out.length - block, out.length);
    }

    @Test
    void sha224AndSha384DigestOrHmac() throws Exception {
        assertArrayEquals(MessageDigest.getInstance("SHA-224").digest(DATA), new Sha224Digest().transform(DATA));
        assertArrayEquals(MessageDigest.getInstance("SHA-384").digest(DATA), new Sha384Digest().transform(DATA));
        assertArrayEquals(jdkMac("HmacSHA224", KEY), new Sha224Digest(KEY).transform(DATA));
        assertArrayEquals(jdkMac("HmacSHA384", KEY), new Sha384Digest(KEY).transform(DATA));
    }

    @Test
    void bufferedTransformFeedsChunksAndStreams() throws Exception {
        byte[] expected = MessageDigest.getInstance("SHA-384").digest(DATA);
        Sha384Digest digest = new Sha384Digest();
        byte[] copy = new byte[10];
        // transformInto copies the input to the output and feeds the hash. The final slice returns
        // its input and finishes the hash into getBuffer.
        assertEquals(10, digest.transformInto(DATA, 0, 10, copy, 0));
        assertArrayEquals(Arrays.copyOf(DATA, 10), copy);
        assertArrayEquals(Arrays.copyOfRange(DATA, 10, DATA.length), digest.transformSlice(DATA, 10, DATA.length - 10));
        assertArrayEquals(expected, digest.getBuffer());
        // The same instance is reused after finishing, so finishing must reset its state.
        assertArrayEquals(expected, digest.transformStream(new ByteArrayInputStream(DATA)));
        assertArrayEquals(expected, digest.transformRange(DATA, 0, DATA.length));
    }

    @Test
    void ideaCbcSpecVectorAndDecryptBack() throws Exception {
        HexFormat hex = HexFormat.of();
        byte[] key = hex.parseHex("00010002000300040005000600070008");
        byte[] plain = hex.parseHex("0000000100020003" + "0004000500060007");
        // CBC with PKCS7 padding: a full pad block follows the two data blocks
        byte[] enc = new IdeaCbcEngine(key, new byte[8], 8, 1, 2).transformSlice(plain, 0, 16);
        assertEquals("11fbed2b01986de5", hex.formatHex(enc, 0, 8));
        assertEquals(24, enc.length);
        IdeaCbcEngine decryptor = new IdeaCbcEngine(key, new byte[8], 8, 1, 2);
        // With the same key and IV, decrypting removes the pad block.
        decryptor.setEncrypting(false);
        assertArrayEquals(plain, decryptor.transformSlice(enc, 0, 24));
    }

    @Test
    void cipherModeStreamIsCbcMac() throws Exception {
        BlockCipher aes = new FipsCryptoProvider().createSymmetricCipher("aes");
        CipherModeStream stream = new CipherModeStream(aes, KEY);
        assertArrayEquals(jdkCbcMac("AES", KEY, 16), stream.transform(DATA));
        // Byte-by-byte input closed by an empty final slice must give the same MAC as one
        // transform call.
        for (byte b : DATA)
            stream.writeByte(b);
        stream.transformSlice(DATA, 0, 0);
        assertArrayEquals(jdkCbcMac("AES", KEY, 16), stream.getBuffer());
        byte[] key24 = "0123456789abcdefghijklmn".getBytes();
        // A global switch. It is reset in finally so other tests still see 3DES refused.
        SharedConstants.TRIPLE_DES_ALLOWED = true;
        try {
            BlockCipher des = new FipsCryptoProvider().createSymmetricCipher("3des");
            assertArrayEquals(jdkCbcMac("DESede", key24, 8), new CipherModeStream(des, key24).transform(DATA));
        } finally {
            SharedConstants.TRIPLE_DES_ALLOWED = false;
        }
    }

    @Test
    void fipsProviderCreatesAlgorithms() throws Exception {
        // Algorithm names are matched without regard to case ("ecdh", "ECDSA").
        FipsCryptoProvider f = new FipsCryptoProvider();
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(DATA), f.createHash("SHA-256").transform(DATA));
        KeyedHashAlgorithm mac = f.createMac("HmacSHA256");
        mac.setKey(KEY);
        assertArrayEquals(jdkMac("HmacSHA256", KEY), mac.transform(DATA));
        byte[] nonce = new byte[12];
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        // GCM with a zero 12-byte nonce and a 128-bit tag; the tag is appended to the ciphertext.
        gcm.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, nonce));
        assertArrayEquals(gcm.doFinal(DATA), f.createSymmetricCipher("aes-gcm").createEncryptor(KEY, nonce).transformSlice(DATA, 0, DATA.length));
        byte[] r1 = new byte[32], r2 = new byte[32];
        RandomNumberGenerator rng = f.createRandom("RNG");
        rng.getBytes(r1);
        rng.getBytes(r2);
        // Two draws of 32 random bytes must differ.
        assertFalse(Arrays.equals(r1, r2));
        assertNotNull(((ProviderAsymmetricAlgorithm) f.createAsymmetricCipher("ECDSA")).signature);
        assertNotNull(((ProviderAsymmetricAlgorithm) f.createAsymmetricCipher("ecdh")).keyAgreement);
    }

    @Test
    void fipsProviderRefusesUnknownAndWeakNames() {
        FipsCryptoProvider f = new FipsCryptoProvider();
        // The message format is fixed, including the quotes around the name.
        assertEquals("Hash algorithm \"MD5\" is not supported in FIPS compliance mode.",
            assertThrows(CryptoException.class, () -> f.createHash("MD5")).getMessage());
        assertThrows(CryptoException.class, () -> f.createHash("sha3-256"));
        assertThrows(CryptoException.class, () -> f.createMac("hmacmd5"));
        assertThrows(CryptoException.class, () -> f.createRandom("default"));
        assertThrows(CryptoException.class, () -> f.createAsymmetricCipher("ed25519"));
        assertThrows(CryptoException.class, () -> f.createSymmetricCipher("3des"));
        assertThrows(CryptoException.class, () -> f.createSymmetricCipher("blowfish"));
    }

    @Test
    void ecPrivateKeySignsAndEncodesSec1() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
        gen.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = gen.generateKeyPair();
        ECPrivateKey jdk = (ECPrivateKey) pair.getPrivate();
        ECPublicKey pub = (ECPublicKey) pair.getPublic();
        // Built from the JDK key's scalar and public point, so the JDK verifier must accept its
        // signature.
        EcPrivateKeyImpl key = new EcPrivateKeyImpl(jdk.getS(), pub.getW().getAffineX(), pub.getW().getAffineY(), jdk.getParams(), "P-256");
        Signature signer = ((ProviderAsymmetricAlgorithm) new FipsCryptoProvider().createAsymmetricCipher("ecdsa")).signature;
        signer.initSign(key);
        signer.update(DATA);
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(pub);
        verifier.update(DATA);
        assertTrue(verifier.verify(signer.sign()));

        org.bouncycastle.asn1.sec.ECPrivateKey sec1 = org.bouncycastle.asn1.sec.ECPrivateKey.getInstance(key.getEncoded());
        assertEquals(jdk.getS(), sec1.getKey());
        // The SEC1 encoding names the curve by its P-256 OID.
        assertEquals(new ASN1ObjectIdentifier("1.2.840.10045.3.1.7"), sec1.getParameters());
        byte[] point = sec1.getPublicKey().getBytes();
        // An uncompressed point is 65 bytes: 0x04, then 32 bytes of X and 32 of Y, so Y sits at
        // 33..65.
        assertEquals(65, point.length);
        assertEquals(pub.getW().getAffineY(), new BigInteger(1, Arrays.copyOfRange(point, 33, 65)));
    }

    @Test
    void edDsaSpecAcceptsOnlyItsVariants() throws Exception {
        assertEquals(6, new EdDsaParameterSpec(6).getAlgorithm());
        assertEquals("Invalid EdDSA algorithm.", assertThrows(CoreException.class, () -> new EdDsaParameterSpec(7)).getMessage());
        assertInstanceOf(java.security.spec.KeySpec.class, new KeyMaterialSpec(KEY, new KeyParameters()));
    }

    @Test
    void binaryValueCopiesDataAndIntBitsTakesHighWord() throws Exception {
        byte[] data = { 1, 2 };
        BinaryValue value = new BinaryValue("image/png", new byte[0], true);
        value.setData(data);
        data[0] = 9;
        BinaryValue copy = (BinaryValue) value.clone();
        assertArrayEquals(new byte[] { 1, 2 }, copy.getData());
        assertEquals("image/png", copy.getContentType());
        assertEquals(0x1234, IntBits.highWord(0x12345678));
        assertEquals(0xffff, IntBits.highWord(-1));
    }

    @Test
    void slotPoolReusesReleasedSlots() {
        SlotPool pool = new SlotPool();
        assertEquals(0, pool.acquire());
        assertEquals(1, pool.acquire());
        pool.release(0);
        assertEquals(List.of("0"), pool.drainDone());
        assertEquals(List.of(), pool.drainDone());
        assertEquals(2, pool.acquire());
        pool.reclaim();
        assertEquals(0, pool.acquire());
        assertThrows(ConnectorException.class, () -> pool.release(3));
        pool.clear();
        assertEquals(0, pool.acquire());
    }

    @Test
    void cbcMacOfTwoBlockFinalSliceIsLastBlock() throws Exception {
        // PKCS7 padding on 16 bytes adds a whole block
        byte[] key = hex("000102030405060708090a0b0c0d0e0f");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] mac = new CipherModeStream(new FipsCryptoProvider().createSymmetricCipher("aes"), key, new byte[16], 64, 2).transform(key);
        assertArrayEquals(Arrays.copyOfRange(c.doFinal(key), 16, 32), mac);
    }
}
