package BrineVel;

class PasswordRecipientInfo {
	
	public int length;
	public NestedMessage optionalBlock;
	public NestedMessage block;
	public byte[] payload;
	
	
	public PasswordRecipientInfo() {
		length = 0;
		optionalBlock = null;
		block = new NestedMessage();
		payload = SharedConstants.EMPTY_BYTES;
	}

	public void read(DerReader reader, int expectedTag) {
		reader.enterTag(expectedTag);
		
		length = reader.readInteger();
		
		if (reader.peekTag() == 0xA0) {
			optionalBlock = new NestedMessage();
			optionalBlock.readFrom(reader, 0xA0);
		}
		
		block.readFrom(reader);
		payload = reader.readBytes();
		
		reader.exitSequence();
	}
}
