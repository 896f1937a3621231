/*
 * Answers JDBC-style catalogue questions from the connection's ConnectionProperties: one catalog
 * and one schema named after the connection, tables and columns queried from it, procedures from
 * ConfigStore's fixed list, and empty arrays for foreign keys and functions. Each method gathers
 * its matches in a list and returns them as an array.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * JDBC-style metadata answered from the connection's catalogue; names match JDBC patterns (% and _).
 */
public class BaseDatabaseMetaData {
	protected final ConnectionProperties properties;

	public BaseDatabaseMetaData(ConnectionProperties properties, ConnectionContext context) {
		this.properties = properties;
	}

	public CatalogMetadata[] getCatalogs() throws Exception {
		return new CatalogMetadata[] {new CatalogMetadata(properties.getName())};
	}

	public SchemaMetadata[] getSchemas(String catalog) throws Exception {
		// One schema, named after the connection and given its type.
		return new SchemaMetadata[] {new SchemaMetadata(properties.getName(), properties.getType())};
	}

	public TableMetadata[] getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws Exception {
		ArrayList<TableMetadata> tables = new ArrayList<TableMetadata>();
		for (TableMetadata table : properties.queryRows(catalog, schemaPattern, tableNamePattern)) {
			// A null types array keeps every table; otherwise the table's type must equal one of
			// the given names exactly, so "table" does not match "TABLE".
			if (types == null || Arrays.asList(types).contains(table.getType())) {
				tables.add(table);
			}
		}
		return tables.toArray(new TableMetadata[0]);
	}

	public DataSource[] getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws Exception {
		ArrayList<DataSource> columns = new ArrayList<DataSource>();
		for (TableMetadata table : properties.queryRows(catalog, schemaPattern, tableNamePattern)) {
			// Columns are asked per table found by the pattern, using that table's exact name, so
			// a pattern such as "Acc%" yields the columns of each matching table in turn.
			for (DataSource column : properties.queryColumns(catalog, schemaPattern, table.getName())) {
				// columnNamePattern filters here, after every column of the table has been
				// fetched.
				if (StringHelper.matchesPattern(columnNamePattern, column.getName())) {
					columns.add(column);
				}
			}
		}
		return columns.toArray(new DataSource[0]);
	}

	public ProcedureMetadata[] getProcedures(String catalog, String schemaPattern, String procedurePattern) throws Exception {
		ArrayList<ProcedureMetadata> procedures = new ArrayList<ProcedureMetadata>();
		for (String name : ConfigStore.PROCEDURES) {
			if (StringHelper.matchesPattern(procedurePattern, name)) {
				// Parameters are looked up with a null first argument, by procedure name alone.
				procedures.add(new ProcedureMetadata(properties.getName(), properties.getType(), name, ConfigStore.getProcedureParameters(null, name)));
			}
		}
		return procedures.toArray(new ProcedureMetadata[0]);
	}

	public ParameterMetadata[] getProcedureColumns(String catalog, String schemaPattern, String procedurePattern) throws Exception {
		ArrayList<ParameterMetadata> columns = new ArrayList<ParameterMetadata>();
		for (String name : ConfigStore.PROCEDURES) {
			if (StringHelper.matchesPattern(procedurePattern, name)) {
				// Parameters of all matching procedures go into one flat array, in
				// ConfigStore.PROCEDURES order.
				columns.addAll(Arrays.asList(ConfigStore.getProcedureParameters(null, name)));
			}
		}
		return columns.toArray(new ParameterMetadata[0]);
	}

	public PrimaryKeyMetadata[] getPrimaryKeys(String catalog, String schema, String table) throws Exception {
		ArrayList<PrimaryKeyMetadata> keys = new ArrayList<PrimaryKeyMetadata>();
		// table is used as a plain name here, not a pattern; each key column becomes its own
		// entry, so a two-column key gives two.
		for (DataSource column : properties.queryColumns(catalog, schema, table)) {
			if (column.isKey()) {
				keys.add(new PrimaryKeyMetadata(table, column.getName()));
			}
		}
		return keys.toArray(new PrimaryKeyMetadata[0]);
	}

	public ForeignKeyMetadata[] getImportedKeys(String catalog, String schema, String table, int onForeignNull) throws Exception {
		return new ForeignKeyMetadata[0];
	}

	public ProcedureMetadata[] getFunctions(String catalog, String schemaPattern, String functionPattern) throws Exception {
		return new ProcedureMetadata[0];
	}

	public ParameterMetadata[] getFunctionColumns(String catalog, String schemaPattern, String functionPattern) throws Exception {
		return new ParameterMetadata[0];
	}
}
