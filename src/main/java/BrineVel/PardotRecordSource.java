/*
 * A data source that builds request URLs for a remote JSON API and resolves the server time zone.
 * initComponents creates the ApiSession and loads the table schema. prepare then copies connection
 * properties into that session and resolves its operation, after which getEndpoint and
 * buildQueryString turn the session's query text and parameters into a URL. convertTimestamp looks
 * up the time zone lazily through resolveTimeZone and caches it in the connector cache.
 */
package BrineVel;

import java.util.TimeZone;

public class PardotRecordSource extends BaseDataSource
{
	/**
	 * Filled by resolveTimeZone; it stays null until the first lookup.
	 */
	public TimeZone timeZone;

	/**
	 * The lock is static, so lookups from all instances run one at a time.
	 */
	private static final Object LOCK = new Object();
	protected ApiSession session;

	@Override
	public void initComponents() throws ConnectorException
	{
		resultCache = new ReportCache();
		session = new ApiSession(tableName);
		activeSession = session;
		defaultParams = new RequestParams();
		// The schema name is the table name with the "#temp" text replaced by an empty string. An
		// empty name loads nothing, and prepare then skips the schema setup if tableSchema is
		// null.
		if(!StringHelper.isNullOrEmpty(tableName))
			tableSchema = ConfigStore.loadSchema(connector, StringHelper.replace(tableName, "#Temp".toLowerCase(), ""), true);
	}

	@Override
	public void prepare(RequestContext context) throws ConnectorException
	{
		// Errors are read from /json/err and their codes from the err_code attribute.
		errorPaths = new String[]{"/json/err"};
		errorCodePaths = new String[]{"/json/@attributes/err_code"};
		super.prepare(context);
		formatOptions.setFormat(ResponseFormat.JSON);
		properties.set("valuedelimiter", settings.get("valuedelimiter"));

		if(tableSchema != null)
		{
			session.setSchema(tableSchema);
			session.setApiObject(tableSchema.get("other:object"));
		}

		// Only the schema salesforcepardotv3 gives version 3; every other value, v5 included,
		// gives 4.
		session.setApiVersion(StringHelper.equalsIgnoreCase(properties.get("schema"), "salesforcepardotv3") ? "3" : "4");
		session.setOutputFormat(properties.get("ResponseMode"));
		session.setUseDemo(StringHelper.parseBoolean(properties.get("IsDemoAccount"), false));
		session.resolveOperation();
	}

	public void resolveTimeZone() throws ConnectorException
	{
		synchronized (LOCK)
		{
			//Retrieve timezone from cache
			timeZone = (TimeZone) ConfigStore.get(ConfigStore.getCache(connector), "ServerTimezone");
			try
			{
				// A cached zone skips both requests. Otherwise the ServerTimezone setting is used
				// as the zone id unless it is "auto".
				if(timeZone == null)
				{
					String timeZoneId = settings.get("ServerTimezone");
					if(StringHelper.equalsIgnoreCase(timeZoneId, "auto"))
					{
						//Setup request parameters
						RequestParams params = connector.createParams();

						//Add connection parameters
						StringHelper.copyValues(properties, params, false);

						//Get token user
						HttpRequestBuilder builder = new HttpRequestBuilder();
						// The first request goes to the login URL with the settings encoded as a
						// query and is read under /json. A user name is taken only when exactly
						// one row comes back.
						builder.setUrl(UrlHelper.appendQuery(settings.get("LoginURL"), ParamEncoder.encode(settings)));
						builder.setMethod("get");
						builder.setResultPath("/json");
						connector.setOption("OpSettings", builder);

						RequestParams[] users = connector.executeRequest(new RequestParams(), params);
						String preferredUser = null;
						if(users.length == 1)
						{
							preferredUser = users[0].get("preferred_username");
						}

						//Get user timezone
						StringBuilder sb = new StringBuilder();
						// The second request reuses the builder, so method get and result path
						// /json carry over. Only the URL changes, to a user read by email on the
						// demo or the normal host.
						sb.append((session.isUseDemo() ? "https://pi.demo.pardot.com" : "https://pi.pardot.com"))
								.append("/api/user/version/")
								.append(session.getApiVersion())
								.append("/do/read/email/")
								.append(StringHelper.encodeUrl(preferredUser))
								.append("?format=json");
						builder.setUrl(sb.toString());
						connector.setOption("OpSettings", builder);
						RequestParams[] userInfo = connector.executeRequest(new RequestParams(), params);
						if(userInfo.length == 1)
						{
							timeZoneId = userInfo[0].get("user_timezone");
						}
					}
					timeZone = TimeZoneUtils.getTimeZone(timeZoneId);
					ConfigStore.put(ConfigStore.getCache(connector), "ServerTimezone", timeZone);
				}
			}
			catch (Exception exception)
			{
				// Any failure in either request or in parsing the zone id is rethrown with
				// guidance to set the zone by hand.
				throw ErrorFactory.buildException(exception, "Failed to automatically retrieve timezone information. " +
								"Please specify the timezone in IANA format. " +
								"You can find the timezone information in `Account Engagement User Management` > " +
								"`Users` by selecting the authenticated user and checking the Timezone field. \n" +
								"-- Cause: {0}",
						StringHelper.describe(exception));
			}
		}
	}

