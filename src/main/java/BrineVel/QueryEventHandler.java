/*
 * Declares one callback for each step of running a query: batch and query start, parse and prepare
 * start and end by offset, translated query text, raw payloads with flags, and column value
 * ranges. Every method returns void.
 */
package BrineVel;

/**
 * Callbacks for query processing events.
 */
public interface QueryEventHandler {

    void onBatchStart(String connectionId, int statementId, String queryText);

    void onQueryStart(
        String sqlStatementId,
        String queryId,
        boolean bulkOperation,
        long arraySize,
        String translatedQuery);

    void onParseStart(int offset);

    void onParseEnd(int offset, String text);

    void onPrepareEnd(int offset, String text);

    void onPayload(byte[] payload, String first, String second, String third, boolean[] flags);

    void onTranslatedQuery(String queryText);

    void onPrepareStart(int offset);

    void onColumnValues(int column, long lowLimit, int highLimit, byte[] values);
}
