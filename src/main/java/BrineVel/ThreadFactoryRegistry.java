package BrineVel;

import java.util.concurrent.ThreadFactory;

/**
 * Global holder of the thread factory the connector's threads come from.
 */
public class ThreadFactoryRegistry
{
  private static volatile ThreadFactory threadFactory;

  public static void setThreadFactory(ThreadFactory tf)
  {
    threadFactory = tf;
  }
}
