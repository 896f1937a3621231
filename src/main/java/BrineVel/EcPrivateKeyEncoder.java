package BrineVel;

/**
 * Writes an EC private key blob (RFC 5915 ECPrivateKey: version 1, private value, [0] curve, [1] public point).
 */
class EcPrivateKeyEncoder
{
  EcPrivateKeyFields keyFields;

  /**
   * Yields SEQUENCE { INTEGER 1, OCTET STRING key, [0] { OID }, [1] { BIT STRING } }. Each
   * endSequence closes the innermost open tag.
   */
  public byte[] encode()
  {
    EcPrivateKeyFields k = this.keyFields;
    DerWriter w = new DerWriter();
    w.beginSequence();
    w.writeInteger(1);
    w.writeTaggedBytes(0x04, k.privateKey);
    w.beginTag(0xA0);
    // curveOid must already hold the encoded OID content bytes, not dotted text.
    w.writeTaggedBytes(0x06, k.curveOid);
    w.endSequence();
    w.beginTag(0xA1);
    w.beginTag(0x03);
    // 0 is the BIT STRING's unused-bit count and 4 marks an uncompressed point. X and Y follow as
    // given, unpadded.
    w.writeElement(new byte[] { 0, 4 });
    w.writeElement(k.publicX);
    w.writeElement(k.publicY);
    w.endSequence();
    w.endSequence();
    w.endSequence();
    return w.toByteArray();
  }
}
