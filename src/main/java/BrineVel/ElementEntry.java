package BrineVel;

class ElementEntry {
	public String name = "";
	public NestedMessage attributes = new NestedMessage();
	public ValueList value = null;
	public boolean enabled = true;

	public void read(DerReader input) {
		input.enterSequence();

		// name of the element
		this.name = input.readString();
		// attributes of the element
		attributes.read(input);
		// optionally, element has values
		if (input.hasMore()) {
			value = new ValueList();

			// constructed context tag holds several values
			if ((input.peekTag() & 32) == 32) {
				input.enterTag(160);

				while (input.hasMore()) {
					value.add(input.readValue());
				}
				// exit tag
				input.exitTag();
			} else
				value.add(input.readValue());
		}
		input.exitSequence();
	}
}
