/*
 * Decodes one password recipient entry from DER; the constructor's defaults stay in place until
 * read replaces them.
 */
package BrineVel;

class PasswordRecipientInfo {
	
	public int version;
	public NestedMessage keyDerivationAlgorithm;
	public NestedMessage keyEncryptionAlgorithm;
	public byte[] encryptedKey;
	
	
	public PasswordRecipientInfo() {
		version = 0;
		keyDerivationAlgorithm = null;
		keyEncryptionAlgorithm = new NestedMessage();
		encryptedKey = SharedConstants.EMPTY_BYTES;
	}

	public void read(DerReader reader, int expectedTag) {
		reader.enterTag(expectedTag);
		
		version = reader.readInteger();
		
		// A context-specific [0] tag marks the optional key-derivation algorithm; without it, the
		// field stays null.
		if (reader.peekTag() == 0xA0) {
			keyDerivationAlgorithm = new NestedMessage();
			keyDerivationAlgorithm.readFrom(reader, 0xA0);
		}
		
		keyEncryptionAlgorithm.readFrom(reader);
		encryptedKey = reader.readBytes();
		
		reader.exitSequence();
	}
}
