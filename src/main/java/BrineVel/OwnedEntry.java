package BrineVel;

public class OwnedEntry {

	private DataSource owner;
	
	public String label;

	public String description;

	public boolean enabled;

	public String path;

	/**
	 * 	Constructor
	 * 
	 *  @param owner
	 */
	public OwnedEntry(DataSource owner) {
		super();
		this.label = "";
		this.enabled = true;
		this.owner = owner;
	}

	/**
	 * @return the owner
	 */
	public DataSource getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(DataSource owner) {
		this.owner = owner;
	}
}
