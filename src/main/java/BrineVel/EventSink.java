package BrineVel;

public interface EventSink {
	void onStatus( int i, String sqlState );
	void onFieldUpdate( int i, String table, int row, String oldVal,
		boolean isReturnParam );
	void onValue( int i, String key, String value );
	void onBlob( String eventType, int streamId, byte[] dataStream,
		String baseTypeName, String section, String key, boolean[] binding );
	void onText( String table, int i, String value );
}
