package BrineVel;

final
class TargetResolver {
	private final SchemaSource source;
	private StringPair target;

	public TargetResolver( SchemaSource source )
	{
		this.source = source;
	}

	public void resolveTarget() throws Exception
	{
		SchemaContext scontext = FeatureFlags.resolve( source );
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
