/*
 * Caches driver settings, read from a connection's properties, in public fields. load fills the
 * fields once, using double-checked locking on the volatile loaded flag so that concurrent callers
 * read the connection only once. reset clears the flag so that the next load re-reads and
 * overwrites the fields. Integer and Boolean settings stay null when the property is empty or
 * fails to parse, so callers can tell an unset value from a real one.
 */
package BrineVel;

import java.io.File;

public class DriverSettings {

	public Integer defaultColumnSize;
	public Integer defaultDecimalPrecision;
	public Integer defaultDecimalScale;
	public Integer defaultTimestampScale;
	public Integer booleanColumnSize;
	public Integer dateTimeColumnSize;
	public Integer timeColumnSize;
	public Integer dateColumnSize;
	public String logFile;
	public String logModules;
	public Integer maxNameLength;
	public Integer maxPrecision;
	public Integer maxKeyColumnSize;
	public Boolean offline;
	public Boolean queryPassthrough;
	public Boolean disableTelemetry;
	public boolean returnCatalog;
	public boolean returnSchema;
	public boolean returnViewsAsTables;
	public boolean mapResultColumnsAsOutParameters;
	public String browsableCatalogs;
	public String browsableSchemas;
	public String tables;
	public String views;
	public boolean upperCaseIdentifiers;
	public boolean convertDateTimeToGmt;
	public String queryEngineMode;
	public boolean caseSensitive;
	/**
	 * Written last in load, so a thread that sees it true also sees every field assigned before
	 * it.
	 */
	private volatile boolean loaded;
	
	public DriverSettings() {
		loaded = false;
	}
	
	public void load(Connection connection) {
		if (!loaded) {
			synchronized (this) {
				if (!loaded) {
					defaultColumnSize = readInteger(connection, "defaultcolumnsize");
					defaultDecimalPrecision = readInteger(connection, "defaultdecimalprecision");
					defaultDecimalScale = readInteger(connection, "defaultdecimalscale");
					defaultTimestampScale = readInteger(connection, "defaulttimestampscale");
					booleanColumnSize = readInteger(connection, "booleancolumnsize");
					dateTimeColumnSize = readInteger(connection, "datetimecolumnsize");
					dateColumnSize = readInteger(connection, "datecolumnsize");
					timeColumnSize = readInteger(connection, "timecolumnsize");
					
					logFile = getLogFile(connection);
					logModules = getLogModules(connection);
					
					maxPrecision = readInteger(connection, "maxprecision");
					maxKeyColumnSize = readInteger(connection, "MaxKeyColumnSize");
					offline = readBoolean(connection, "offline");
					
					// The key is itself configurable: the alternative-name property supplies the
					// key to read, with QueryPassthrough as the default.
					queryPassthrough = readBoolean(connection, connection.getProperty(ConnectionKeys.QueryPassthroughAlternativeName, "QueryPassthrough"));
					disableTelemetry = readBoolean(connection, "DisableTelemetry");

					// The system property is consulted only when the connection property is empty
					// or unparseable.
					if (disableTelemetry == null) {
						disableTelemetry = readBooleanSetting("DisableTelemetry");
					}
					returnCatalog = connection.getBoolean("ReturnCatalog", true);
					returnSchema = connection.getBoolean("ReturnSchema", true);
					returnViewsAsTables = connection.getBoolean("ReturnViewsAsTables", false);
					mapResultColumnsAsOutParameters = connection.getBoolean("MapResultColumnsAsOutParameters", false);
					
					browsableCatalogs = connection.getProperty("BrowsableCatalogs");
					browsableSchemas = connection.getProperty("BrowsableSchemas");
					tables = connection.getProperty("Tables");
					views = connection.getProperty("Views");
					upperCaseIdentifiers = connection.getBoolean("UpperCaseIdentifiers", false);
					convertDateTimeToGmt = connection.getBoolean("convertdatetimetogmt", false);
					queryEngineMode = connection.getProperty("QueryEngineMode");
					
					// Only the value CaseSensitive, in any letter case, turns on case-sensitive
					// mode.
					if (StringHelper.equalsIgnoreCase(queryEngineMode, "CaseSensitive")) {
						caseSensitive = true;
					}
					else {
						caseSensitive = false;
					}
					
					loaded = true;
				}
			}
		}
	}
	
	/**
	 * Fields keep their old values until the next load replaces them.
	 */
	public void reset() {
		loaded = false;
	}
	
	private String getLogModules(Connection connection) {
		return connection.getProperty("Logmodules");
	}

	/**
	 * A value from ConfigStore takes precedence over the Logfile connection property.
	 */
	private String getLogFile(Connection connection) {
		String logFile = ConfigStore.get("CDATA_LOG_FILE", (String)null, (ConfigScope)null);

		if (StringHelper.isEmpty(logFile)) {
			logFile = connection.getProperty("Logfile");
		}
		
		// Relative paths are resolved against the base directory; absolute paths and values
		// containing :// are returned as given. If resolution throws, the relative path is kept.
		if (logFile != null && (logFile.length() > 0) && !StringHelper.isAbsolutePath(logFile) && (logFile.indexOf("://") < 0)) {
			try {
				String baseDir = resolveDirectory(connection.getBaseDirectory());
				logFile = StringHelper.resolvePath(baseDir, logFile);
			}
			catch (Exception e) {
			}
		}
		
		return logFile;
	}
	
	private Integer readInteger(Connection connection, String key) {
		String value = connection.getProperty(key);
		Integer result = null;
		
		if (!StringHelper.isEmpty(value)) {
			try {
				// Any parse exception is swallowed and the result stays null.
				result = StringHelper.parseInt(value, 0);
			} catch (Exception e) {
			}
		}
		
		return result;
	}
	
	private Boolean readBoolean(Connection connection, String key) {
		String value = connection.getProperty(key);
		Boolean result = null;
		
		if (!StringHelper.isEmpty(value)) {
			try {
				result = StringHelper.parseBoolean(value, false);
			} catch (Exception e) {
			}
		}
		
		return result;
	}

	private Boolean readBooleanSetting(String key) {
		String value = StringHelper.getSystemProperty(key, null);
		Boolean result = null;
		
		if (!StringHelper.isEmpty(value)) {
			try {
				result = StringHelper.parseBoolean(value, false);
			}
			catch (Exception e) {
			}
		}
		
		return result;
	}
	
	/**
	 * An empty configured base directory falls back to the canonical path of the process's current
	 * working directory.
	 */
	private String resolveDirectory(String configuredBaseDir) throws Exception {
		if (!StringHelper.isEmpty(configuredBaseDir)) {
			return configuredBaseDir;
		}
		
		return new File(".").getCanonicalPath();
	}
	
}
