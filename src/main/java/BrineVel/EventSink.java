/*
 * Declares callbacks for a status code, field updates, key/value pairs, binary payloads with media
 * details, and text values.
 */
package BrineVel;

public interface EventSink {
	void onStatus( int code, String error );
	void onFieldUpdate( int i, String table, int row, String oldVal,
		boolean isReturnParam );
	void onValue( int i, String key, String value );
	void onBlob( String requestName, int requestKind, byte[] blob,
		String name, String mediaType, String extension, boolean[] flags );
	void onText( String requestName, int requestKind, String value );
}