	protected String buildQueryString() throws ConnectorException
	{
		// The string starts with the format, for example "format=json&" after prepare. Each
		// parameter adds name=value&, using the column's other:internalname when it is not empty,
		// and the final & is cut. Example: one parameter limit=200 gives "format=json&limit=200".
		StringBuilder sb = new StringBuilder("format=" + formatOptions.format.name().toLowerCase() + "&");
		for(String k : session.getParamNames())
		{
			ParamValue param = session.getParamMap().get(k);
			sb.append(StringHelper.defaultIfEmpty(param.getColumn() == null ? null : param.getColumn().get("other:internalname"), param.getName()))
					.append("=")
					.append(StringHelper.encodeUrl(param.getValue()))
					.append("&");
		}
		return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
	}

	@Override
	public boolean supportsOperation(OperationKind operation)
	{
		return super.supportsOperation(operation)
				|| (operation == OperationKind.GETDELETED);
	}

	public String convertTimestamp(String date) throws ConnectorException
	{
		TimeZoneUtils calendar = null;
		if(timeZone == null)
			resolveTimeZone();
		try
		{
			calendar = TimeZoneUtils.parseInZone(date, timeZone.getID());
		}
		catch (Exception exception)
		{
			//Shift the timestamp by the server's raw offset
			long serverOffset = timeZone.getRawOffset();
			// This is the fallback when the zoned parse throws. East of UTC the raw offset is
			// subtracted; otherwise its size is added. For example, UTC+1 moves 10:00 to 09:00 and
			// UTC-5 moves 10:00 to 15:00. getRawOffset ignores daylight saving.
			long millis = TimeZoneUtils.parse(date, false, true).toMillis();
			calendar = TimeZoneUtils.fromMillis(serverOffset > 1 ? millis - Math.abs(serverOffset) : millis + Math.abs(serverOffset), true);
		}
		return calendar.toString();
	}

	public static SchemaVersion schemaOf(ConnectionProperties properties) throws ConnectorException
	{
		// The match ignores case, and any value other than the three schema names throws.
		String schema = properties.lookupValue("schema");
		if(StringHelper.equalsIgnoreCase(schema, "salesforcepardotv3"))
			return SchemaVersion.PARDOTV3;
		else if(StringHelper.equalsIgnoreCase(schema, "salesforcepardotv4"))
			return SchemaVersion.PARDOTV4;
		else if(StringHelper.equalsIgnoreCase(schema, "salesforcepardotv5"))
			return SchemaVersion.PARDOTV5;
		else
			throw ErrorFactory.dataSourceError("Invalid value for Schema connection property!");
	}

	public void addIdFilter(String token, int pageSize) throws ConnectorException
	{
		//Get limit
		int[] limitArray = new int[1];
		// limitArray is an out parameter: parse returns the id and writes the limit into its
		// single slot.
		int id = IdParser.parse(token, limitArray);
		if(id > -1)
		{
			session.setLimit(limitArray[0]);
			session.setIdFilter(StringHelper.valueOf(id));
		}
		else
		{
			// A result below zero sends the token unchanged as an id_greater_than filter, with the
			// page size as the limit.
			session.addParam("id_greater_than", token);
			session.setLimit(pageSize);
		}
	}

	public boolean isCustom;

	/** True for a query (rows under /json/result), false for a read. */
	public boolean hasResultNode()
	{
		return session.isQueryMode();
	}

	public void setIncludeMessage(boolean includeMessage)
	{
		session.setIncludeMessage(includeMessage);
	}

	public void setArchived(boolean archived)
	{
		session.setArchived(archived);
	}

	/** The request URL: the statement's query (built once) with the session's parameters. */
	public String getEndpoint() throws ConnectorException
	{
		if(session.getQueryText() == null)
			session.prepare();
		return UrlHelper.appendQuery(session.getQueryText(), buildQueryString());
	}

	/** The JSON name of the object's rows. */
	public String getRepeatXPath()
	{
		return session.getApiObject();
	}

	public java.util.Hashtable<String, String> getCustomSettings()
	{
		// Returns a new Hashtable holding the mirrored fields, so changes to it do not touch the
		// session's map.
		return new java.util.Hashtable<String, String>(session.getMirroredFields());
	}
}
