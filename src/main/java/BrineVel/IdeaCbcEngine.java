/*
 * Implements a block cipher engine that precomputes a 52-entry key schedule and its inverse.
 * processBlock then transforms the work buffer with whichever schedule matches the current
 * direction.
 */
package BrineVel;

class IdeaCbcEngine
  extends BlockCipherEngine
{
  private short[] subkeys = new short[52];
  private short[] inverse = new short[52];
  
  IdeaCbcEngine(byte[] key, byte[] iv, int ivLength, int cipherMode, int paddingMode)
  {
    super(iv, 8, 8, ivLength, cipherMode, paddingMode);
    IdeaCore.expandKey(key, this.subkeys);
    IdeaCore.invertKey(this.subkeys, this.inverse);
    this.canEncrypt = true;
    this.canDecrypt = true;
  }
  
  @Override
  protected void processBlock()
    throws Exception
  {
    IdeaCore.cipherBlock(this.workBuffer, this.encrypting ? this.subkeys : this.inverse);
  }
}
