/*
 * Callback interface receiving indexed byte chunks with a URL, and per-index completion.
 */
package BrineVel;

public interface ChunkListener {
	void onChunk( int i, String url, byte[] data );
	void onComplete( int i );
}
