package BrineVel;

import java.util.HexFormat;

/**
 * The parts of an EC private key blob: the curve, the private value and the public point, each padded to the field size.
 */
class EcPrivateKeyFields
{
  byte[] privateKey;
  byte[] publicX;
  byte[] publicY;
  byte[] curveOid;
  private int fieldSize;

  public void setCurveName(String name)
  {
    switch (name.toLowerCase())
    {
      case "secp256r1": case "p-256":
        setCurve("2A8648CE3D030107", 32);
        break;
      case "secp384r1": case "p-384":
        setCurve("2B81040022", 48);
        break;
      case "secp521r1": case "p-521":
        setCurve("2B81040023", 66);
        break;
      default:
        throw new IllegalArgumentException("Unsupported curve: " + name);
    }
  }

  private void setCurve(String oid, int size)
  {
    this.curveOid = HexFormat.of().parseHex(oid);
    this.fieldSize = size;
  }

  public int getFieldSize()
  {
    return this.fieldSize;
  }

  static byte[] pad(byte[] src, int size)
  {
    byte[] out = new byte[size];
    int n = Math.min(src.length, size);
    System.arraycopy(src, src.length - n, out, size - n, n);
    return out;
  }
}
