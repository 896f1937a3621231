/*
 * Blocks are 8 bytes, keys 16 bytes, schedules 52 16-bit subkeys; expandKey builds the encryption
 * schedule, invertKey derives the decryption one, and cipherBlock applies either in place.
 */
package BrineVel;

import java.math.BigInteger;

/**
 * The IDEA block function (8.5 rounds, multiplication modulo 65537) and its key schedule.
 */
class IdeaCore
{
  static void expandKey(byte[] key, short[] subkeys)
  {
    for (int j = 0; j < 52; j++)
    {
      // Subkey j takes 16 bits from this bit offset, the key rotated 25 bits per group of 8; j=8
      // gives 25, so bytes 3..5 are read and shifted right 7.
      int bit = (j / 8 * 25 + j % 8 * 16) % 128;
      int b = bit / 8;
      int v = (key[b] & 0xff) << 16 | (key[(b + 1) % 16] & 0xff) << 8 | key[(b + 2) % 16] & 0xff;
      subkeys[j] = (short)(v >> (8 - bit % 8));
    }
  }

  static void invertKey(short[] ek, short[] dk)
  {
    for (int r = 0; r < 9; r++)
    {
      int e = 48 - 6 * r;
      int d = 6 * r;
      int swap = r == 0 || r == 8 ? 0 : 1;
      dk[d] = inverse(ek[e]);
      dk[d + 1 + swap] = (short)-ek[e + 1];
      dk[d + 2 - swap] = (short)-ek[e + 2];
      dk[d + 3] = inverse(ek[e + 3]);
      if (r < 8)
      {
        dk[d + 4] = ek[e - 2];
        dk[d + 5] = ek[e - 1];
      }
    }
  }

  static void cipherBlock(byte[] block, short[] k)
  {
    int[] x = new int[4];
    for (int i = 0; i < 4; i++)
      x[i] = (block[2 * i] & 0xff) << 8 | block[2 * i + 1] & 0xff;
    for (int r = 0; r < 48; r += 6)
    {
      int x1 = mul(x[0], k[r]);
      int x2 = x[1] + k[r + 1] & 0xffff;
      int x3 = x[2] + k[r + 2] & 0xffff;
      int x4 = mul(x[3], k[r + 3]);
      int t0 = mul(x1 ^ x3, k[r + 4]);
      int t1 = mul(t0 + (x2 ^ x4) & 0xffff, k[r + 5]);
      t0 = t0 + t1 & 0xffff;
      x[0] = x1 ^ t1;
      x[1] = x3 ^ t1;
      x[2] = x2 ^ t0;
      x[3] = x4 ^ t0;
    }
    // These additions are not masked; the byte casts below keep only the low 16 bits.
    int[] y = { mul(x[0], k[48]), x[2] + k[49], x[1] + k[50], mul(x[3], k[51]) };
    for (int i = 0; i < 4; i++)
    {
      block[2 * i] = (byte)(y[i] >> 8);
      block[2 * i + 1] = (byte)y[i];
    }
  }

  private static int mul(int a, int k)
  {
    // 0 stands for 65536, and the mask turns a result of 65536 back to 0; mul(0,0) is 65536·65536
    // mod 65537 = 1.
    long x = a == 0 ? 65536 : a;
    long y = (k & 0xffff) == 0 ? 65536 : k & 0xffff;
    return (int)(x * y % 65537) & 0xffff;
  }

  private static short inverse(short k)
  {
    int v = k & 0xffff;
    return (short)BigInteger.valueOf(v == 0 ? 65536 : v).modInverse(BigInteger.valueOf(65537)).intValue();
  }
}
