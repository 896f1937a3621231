/*
 * Singleton that hands out threads from a replaceable ThreadFactory, by default plain new Thread
 * instances, plus timer handles that ignore their tag.
 */
package BrineVel;

import java.util.concurrent.ThreadFactory;

public class ExecutorProvider
{
  public static final ExecutorProvider INSTANCE = new ExecutorProvider();
  private ThreadFactory threadFactory = new DefaultThreadFactory();
  
  private ExecutorProvider() {}
  
  public TimerHandle newTimer(String tag)
  {
    return new TimerHandle(null);
  }
  
  public Thread newThread(Runnable r)
  {
    return this.threadFactory.newThread(r);
  }
  
  public void setThreadFactory(ThreadFactory tf)
  {
    // A null factory is ignored. A non-null one replaces the local factory and is also registered
    // with ThreadFactoryRegistry.
    if (tf != null)
    {
      this.threadFactory = tf;
      ThreadFactoryRegistry.setThreadFactory(tf);
    }
  }
  
  static class DefaultThreadFactory
    implements ThreadFactory
  {
    @Override
    public Thread newThread(Runnable r)
    {
      return new Thread(r);
    }
  }
}
