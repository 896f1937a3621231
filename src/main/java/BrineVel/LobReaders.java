package BrineVel;

class LobReaders
{
  static ColumnReaderImpl create(ReaderConfig config, ColumnDef column)
  {
    return new ColumnReaderImpl(column);
  }
}
