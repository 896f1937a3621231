/*
 * Base for formatters that map tokens onto output table rows. Shared state is a column-name array,
 * a FormatOptions instance, a prefix, a namespace URI and an indent flag. Subclasses fill
 * columnNames and implement configure and the format methods. The fill*Row methods pick a column
 * by its fixed array slot, call the matching format method, and write the row id and the value
 * into the row.
 */
package BrineVel;

/**
 * Base class for formatters that turn tokens into output table rows.
 */
abstract class AbstractTokenFormatter extends BaseModel
{
	/**
	 * Must hold at least six entries before any column getter, match or fill method runs; a
	 * shorter or null array makes those calls throw. The fill methods use slot 3 for elements,
	 * slot 4 for attributes and slot 5 for values.
	 */
	protected String[] columnNames;
	private FormatOptions options = new FormatOptions();
	private String prefix = "";
	private String namespaceUri;
	private boolean forceIndent;
	
	public AbstractTokenFormatter()
	{
		configure(this.options);
		this.namespaceUri = "http://www.vendor.example";
		this.forceIndent = false;
	}
	
	public void reset()
	{
		// Restores the defaults set by the constructor: configure is reapplied to the held
		// options, the prefix is emptied, the namespace URI is reset and the indent flag is
		// cleared.
		configure(this.options);
		this.prefix = "";
		this.namespaceUri = "http://www.vendor.example";
		this.setForceIndent(false);
	}
	
	public String[] getColumnNames()
	{
		return columnNames;
	}
	
	public String getPrefix()
	{
		return prefix;
	}
	
	protected void setPrefix(String value)
	{
		this.prefix = value;
	}
	
	public FormatOptions getOptions()
	{
		return options;
	}
	
	protected void setOptions(FormatOptions value)
	{
		// Passes the value to copyFrom on the existing options object instead of replacing the
		// field, so the object returned by getOptions stays the one in use.
		options.copyFrom(value);
	}
	
	public String getNamespaceUri()
	{
		return this.namespaceUri;
	}
	
	public void setNamespaceUri(String uri)
	{
		this.namespaceUri = uri;
	}
	
	public boolean isForceIndent()
	{
		return forceIndent;
	}
	
	public void setForceIndent(boolean indent)
	{
		this.forceIndent = indent;
	}
	
	public boolean matchesFirstColumn(String match)
	{
		// Matches the slot 0 name with StringMatcher; the other matches*Column methods do the same
		// for slots 1 to 5.
		return StringMatcher.matches(getFirstColumn(), match);
	}
	
	public boolean matchesSecondColumn(String match)
	{
		return StringMatcher.matches(getSecondColumn(), match);
	}
	
	public boolean matchesThirdColumn(String match)
	{
		return StringMatcher.matches(getThirdColumn(), match);
	}
	
	public boolean matchesFourthColumn(String match)
	{
		return StringMatcher.matches(getFourthColumn(), match);
	}
	
	public boolean matchesFifthColumn(String match)
	{
		return StringMatcher.matches(getFifthColumn(), match);
	}
	
	public boolean matchesSixthColumn(String match)
	{
		return StringMatcher.matches(getSixthColumn(), match);
	}
	
	public String getFirstColumn()
	{
		return columnNames[0];
	}
	
	public String getSecondColumn()
	{
		return columnNames[1];
	}
	
	public String getThirdColumn()
	{
		return columnNames[2];
	}
	
	public String getFourthColumn()
	{
		return columnNames[3];
	}
	
	public String getFifthColumn()
	{
		return columnNames[4];
	}
	
	public String getSixthColumn()
	{
		return columnNames[5];
	}
	
	public abstract int getType();
	
	public abstract void configure(FormatOptions options);
	
	public abstract String formatKey(RowCallback callback);
	
	public abstract String formatValue(RowCallback callback);
	
	public abstract String formatAttribute(RowCallback callback);
	
	public abstract String formatElement(RowCallback callback);
	
	public abstract void beginToken(RowCallback callback);
	
	public abstract RowCallback createCallback(CallbackSource origCallback, String newPrefix) throws ProtocolException;
	
	public abstract ColumnInfo getColumn(String colName);
	
	public abstract String getName();
	
	public abstract void endToken(RowCallback callback);
	
	public abstract void beginChildren(RowCallback callback);
	
	public abstract void addAttribute(ColumnSet columns, String attrName, RowCallback callback);
	
	public abstract void endChildren(RowCallback callback);
	
