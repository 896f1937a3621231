/*
 * Key specification that pairs raw key bytes with their parameters and keeps both references as
 * given.
 */
package BrineVel;

import java.security.spec.KeySpec;

class KeyMaterialSpec implements KeySpec {
  private KeyParameters keyInfo;
  private byte[] keyBytes;

  public KeyMaterialSpec(byte[] keyBytes, KeyParameters keyInfo) {
    this.keyInfo = keyInfo;
    this.keyBytes = keyBytes;
  }
}
