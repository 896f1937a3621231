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
}
