package BrineVel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.junit.jupiter.api.Test;

class CryptoCipherTest {

    static final byte[] DATA = "The quick brown fox jumps over the lazy dog".getBytes();
    static final byte[] KEY = "0123456789abcdef".getBytes();

    static byte[] jdkMac(String alg, byte[] key) throws Exception {
        Mac mac = Mac.getInstance(alg);
        mac.init(new SecretKeySpec(key, alg));
        return mac.doFinal(DATA);
    }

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
        assertEquals(10, digest.transformInto(DATA, 0, 10, copy, 0));
        assertArrayEquals(Arrays.copyOf(DATA, 10), copy);
        assertArrayEquals(Arrays.copyOfRange(DATA, 10, DATA.length), digest.transformSlice(DATA, 10, DATA.length - 10));
        assertArrayEquals(expected, digest.getBuffer());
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
        decryptor.setEncrypting(false);
        assertArrayEquals(plain, decryptor.transformSlice(enc, 0, 24));
    }

    @Test
    void cipherModeStreamIsCbcMac() throws Exception {
        BlockCipher aes = new FipsCryptoProvider().createSymmetricCipher("aes");
        CipherModeStream stream = new CipherModeStream(aes, KEY);
        assertArrayEquals(jdkCbcMac("AES", KEY, 16), stream.transform(DATA));
        for (byte b : DATA)
            stream.writeByte(b);
        stream.transformSlice(DATA, 0, 0);
        assertArrayEquals(jdkCbcMac("AES", KEY, 16), stream.getBuffer());
        byte[] key24 = "0123456789abcdefghijklmn".getBytes();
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
        FipsCryptoProvider f = new FipsCryptoProvider();
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(DATA), f.createHash("SHA-256").transform(DATA));
        KeyedHashAlgorithm mac = f.createMac("HmacSHA256");
        mac.setKey(KEY);
        assertArrayEquals(jdkMac("HmacSHA256", KEY), mac.transform(DATA));
        byte[] nonce = new byte[12];
        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, nonce));
        assertArrayEquals(gcm.doFinal(DATA), f.createSymmetricCipher("aes-gcm").createEncryptor(KEY, nonce).transformSlice(DATA, 0, DATA.length));
        byte[] r1 = new byte[32], r2 = new byte[32];
        RandomNumberGenerator rng = f.createRandom("RNG");
        rng.getBytes(r1);
        rng.getBytes(r2);
        assertFalse(Arrays.equals(r1, r2));
        assertNotNull(((ProviderAsymmetricAlgorithm) f.createAsymmetricCipher("ECDSA")).signature);
        assertNotNull(((ProviderAsymmetricAlgorithm) f.createAsymmetricCipher("ecdh")).keyAgreement);
    }

    @Test
    void fipsProviderRefusesUnknownAndWeakNames() {
        FipsCryptoProvider f = new FipsCryptoProvider();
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
        EcPrivateKeyImpl key = new EcPrivateKeyImpl(jdk.getS(), pub.getW().getAffineX(), pub.getW().getAffineY(), jdk.getParams(), "P-256");
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key);
        signer.update(DATA);
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(pub);
        verifier.update(DATA);
        assertTrue(verifier.verify(signer.sign()));

        org.bouncycastle.asn1.sec.ECPrivateKey sec1 = org.bouncycastle.asn1.sec.ECPrivateKey.getInstance(key.getEncoded());
        assertEquals(jdk.getS(), sec1.getKey());
        assertEquals(new ASN1ObjectIdentifier("1.2.840.10045.3.1.7"), sec1.getParameters());
        byte[] point = sec1.getPublicKey().getBytes();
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
}
