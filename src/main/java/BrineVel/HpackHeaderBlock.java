package BrineVel;

import java.io.ByteArrayOutputStream;

/**
 * Writes an EC private key blob (RFC 5915 ECPrivateKey: version 1, private value, [0] curve, [1] public point).
 */
class HpackHeaderBlock
{
  EcPrivateKeyFields keyFields;

  public byte[] encode()
  {
    EcPrivateKeyFields k = this.keyFields;
    return der(0x30, der(0x02, new byte[] { 1 }), der(0x04, k.privateKey), der(0xA0, der(0x06, k.curveOid)),
      der(0xA1, der(0x03, new byte[] { 0, 4 }, k.publicX, k.publicY)));
  }

  private static byte[] der(int tag, byte[]... parts)
  {
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    for (byte[] part : parts)
      content.writeBytes(part);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(tag);
    if (content.size() > 127)
      out.write(0x81);
    out.write(content.size());
    out.writeBytes(content.toByteArray());
    return out.toByteArray();
  }
}
