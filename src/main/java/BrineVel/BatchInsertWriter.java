/*
 * Produces the request body for a batch insert or upsert. With BatchOptions set through
 * setBatchParameters, buildContent writes a header record and then one record per row from
 * options.rows, stopping at maxRows in "ROWS" mode or, in "MB" mode, before a row that would push
 * the estimated length past maxBytes. That deferred row is kept in options.pendingValues so the
 * next call starts with it. Without options, the body comes from the FilePath parameter, else the
 * "stream:content" attribute, else an empty array. UpsertCallback aligns the created and updated
 * key fields of a finished record before dispatching event 8.
 */
package BrineVel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Defines a {@link ContentSource} implementation that serializes batch data.
 */
public abstract class BatchInsertWriter implements ContentSource
{
	protected EventReceiver events;
	protected ArrayList<String> batchValues;
	protected String idColumn;
	protected String schemaName;
	private BatchOptions options;
	
	public void initBatch()
	{
		// initBatch must run before buildContent for key values to be collected; without it
		// batchValues stays null and nothing is recorded.
		if (events != null && events.accepts((byte)4))
		{
			batchValues = new ArrayList<String>();
		}
	}
	
	@SuppressWarnings("resource")
	protected byte[] buildContent(RequestContext context, String limitType) throws AppException
	{
		byte[] content = null; // Carry the batch data in either the content buffer, or the FilePath value.
		RequestParams params = context.getInputParams();
		InputStream contentStream = (InputStream) context.getAttribute("stream:content");
		String inputFilePath = params.get("FilePath");
		if (options != null)
		{
			ArrayList<String> columnNameList = StringHelper.toList(options.columnNames);
			int columnCount = columnNameList.size();
			boolean isUpsert = options.upsertKeyIndex >= 0;
			int rowCount = 0;
			long currentLength = 0;
			ByteArrayOutputStream buff = new ByteArrayOutputStream();
			OutputWriter out = new OutputWriter(buff);
			BulkWriter writer = new BulkWriter(out, context.getSettings());
			BulkRecord.Builder builder = BulkRecord.Builder.create().header(true).operation(BulkRecord.Operation.INSERT);
			builder.columns(columnNameList);
			writer.write(builder.build());
			// The first record written is the header with the column names; the same builder is
			// then switched to data records and reused for every row.
			builder = builder.header(false).operation(BulkRecord.Operation.INSERT);
			builder.columns(columnNameList);
			for (int i = 0; i < columnNameList.size(); i++)
			{
				currentLength += columnNameList.get(i).length();
			}
			// currentLength starts as the header line length, the names plus one comma between
			// each; columns "id" and "name" give 2 + 4 + 1 = 7.
			currentLength += (columnNameList.size() - 1); // allocate space for the commas between the columns.
			// In ROWS mode more rows need rowCount below maxRows and a next row; otherwise a row
			// deferred by the previous call counts as more without advancing the cursor.
			boolean hasMore = StringHelper.equalsIgnoreCase(limitType, "ROWS") ? rowCount < options.maxRows && options.rows.next() : options.pendingValues != null || options.rows.next();
			if (!hasMore)
			{
				// Null means nothing is left, unlike the empty array the non-options branch can
				// return.
				return null;
			}
			String[] values = new String[columnCount];
			if (isUpsert)
			{
				// For an upsert the loop visits one more position so the key position can be
				// skipped while i still counts every written value; with three columns and
				// upsertKeyIndex 1, j runs 0 to 3, skips 1, and i ends at 3.
				columnCount++; // upsert specific.
			}
			while (hasMore)
			{
				int rowLineLength = 0;
				int i = 0;
				for (int j = 0; j < columnCount; j++)
				{
					if (j == options.upsertKeyIndex)
					{
						continue; // on an UPSERT if this is the upsert key continue..
					}
					String columnValue = null;
					int column = options.columnMap[i];
					// The source column from columnMap shifts up by one at or after the key index,
					// so row reads step past the key column.
					if (column >= options.upsertKeyIndex && isUpsert)
					{
						column += 1;
					}
					// An id column counts as auto-increment only while nextAutoValue is negative;
					// its empty cells take that value, and the value drops by one on each row,
					// giving -1, -2, -3.
					boolean isAutoIncrement = StringHelper.equalsIgnoreCase(options.columnNames[i], options.idColumn) && options.nextAutoValue < 0;
					if (options.pendingValues != null)
					{
						// A row deferred by the previous call supplies every value as it was
						// computed then.
						columnValue = options.pendingValues[i];
					}
					else if (isAutoIncrement && StringHelper.isNullOrEmpty(options.rows.get(column)))
					{
						columnValue = String.valueOf(options.nextAutoValue);
					}
					else
					{
						columnValue = options.rows.get(column);
					}
					if (isAutoIncrement)
					{
						options.nextAutoValue -= 1;
					}
					values[i] = columnValue;
					i++;
					if (!StringHelper.isNullOrEmpty(columnValue))
					{
						rowLineLength += columnValue.length();
					}
				}
				// Each upsert row must carry a key value equal, ignoring case, to upsertKeyValue,
				// or a notice error is thrown.
				if (options.upsertKeyIndex >= 0)
				{
					if (StringHelper.isNullOrEmpty(options.rows.get(options.upsertKeyIndex)))
					{
						throw ErrorFactory.sqlNotice("You must set the UpsertKeyColumn to perform an Upsert operation.");
					}
					else if (!StringHelper.equalsIgnoreCase(options.rows.get(options.upsertKeyIndex), options.upsertKeyValue))
					{
						throw ErrorFactory.sqlNotice("The value specified for the 'UpsertKeyColumn' column must be the same in all the UPSERT rows of the statement.");
					}
				}
				options.pendingValues = null;
				rowLineLength += (columnNameList.size() - 1);
				// In MB mode the first row of a call is always written even if it alone exceeds
				// maxBytes; only later rows that would overflow are deferred.
				if (StringHelper.equalsIgnoreCase(limitType, "MB") && rowCount > 0 && currentLength + rowLineLength > options.maxBytes)
				{
					if (options.nextAutoValue < 0)
					{
						// Undoes this row's decrement, because the deferred row passes through the
						// loop again on the next call and is decremented there.
						options.nextAutoValue += 1;
					}
					options.pendingValues = values;
					// The returned bytes hold only the rows written before the deferred one.
					return buff.toByteArray();
				}
				currentLength += rowLineLength;
				builder.values(StringHelper.toList(values));
				writer.write(builder.build());
				if (batchValues != null)
				{
					// Records the keyIndex value of each written row, in write order.
					batchValues.add(values[options.keyIndex]);
				}
				rowCount++;
				// Unlike the first check, this always advances the cursor, because any deferred
				// row has already been consumed.
				hasMore = StringHelper.equalsIgnoreCase(limitType, "ROWS") ? rowCount < options.maxRows && options.rows.next() : options.rows.next();
			}
			options.pendingValues = null;
			content = buff.toByteArray();
		}
		else if (!StringHelper.isNullOrEmpty(inputFilePath))
		{
			// A FilePath parameter takes precedence over the content stream.
			content = StringHelper.readFile(context, inputFilePath);
		}
		else if (contentStream != null)
		{
			content = StringHelper.readAll(contentStream);
		}
		else
		{
			content = new byte[0];
		}
		return content;
	}
	
