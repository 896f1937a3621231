/*
 * Implements EngineLogger by passing each event on, one for one, to an optional LoggerListener.
 * When no listener is set, every event is dropped. It also owns a MessageEngine, created in the
 * constructor, which serves only localize. The two shorter constructors chain to the
 * three-argument one.
 */
package BrineVel;

public class ForwardingLogger implements EngineLogger
{
    /**
     * Created once per logger and used only by localize.
     */
    private MessageEngine engine = null;
    /**
     * May be null, and each forwarding method then does nothing.
     */
    private LoggerListener listener = null;
    
    public ForwardingLogger()
    {
        this(null);
    }
    
    public ForwardingLogger(LoggerListener listener)
    {
        this(listener, null);
    }
    
    public ForwardingLogger(LoggerListener listener, Object owner)
    {
        this.listener = listener;
        try
        {
            // When no owner is given, the logger itself is the owner. The engine is created with
            // errors suppressed and its events, trace and warnings turned off.
            engine = new MessageEngine(this, owner== null ? this : owner);
            engine.suppressErrors = true;
            engine.setEventsEnabled(false);
            engine.setTraceEnabled(false);
            engine.setWarningsEnabled(false);
        }
        catch (CoreException e)
        {
            // A CoreException from creating or setting up the engine is rethrown unchecked, so
            // constructors need not declare it.
            throw new UncheckedCoreException(e);
        }
        // Reached only when setup succeeded, and turns error suppression back off for later engine
        // calls.
        engine.suppressErrors = false;
        
    }
    
    public String localize(String request)
    {
        try
        {
            // A CoreException from the engine is rethrown unchecked, matching the constructor.
            return engine.localize(request);
        }
        catch (CoreException e)
        {
            throw new UncheckedCoreException(e);
        }
    }
    
    @Override
    public void jobFinished(String jobId, String provider, int status, String code)
    {
        if (listener != null)
        {
            // Arguments pass through unchanged and in the same order, a pattern every forwarding
            // method below follows.
            listener.onJobFinished(jobId, provider, status, code);
        }
    }

    @Override
    public void jobMessage(String jobId, String provider, String message)
    {
        if (listener != null)
        {
            listener.onJobMessage(jobId, provider, message);
        }
    }

    @Override
    public void clear()
    {
        if (listener != null)
        {
            listener.onClear();
        }
    }

    @Override
    public void jobStarted(String jobId, String provider, int status, String code)
    {
        if (listener != null)
        {
            listener.onJobStarted(jobId, provider, status, code);
        }
    }

    @Override
    public void reportCode(int code, String name) 
    {
        if (listener != null)
        {
            listener.onCode(code, name);
        }
    } 

    @Override
    public void reportSql(String provider, String sqlCommand)
    {
        if (listener != null)
        {
            listener.onSql(provider, sqlCommand);
        }
    }

    @Override
    public void reportSqlReplaced(String providerId, String jobId, String sqlCommand, String replacedSqlCommand) 
    {
        if (listener != null)
        {
            // Both the original and the replaced SQL command are forwarded, so the listener can
            // compare them.
            listener.onSqlReplaced(providerId, jobId, sqlCommand, replacedSqlCommand);
        }       
    }
    

    @Override
    public void jobWarning(String jobId, String provider, String code) 
    {
        if (listener != null)
        {
            listener.onJobWarning(jobId, provider, code);
        }
    }

    @Override
    public void jobError(String jobId, String provider, String code) 
    {
        if (listener != null)
        {
            listener.onJobError(jobId, provider, code);
        }
    }
    
    @Override
    public void reportMessage(String message) 
    {
        if (listener != null)
        {
            listener.onMessage(message);
        }
    }
    
    @Override
    public void reportRowCount(String jobId, String provider, String slotName, String rowCount) 
    {
        if (listener != null)
        {
            // The row count arrives and leaves as a String, with no parsing.
            listener.onRowCount(jobId, provider, slotName, rowCount);
        }
    }

    @Override
    public void reportProgress(int progressType, String jobId, int percentComplete, String description, String label, String displayName, String errorMessage, int timeRemaining)
    {
        if (listener != null)
        {
            listener.onProgress(progressType,jobId,percentComplete,description,label,displayName, errorMessage,timeRemaining);
        }
    }
}
