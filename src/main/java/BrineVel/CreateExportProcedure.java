/*
 * Builds and sends a request that creates an export. execute reads the object, procedure, columns
 * and maxFileSizeBytes from the request parameters and looks up which argument names the
 * object/procedure pair allows. It then builds a JSON body from the procedure name, each non-empty
 * allowed argument, the field list and an optional size limit, and executes it through
 * PardotResponseHandler. The static initializer fills that lookup table once: filterTemplates
 * holds argument-name lists by filter kind, and registerFilter maps lowercase "Object/FilterBy..."
 * keys to one of them.
 */
package BrineVel;

import java.util.HashMap;

public class CreateExportProcedure extends BatchInsertWriter {
	/**
	 * Keys are lowercase "object/procedure" strings; values are the argument names a request may
	 * carry for that pair.
	 */
	private static final HashMap<String, String[]> argumentsByProcedure = new HashMap<String, String[]>();
	/**
	 * The first index is the filter kind (0 created, 1 updated, 2 activity), and the second is the
	 * argument set that registerFilter chooses.
	 */
	private static final String[][][] filterTemplates = new String[3][][];
	
	static
	{
		initFilterTemplates();
	}

	@Override
	public void execute( RequestContext context ) throws ConnectorException
	{
		Connection conn = ( Connection )context.getAttribute( "connection" );
		UrlBuilder urlBldr = new UrlBuilder ( PardotUrls.getApiUrl( conn, "/exports" ) );
		
		// Explicitly specify the fields to return
		urlBldr.addParam( "fields", "id,createdAt,status,isExpired,updatedAt,"
				+ "includeByteOrderMark,maxFileSizeBytes" );
		HttpRequest req = PardotUrls.createRequest( conn, urlBldr.toString() );
		RequestParams rp = context.getInputParams();
		String object = rp.get( "object" );
		String proc = rp.get( "procedure" );
		String maxFileSizeBytes = rp.get( "maxFileSizeBytes" );
		String[] columns = StringHelper.split( rp.get( "columns" ), "," );
		String procName = object + "/" + proc;
		// For example, object "Prospect" with procedure "FilterByUpdatedAt" gives the key
		// "prospect/filterbyupdatedat", which is registered with set 1 of kind 1: updatedAfter,
		// updatedBefore, deleted.
		String[] procArgs = argumentsByProcedure.get( procName.toLowerCase() );

		// An unregistered pair fails before any JSON is built or sent.
		if ( procArgs == null )
		{
			throw ErrorFactory.sqlError( "Invalid combination of object/procedure " +
				"for {0}/{1}.", object, proc );
		}

		ConfigStore cache = ConfigStore.forOperation( context, "CreateExport" );

		JsonBuilder jb = new JsonBuilder();
		jb.add( "/json/procedure/name", procName, JsonConstants.STRING );
		for ( String arg : procArgs )
		{
			String val = rp.get( arg );
			// Parameters that are absent or empty are left out of the arguments object.
			if ( !StringHelper.isEmpty( val ) )
			{
				ParameterMetadata pm = cache.getParameter( arg );
				// A comma-separated "type" becomes a numeric array, so "1,3" gives type[0]=1 and
				// type[1]=3; continue skips the generic add below.
				if ( StringHelper.equalsIgnoreCase( arg, "type" ) )
				{
					String types[] = StringHelper.split( val, "," );
					for ( int i = 0 ; i < types.length ; ++i )
					{
						jb.add( "/json/procedure/arguments/type[" + i + "]",
								types[ i ], JsonConstants.NUMBER );
					}
					continue;
				}
				else if ( pm.getType() == java.sql.Types.TIMESTAMP )
				{
					// Timestamp arguments are parsed and rewritten in ISO-8601 form with seconds
					// and a zone offset.
					val = TimeZoneUtils.parse( val, false, true ).format( "yyyy-MM-dd'T'HH:mm:ssXXX" );
				}
				
				jb.add( "/json/procedure/arguments/" + arg, val, typeFlag( pm.getType() ) );
			}
		}
		
		// Each requested column becomes a string in the fields array, in the given order.
		for ( int i = 0 ; i < columns.length ; ++i )
		{
			jb.add( "/json/fields[" + i + "]", columns[ i ], JsonConstants.STRING );
		}

		if ( !StringHelper.isEmpty( maxFileSizeBytes ) )
		{
			// The size limit is sent as a JSON number, and only when one is supplied.
			jb.add( "/json/maxFileSizeBytes", maxFileSizeBytes, JsonConstants.NUMBER );
		}
		
		String json = jb.toString();
		PardotResponseHandler h = new PardotResponseHandler( req, PardotUrls.createHandler( context, "/", null, false ) );
		h.setBody( json );
		h.execute();
	}

