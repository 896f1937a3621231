package BrineVel;

class LobReaders
{
  static ColumnReaderImpl create(ReaderConfig config, DataSource column)
  {
    return new ColumnReaderImpl(column);
  }
}
