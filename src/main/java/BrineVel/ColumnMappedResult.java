/*
 * Presents a RowSource through a column mapping that an EventHandler may supply. getColumns hands
 * the Event to the handler once, then exposes either the source's own columns or the handler's
 * mappedColumns, and fills indexMap with the source index behind each exposed column. Value, cell
 * and null lookups translate the column through indexMap, while row position, rewinding and row
 * count go straight to the source.
 */
package BrineVel;

public class ColumnMappedResult
implements RowSource
{
	private OperationMetadata settings;
	private EventHandler handler;
	private RowSource source;
	private DataSource[] columnsCache;
	private Event mapping;
	private Integer[] indexMap;

	public ColumnMappedResult( EventHandler handler, OperationMetadata settings, RowSource source )
		throws Exception
	{
		this.settings = settings;
		this.handler = handler;
		this.source = source;
		mapping = new Event( this.settings, this.source.getColumns() );
		// Every entry starts out null, so values read as null until getColumns has filled this
		// array.
		indexMap = new Integer[ mapping.sourceColumns.length ];
	}

	@Override
	public boolean needsRefresh() throws Exception
	{
		return false;
	}

	@Override
	public boolean isAtEnd() throws Exception
	{
		return source.isAtEnd();
	}

	@Override
	public boolean isNullAt(int column) throws Exception
	{
		// A column with no source match counts as null without touching the source.
		return indexMap[ column ] == null || source.isNullAt( indexMap[ column ] );
	}

	@Override
	public boolean rewind() throws Exception
	{
		return source.rewind();
	}

	/**
	 * Resolves the mapped columns once and records, for each of them,
	 * the index of the matching source column.
	 */
	@Override
	public DataSource[] getColumns() throws Exception
	{
		if ( columnsCache == null ) {
			handler.handle( mapping );
			if ( mapping.mappedColumns == null ) {
				columnsCache = source.getColumns();
				for ( int i = 0 ; i < mapping.sourceColumns.length ; ++i )
					indexMap[ i ] = i;
			} else {
				columnsCache = mapping.mappedColumns;
				// Rebuilt to the mapped count, and a mapped name with no case-insensitive match in
				// the source keeps a null entry; for example, mapped [ID, Extra] over source [id,
				// name] gives indexMap [0, null].
				indexMap = new Integer[ mapping.mappedColumns.length ];
				for ( int i = 0 ; i < mapping.mappedColumns.length ; ++i ) {
					String mappedColumn = mapping.mappedColumns[ i ].getName();
					for ( int j = 0 ; j < mapping.sourceColumns.length ; ++j ) {
						if ( StringHelper.equalsIgnoreCase(
							mappedColumn, mapping.sourceColumns[ j ].getName() ) ) {
							indexMap[ i ] = j;
							break;
						}
					}
				}
			}
		}
		return columnsCache;
	}

	@Override
	public Object getColumnValue(int column) throws Exception
	{
		return indexMap[ column ] == null ? null : source.getColumnValue( indexMap[ column ] );
	}

	@Override
	public Object getCell(int row, int col) throws Exception
	{
		return indexMap[ col ] == null ? null : source.getCell( row, indexMap[ col ] );
	}

	@Override
	public int getColumnCount()
	{
		try {
			// Any exception from getColumns, including one from the handler, is reported as zero
			// columns.
			return getColumns().length;
		} catch ( Exception e ) {
			return 0;
		}
	}

	@Override
	public int getRowCount()
	{
		return source.getRowCount();
	}

	@Override
	public void setListener(ItemHandler itemHandler)
	{
	}

}