	/**
	 * Only BOOLEAN maps to a JSON boolean; every other SQL type, numbers included, is sent as a
	 * string.
	 */
	private int typeFlag(int type) {
		if ( type == java.sql.Types.BOOLEAN ) {
			return JsonConstants.BOOLEAN;
		}
		return JsonConstants.STRING;
	}

	static private void initFilterTemplates() {
		filterTemplates[0] = new String[][] {
			{ "createdAfter", "createdBefore" },
			{ "createdAfter", "createdBefore", "deleted" },
			{ "createdAfter", "createdBefore", "type", "prospectOnly" },
		};
		filterTemplates[1] = new String[][] {
			{ "updatedAfter", "updatedBefore" },
			{ "updatedAfter", "updatedBefore", "deleted" },
			{ "updatedAfter", "updatedBefore", "type", "prospectOnly" },
		};
		filterTemplates[2] = new String[][] {
			{ "activityAfter", "activityBefore" },
		};

		registerFilter( "Campaign", 0, 1 );
		registerFilter( "Campaign", 1, 1 );
		registerFilter( "CustomField", 0, 1 );
		registerFilter( "CustomField", 1, 1 );
		registerFilter( "CustomRedirect", 0, 1 );
		registerFilter( "CustomRedirect", 1, 1 );
		registerFilter( "DynamicContent", 0, 1 );
		registerFilter( "DynamicContent", 1, 1 );
		registerFilter( "EmailTemplate", 0, 1 );
		registerFilter( "EmailTemplate", 1, 1 );
		// ExternalActivity gets FilterByActivityDate with the activityAfter and activityBefore
		// pair, and it also gets FilterByCreatedAt with only the created pair.
		registerFilter( "ExternalActivity", 2, 0 );
		registerFilter( "ExternalActivity", 0, 0 );
		registerFilter( "File", 0, 1 );
		registerFilter( "File", 1, 1 );
		registerFilter( "Folder", 0, 1 );
		registerFilter( "Folder", 1, 1 );
		registerFilter( "Form", 0, 1 );
		registerFilter( "Form", 1, 1 );
		registerFilter( "FormHandler", 0, 1 );
		registerFilter( "FormHandler", 1, 1 );
		registerFilter( "FormHandlerField", 0, 0 );
		registerFilter( "LandingPage", 0, 1 );
		registerFilter( "LandingPage", 1, 1 );
		registerFilter( "LayoutTemplate", 0, 1 );
		registerFilter( "LayoutTemplate", 1, 1 );
		registerFilter( "LifecycleHistory", 0, 0 );
		registerFilter( "LifecycleStage", 0, 1 );
		registerFilter( "LifecycleStage", 1, 1 );
		registerFilter( "LifecycleStageProspect", 0, 0 );
		registerFilter( "List", 0, 1 );
		registerFilter( "List", 1, 1 );
		registerFilter( "ListEmail", 0, 1 );
		registerFilter( "ListEmail", 1, 1 );
		registerFilter( "ListMembership", 0, 1 );
		registerFilter( "ListMembership", 1, 1 );
		registerFilter( "Opportunity", 0, 1 );
		registerFilter( "Opportunity", 1, 1 );
		registerFilter( "Prospect", 0, 1 );
		registerFilter( "Prospect", 1, 1 );
		registerFilter( "ProspectAccount", 0, 1 );
		registerFilter( "TrackerDomain", 0, 1 );
		registerFilter( "TrackerDomain", 1, 1 );
		registerFilter( "User", 0, 1 );
		registerFilter( "User", 1, 1 );
		registerFilter( "Visit", 0, 0 );
		registerFilter( "Visit", 1, 0 );
		registerFilter( "Visitor", 0, 1 );
		registerFilter( "VisitorActivity", 0, 2 );
		registerFilter( "VisitorActivity", 1, 2 );
		registerFilter( "VisitorPageView", 0, 1 );
	}

	/**
	 * filter picks both the procedure name and the template row: 2 is FilterByActivityDate, 1 is
	 * FilterByUpdatedAt and any other value is FilterByCreatedAt. Registering an existing key
	 * replaces its argument list.
	 */
	static private void registerFilter( String type, int filter, int argumentSet ) {
		String proc = "FilterByCreatedAt";
		if ( filter == 2 ) {
			proc = "FilterByActivityDate";
		} else if ( filter == 1 ) {
			proc = "FilterByUpdatedAt";
		}
		String key = type + "/" + proc;
		argumentsByProcedure.put(
			StringHelper.lowerCase( key ), filterTemplates[ filter ][ argumentSet ] );
	}
}
