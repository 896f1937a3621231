package BrineVel;

import java.sql.Types;

//===================================================================
// Class: AbstractColumnReader
//===================================================================

/**
 * An extension of a BaseReader capable of exposing columns.
 * Classes which require columns should inherit from this class.
 */
public abstract class AbstractColumnReader extends BaseReader implements ColumnCursor, RowSource {

  /**
   * Set true by close() and never reset, so a closed reader stays closed.
   */
  protected boolean closed = false;
  protected ReaderConfig config;
  protected JobInfo job;
  protected DataSource[] columns;
  protected ColumnReaderImpl[] columnReaders;
  protected int[] selectedTypes;
  protected boolean hideCustomerData;

  //---------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------

  protected AbstractColumnReader(ReaderConfig config, ParentReader inner) {

    super(inner);
    this.config = config;
    this.job = config.getJob();
    // Read once here, so later changes to the config are not seen by this reader.
    hideCustomerData = this.config.getBoolean("HideCustomerDataInExceptions", false);

    // Any exception from parsing the option is swallowed, so construction never fails because of
    // it.
    try {
      setSelectedTypes(config.get("ignoretypeerrors"));
    }
    catch (Exception ex) {
      // Ignored when the option cannot be applied.
    }
  }

  //---------------------------------------------------------------
  // Inherited Methods
  //---------------------------------------------------------------

  /**
   * Closes the source and any underlying source readers.
   */
  @Override
  public void close() throws Exception {

    // State is cleared before super.close(), so getColumns returns null even if the inner close
    // throws.
    closed = true;
    columns = null;
    columnReaders = null;
    selectedTypes = null;

    super.close();
  }

  /**
   * Returns the columns represented by this source.
   */
  @Override
  public DataSource[] getColumns() throws Exception {

    return columns;
  }

  /**
   * Returns the number of columns.
   */
  @Override
  public int getColumnCount() {

    // Once columns are set, their length is the count; before that, or after close, the base
    // reader answers.
    if (columns != null) {
      return columns.length;
    }

    return super.getColumnCount();
  }

  /**
   * Returns the number of rows reported by the inner source.
   */
  @Override
  public int getRowCount() {

    // A delegate that is not a RowSource reports zero rows instead of failing.
    if (delegate instanceof RowSource) {
      return ((RowSource)delegate).getRowCount();
    }
    return 0;
  }

  /**
   * Unlike the guarded methods, these casts require the delegate to be a RowSource and throw
   * ClassCastException otherwise.
   */
  @Override
  public boolean hasNext() throws Exception {

    return ((RowSource)delegate).hasNext();
  }

  @Override
  public Object getObject(int column) throws Exception {

    return ((RowSource)delegate).getObject(column);
  }

  @Override
  public Object getObjectAt(int row, int column) throws Exception {

    return ((RowSource)delegate).getObjectAt(row, column);
  }

  /**
   * Get the current position of the cursor.
   */
  @Override
  public int getCursor() throws Exception {

    // This cast requires a ColumnCursor delegate; the methods below fall back to a default value
    // instead.
    return ((ColumnCursor)delegate).getCursor();
  }

  /**
   * Test to determine if the column has a value at the given index.
   */
  @Override
  public boolean hasValueAt(int column) throws Exception {

    if (delegate instanceof ColumnCursor) {
      return ((ColumnCursor) delegate).hasValueAt(column);
    }

    return false;
  }

  /**
   * Returns the index of the current row.
   */
  @Override
  public int getRowIndex() throws Exception {

    if (delegate instanceof ColumnCursor) {
      return ((ColumnCursor) delegate).getRowIndex();
    }

    return 0;
  }

  /**
   * Set the cursor to the given row index.
   */
  @Override
  public void setRowIndex(int rowIndex) throws Exception {

    if (delegate instanceof ColumnCursor) {
      ((ColumnCursor) delegate).setRowIndex(rowIndex);
    }
  }

  /**
   * Returns the fetch size of the delegate cursor.
   */
  @Override
  public int getFetchSize() throws Exception {

    if (delegate instanceof ColumnCursor) {
      return ((ColumnCursor) delegate).getFetchSize();
    }

    return 0;
  }

  /**
   * Determines if the current row index is before the first row in the cursor.
   */
  @Override
  public boolean isFirstRow() throws Exception {

    if (delegate instanceof ColumnCursor) {
      return ((ColumnCursor) delegate).isFirstRow();
    }

    return false;
  }

  /**
   * Determines if the current row index is after the last row in the cursor.
   */
  @Override
  public boolean isLastRow() throws Exception {

    if (delegate instanceof ColumnCursor) {
      return ((ColumnCursor) delegate).isLastRow();
    }

    return false;
  }

  /**
   * Test if the cursor is empty, i.e it contains no rows.
   */
  @Override
  public boolean isEmpty() {

    if (delegate instanceof ColumnCursor) {
      return ((ColumnCursor) delegate).isEmpty();
    }

    return false;
  }

  /**
   * Sets the list of column types from a comma separated list. The '*'
   * selects all types.
   */
  public void setSelectedTypes(String typeNames) {

    // Rule: null selects no type, an empty array selects all types, and anything else selects the
    // listed codes. A blank string gives null.
    selectedTypes = null;
    if (!StringHelper.isBlank(typeNames)) {
      String[] names = StringHelper.split(typeNames, ",");
      selectedTypes = new int[names.length];
      for (int i = 0; i < names.length; i++) {
        String name = names[i];
        if (name.equals("*")) {
          // A '*' anywhere in the list overrides the names before it, e.g. "DATE,*" selects all
          // types.
          selectedTypes = new int[0];
          break;
        }
        selectedTypes[i] = TypeCodes.fromTypeName(name);
      }
    }
  }

  /**
   * Test if a particular column type is specified in the selected types.
   */
  protected boolean isSelected(int columnType) {

    if (selectedTypes == null) {
      return false;
    }
    if (selectedTypes.length == 0) {
      return true;
    }

    for (int code : selectedTypes) {
      if (code == columnType) {
        return true;
      }
    }

    return false;
  }

  /**
   * Creates column readers for each column.
   */
  protected void createColumnReaders() throws Exception {

    int count = columns.length;
    columnReaders = new ColumnReaderImpl[count];
    for (int i = 0; i < count; i++) {
      DataSource c = columns[i];
      switch (c.getType()) {

        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
          columnReaders[i] = ScalarReaders.create(config, c);
          break;

        default:
          columnReaders[i] = ScalarReaders.create(config, c);
          break;
      }
    }
  }

}
