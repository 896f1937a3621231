package BrineVel;

class BinaryRecord {
	
	public int length;
	public NestedMessage optionalBlock;
	public NestedMessage block;
	public byte[] payload;
	
	
	public BinaryRecord() {
		length = 0;
		optionalBlock = null;
		block = new NestedMessage();
		payload = ByteConstants.EMPTY;
	}

	public void read(DerReader reader, int expectedTag) {
		reader.expectTag(expectedTag);
		
		length = reader.readLength();
		
		if (reader.peekTag() == 0xA0) {
			optionalBlock = new NestedMessage();
			optionalBlock.read(reader, 0xA0);
		}
		
		block.read(reader);
		payload = reader.readBytes();
		
		reader.finish();
	}
}