	protected String stripBom(String line)
	{
		// Removes every U+FEFF character in the line, not only a leading one.
		return StringHelper.replace(line, "\uFEFF", "");
	}
	
	public void setEvents(EventReceiver value)
	{
		events = value;
	}
	
	public void setBatchParameters(BatchOptions parameters)
	{
		// options must be non-null, and its event receiver replaces any set earlier.
		this.options = parameters;
		this.idColumn = options.idColumn;
		this.schemaName = options.schemaName;
		setEvents(options.events);
	}
	
	@Override
	public String getContentType()
	{
		return null;
	}
	
	/**
	 * Forwards a completed response to the listener, merging the upsert key values into the record.
	 */
	public static class UpsertCallback extends RecordCallback
	{
		private final EventReceiver events;
		private final String[] keyColumns;
		
		public UpsertCallback(RequestContext context, EventReceiver events, String[] upsertKeys)
		{
			super(context);
			this.events = events;
			keyColumns = upsertKeys;
			// keyColumns needs at least two entries, the created key then the updated key; both
			// are lowercased in the caller's array itself.
			if (this.keyColumns != null)
			{
				this.keyColumns[0] = this.keyColumns[0].toLowerCase();
				this.keyColumns[1] = this.keyColumns[1].toLowerCase();
			}
		}
		
		@Override
		public void complete()
		{
			try
			{
				boolean hasListeners = events != null && events.accepts((byte)8);
				if (hasListeners)
				{
					if (hasRecord() && this.keyColumns != null)
					{
						Object createdValue = record.get(this.keyColumns[0]);
						Object updatedValue = record.get(this.keyColumns[1]);
						// Gives both key fields the non-null value: if the created value is null,
						// the created field takes the updated value, else the updated field takes
						// the created value; created null and updated "42" sets created to "42".
						record.put(createdValue == null ? this.keyColumns[0] : this.keyColumns[1], createdValue == null ? updatedValue : createdValue);
					}
					{
						// The dispatched params are rebuilt from the source headers and carry the
						// finished flag, the record and the status.
						RequestParams unwrappedParams = source.createParams();
						StringHelper.copyValues(source.getHeaders(), unwrappedParams, true);
						unwrappedParams.setFinished(true);
						unwrappedParams.setRecord(record); // keep the record reference in the RequestParams.
						unwrappedParams.setStatus(status);
						// Notify the listener that the response has completed.
						events.dispatch((byte)8, unwrappedParams);
					}
				}
			}
			catch (Exception ex)
			{
			}
			// Runs whether or not the dispatch above threw.
			super.complete();
		}
	}
}