	//---------------------------------------------------------------------------------------------
	// Non-Abstract Formatter Methods
	//---------------------------------------------------------------------------------------------
	public void clear()
	{
		// Runs the same steps as reset.
		configure(this.options);
		this.prefix = "";
		this.namespaceUri = "http://www.vendor.example";
		this.setForceIndent(false);
	}
	
	public String formatText(RowCallback callback)
	{
		return callback.getString(1);
	}
	
	public boolean allowsKeys()
	{
		return true;
	}
	
	public boolean allowsValues()
	{
		return true;
	}
	
	public boolean allowsAttributes()
	{
		return true;
	}
	
	public boolean allowsElements()
	{
		return true;
	}
	
	public boolean allowsText()
	{
		return true;
	}
	
	public boolean skips(RowCallback callback)
	{
		return false;
	}
	
	public boolean includesValue()
	{
		return true;
	}
	
	public int getLevel()
	{
		return -1;
	}
	
	public AbstractTokenFormatter getParent()
	{
		return null;
	}
	
	public void fillValueRow(RowCallback fillCB, RowCallback row, int rowid)
	{
		// Adds the column named in slot 5, puts the row id in cell 0 and the formatted value in
		// cell 1. formatValue runs even when includesValue is false, but its result is then not
		// stored.
		row.addColumn(getColumn(this.columnNames[5]));
		String value = formatValue(fillCB);
		
		row.setInt(0, rowid);
		if (includesValue())
		{
			row.setString(1, value);
		}
	}
	
	public void fillAttributeRow(RowCallback fillCB, RowCallback row, int rowid)
	{
		// Same pattern as fillValueRow, but uses slot 4 and formatAttribute.
		row.addColumn(getColumn(this.columnNames[4]));
		String value = formatAttribute(fillCB);
		
		row.setInt(0, rowid);
		if (includesValue())
		{
			row.setString(1, value);
		}
	}
	
	public void fillElementRow(ColumnSet columns, RowCallback fillCB, RowCallback row, int rowid)
	{
		boolean colAdded = false;
		
		// Uses the ColumnInfo found in the given set under the slot 3 name. When the set is null
		// or has no such column, the column is added by name instead.
		if (columns != null)
		{
			ColumnInfo col = columns.find(this.columnNames[3]);
			if (col != null)
			{
				row.addColumn(col);
				colAdded = true;
			}
		}
		if (!colAdded)
		{
			row.addColumnNamed(this.columnNames[3]);
		}
		
		String value = formatElement(fillCB);
		row.setInt(0, rowid);
		if (includesValue())
		{
			row.setString(1, value);
		}
	}
	
	public static int paddingWidth(ColumnSchema columnSchema, String value)
	{
		// Is zero or negative when the value is at least as wide as the column, and appendRepeated
		// then adds nothing.
		return (columnSchema.getWidth() - value.length());
	}
	
	public static void appendFormatted(ColumnSchema columnSchema, String value, FormatOptions options, StringBuilder buf)
	{
		if (columnSchema == null)
		{
			// Without a schema the value is only escaped and not padded.
			options.escape(value, buf);
		}
		else
		{
			String cellValue = value;
			switch (columnSchema.getFormat())
			{
				case 3:
				{
					options.escape(cellValue, buf);
					// Padding is measured on the unescaped value, so escaping that lengthens the
					// text gives a cell wider than the schema width.
					appendRepeated(paddingWidth(columnSchema, value), ' ', buf);
					break;
				}
				case 1:
				{
					buf.append(cellValue);
					appendRepeated(paddingWidth(columnSchema, value), ' ', buf);
					break;
				}
				case 4:
				{
					// Zeros go after a leading minus sign. Width counts the sign, so width 5 and
					// "-42" give 2 zeros and "-0042".
					if (cellValue.startsWith("-"))
					{
						buf.append('-');
						cellValue = cellValue.substring(1);
						appendRepeated(paddingWidth(columnSchema, value), '0', buf);
						buf.append(cellValue);
					}
					else
					{
						appendRepeated(paddingWidth(columnSchema, value), '0', buf);
						buf.append(cellValue);
					}
					break;
				}
				default:
				{
					// Any other format appends the value as is, with no escaping or padding.
					buf.append(cellValue);
					break;
				}
			}
		}
	}
	
	public static void appendRepeated(int count, char value, StringBuilder buf)
	{
		// Post-decrement runs the body count times; a count of zero or less appends nothing.
		while (count-- > 0)
		{
			buf.append(value);
		}
	}
}
