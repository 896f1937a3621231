package BrineVel;

public class DataSource
{
	protected String name;

	public String getName()
	{
		return name;
	}
}
