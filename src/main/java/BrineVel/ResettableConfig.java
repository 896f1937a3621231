/*
 * Keeps seven ResettableState buffers and an int level, and reset clears every buffer in one call.
 * The constructor calls reset first and then sets level to 2, and clone defers to the superclass.
 */
package BrineVel;

public class ResettableConfig extends BaseModel
{
	private ResettableState addressBuffer = new ResettableState();
	private ResettableState sessionBuffer = new ResettableState();
	private ResettableState cookieBuffer = new ResettableState();
	private ResettableState headerBuffer = new ResettableState();
	private ResettableState bodyBuffer = new ResettableState();
	private ResettableState trailerBuffer = new ResettableState();
	private ResettableState errorBuffer = new ResettableState();

	private int level;

	/**
	 * Constructor
	 */
	public ResettableConfig()
	{
		reset();
		// reset never touches level, so calling reset later leaves whatever level was last set.
		level = 2;
	}

	/**
	 * @return the level
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Resets all states
	 */
	public void reset()
	{
		addressBuffer.clear();
		sessionBuffer.clear();
		cookieBuffer.clear();
		headerBuffer.clear();
		bodyBuffer.clear();
		trailerBuffer.clear();
		errorBuffer.clear();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

}
