/*
 * Resolves an Identifier through SchemaContext into a pair: schema and name when a schema exists,
 * otherwise name and "*". getTarget returns null until resolveTarget has run.
 */
package BrineVel;

final
class TargetResolver {
	private final Identifier source;
	private StringPair target;

	public TargetResolver( Identifier source )
	{
		this.source = source;
	}

	public void resolveTarget() throws Exception
	{
		SchemaContext context = SchemaContext.resolve( source );
		if ( null == context.getSchema() )
			target = new StringPair( context.getName(), "*" );
		else
			target = new StringPair( context.getSchema(), context.getName() );
	}

	public StringPair getTarget()
	{
		return target;
	}

}
