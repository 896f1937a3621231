package BrineVel;

/**
 * A tracing timer around an optional span; with no span every call does nothing.
 */
public class TimerHandle implements AutoCloseable
{
  private final AutoCloseable span;

  public TimerHandle(AutoCloseable span)
  {
    this.span = span;
  }

  public void start()
  {
  }

  @Override
  public void close() throws Exception
  {
    if (span != null)
    {
      span.close();
    }
  }

  public void setAttribute(String key, String value)
  {
  }
}
