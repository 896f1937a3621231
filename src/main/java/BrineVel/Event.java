/*
 * Pairs an operation's metadata with its source columns; mappedColumns starts null and is set
 * later.
 */
package BrineVel;

public class Event
{
	public final OperationMetadata settings;
	public final DataSource[] sourceColumns;
	public DataSource[] mappedColumns;

	public Event(OperationMetadata settings, DataSource[] sourceColumns)
	{
		this.settings = settings;
		this.sourceColumns = sourceColumns;
	}
}
