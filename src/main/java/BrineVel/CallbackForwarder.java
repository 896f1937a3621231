/*
 * Owns a StreamEngine set up in the constructor and relays each UpcallSink callback to an optional
 * UpcallListener; with no listener the callbacks do nothing. The engine takes this object as its
 * sink and, when no runtime object is given, as its runtime too. decodeString delegates to the
 * engine and rethrows its checked ProtocolException as an unchecked ProtocolRuntimeException.
 */
package BrineVel;

/**
 * Forwards engine callbacks to an upcall listener.
 */
public class CallbackForwarder implements UpcallSink
{
	/** Underlying engine */
	private StreamEngine      engine = null;
	
	/** Upcall listener */
	private UpcallListener callback = null;
	
	/**
	 * Construct an object with no upcalls.
	 */
	public CallbackForwarder()
	{
		this(null);
	}
	
	/**
	 * Construct an object with the specified upcall listener.
	 */
	public CallbackForwarder(UpcallListener listener)
	{
		this(listener, null);
	}
	
	/**
	 * Construct an object with the specified upcall listener and runtime object.
	 */
	public CallbackForwarder(UpcallListener listener, Object rt)
	{
		callback = listener;
		try
		{
			// When rt is null, this forwarder is passed as the runtime object as well as the sink.
			engine = new  StreamEngine(this, rt == null ? this : rt);
			// The configuring flag is raised only around these initial setter calls.
			engine.configuring = true;
			engine.setEnabled(false);
			engine.setLevel(0);
			engine.setName("");
			engine.setValue("");
		}
		catch (ProtocolException e)
		{
		}
		// Cleared outside the try, so a setter that throws still leaves the flag false.
		engine.configuring = false;
	}
	
	public String decodeString(String value)
	{
		try
		{
			return engine.decode(value);
		}
		catch (ProtocolException ex)
		{
			// Wrapping lets callers use decodeString without declaring ProtocolException.
			throw new ProtocolRuntimeException(ex);
		}
	}
	
	@Override
	public void onError(String first, String second, int code, String third)
	{
		if (callback != null)
			callback.onError(first, second, code, third);
	}
	
	@Override
	public void onWarning(String first, String second, String third)
	{
		if (callback != null)
			callback.onWarning(first, second, third);
	}
	
	@Override
	public void onEndOfStream()
	{
		if (callback != null)
			callback.onEndOfStream();
	}
	
	@Override
	public void onTransfer(String directiveText, String second, int code, String third)
	{
		if (callback != null)
			callback.onTransfer(directiveText, second, code, third);
	}
	
	@Override
	public void onStartTransfer(int statusCode, String statusText)
	{
		if (callback != null)
			callback.onStartTransfer(statusCode, statusText);
	}
	
	@Override
	public void onHeader(String first, String second)
	{
		if (callback != null)
			callback.onHeader(first, second);
	}
	
	@Override
	public void onEndTransfer(String first, String second, String third, String fourth)
	{
		if (callback != null)
			callback.onEndTransfer(first, second, third, fourth);
	}
	
	@Override
	public void onPITarget(String first, String second, String third)
	{
		if (callback != null)
			callback.onPITarget(first, second, third);
	}
	
	@Override
	public void onPI(String first, String second, String third)
	{
		if (callback != null)
			callback.onPI(first, second, third);
	}
	
	@Override
	public void onText(String text)
	{
		if (callback != null)
			callback.onText(text);
	}
	
	@Override
	public void onAttribute(String first, String second, String third, String fourth)
	{
		if (callback != null)
			callback.onAttribute(first, second, third, fourth);
	}
	
	@Override
	public void onStartElement(int level, String elementType, int idx, String first, String second, String third, String ns,
								int empty)
	{
		if (callback != null)
			callback.onStartElement(level, elementType, idx, first, second, third, ns, empty);
	}
}
