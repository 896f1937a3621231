package BrineVel;

class ScalarReaders
{
  static ColumnReaderImpl create(ReaderConfig config, ColumnDef column)
  {
    return new ColumnReaderImpl(column);
  }
}
