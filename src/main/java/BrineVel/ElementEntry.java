package BrineVel;

class ElementEntry {
	public String name = "";
	public NestedMessage attributes = new NestedMessage();
	public ValueList value = null;
	public boolean enabled = true;

	public void read(DerReader input) {
		input.enterSequence();

		// name of the element
		this.name = input.readObjectIdentifier();
		// attributes of the element
		attributes.readFrom(input);
		// optionally, element has values
		if (input.hasMore()) {
			value = new ValueList();

			// constructed context tag holds several values
			if (input.peekTag() == 160) {
				input.enterTag(160);

				while (input.hasMore()) {
					value.add(input.readBytes());
				}
				// exit tag
				input.exitSequence();
			} else
				value.add(input.readBytes());
		}
		input.exitSequence();
	}
}
