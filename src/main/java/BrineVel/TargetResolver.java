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
		SchemaContext scontext = SchemaContext.resolve( source );
		if ( null == scontext.getSchema() )
			target = new StringPair( scontext.getName(), "*" );
		else
			target = new StringPair( scontext.getSchema(), scontext.getName() );
	}

	public StringPair getTarget()
	{
		return target;
	}

}
