/*
 * Holds a set of string values, each in its own ResettableState, alongside counters and flags. The
 * constructor creates every wrapper once, and reset clears them in place and returns the
 * primitives to zero or false, so one instance can be reused. Only some of the values have
 * getters.
 */
package BrineVel;

public class QueryState implements Cloneable{
	
	private        ResettableState      name;
	private        ResettableState      alias;
	private        ResettableState      title;
	private        ResettableState      label;
	private ResettableState owner;
	private ResettableState group;
	private ResettableState email;
	private ResettableState phone;
	private ResettableState street;
	private ResettableState city;
	private ResettableState region;
	private ResettableState country;
	private ResettableState postal;
	private ResettableState website;
	private ResettableState notes;
	private ResettableState tags;
	private int count;
	private boolean enabled;
	private ResettableState prefix;
	private ResettableState suffix;
	private boolean dirty;
	private long version;
	private int level;
	private ResettableState comment;
	private boolean locked;
	private ResettableState kind;
	private int rank;
	private ResettableState extra;

	
	public QueryState()
	{
		name = new ResettableState();
		alias = new ResettableState();
		title = new ResettableState();
		label = new ResettableState();
		owner = new ResettableState();
		group = new ResettableState();
		email = new ResettableState();
		phone = new ResettableState();
		street = new ResettableState();
		city = new ResettableState();
		region = new ResettableState();
		country = new ResettableState();
		postal = new ResettableState();
		website = new ResettableState();
		notes = new ResettableState();
		tags = new ResettableState();
		prefix = new ResettableState();
		suffix = new ResettableState();
		comment = new ResettableState();
		kind = new ResettableState();
		extra = new ResettableState();
		// Initial values come from reset, which calls clear on every wrapper, so any new wrapper
		// field must be created above this call.
		reset();
	}
	
	/**
	 * Wrapper fields are cleared rather than replaced, so references to them stay valid after a
	 * reset.
	 */
	public void reset()
	{
		name.clear();
		alias.clear();
		title.clear();
		label.clear();
		owner.clear();
		group.clear();
		email.clear();
		phone.clear();
		street.clear();
		city.clear();
		region.clear();
		country.clear();
		postal.clear();
		website.clear();
		notes.clear();
		tags.clear();
		prefix.clear();
		suffix.clear();
		count = 0;
		enabled = false;
		dirty = false;
		version = 0L;
		level = 0;
		comment.clear();
		locked = false;
		kind.clear();
		rank = 0;
		extra.clear();
	}
	
	public String getName()
	{
		// Getters return the wrapper's current value rather than the wrapper itself.
		return name.getValue();
	}

	public String getAlias()
	{
		return alias.getValue();
	}

	public String getGroup()
	{
		return group.getValue();
	}

	public String getOwner()
	{
		return owner.getValue();
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	
	public String getPrefix()
	{
        return prefix.getValue();
	}
	
	public String getSuffix()
	{
        return suffix.getValue();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so a clone shares the ResettableState objects, and
		// reset on either instance clears the other's text values too.
		return super.clone();
	}
}
