/*
 * Runs a native request built by OperationMetadata.parse. setConnection, setMetadata and setMode
 * are needed before execute, which fills the result that getResult returns; before execute, that
 * result is null.
 */
package BrineVel;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a native request through the connection; in mode 1 the rows are the reply's values
 * array, otherwise the reply is one row.
 */
final class NativeExecutor {
	private Connection connection;
	private OperationMetadata metadata;
	private int mode;
	private QueryResult result;

	void setConnection(Connection connection) {
		this.connection = connection;
	}

	void setMetadata(OperationMetadata metadata) {
		this.metadata = metadata;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	void execute() throws ConnectorException {
		String url = metadata.target.contains("://") ? metadata.target : PardotUrls.getBaseUrl(connection) + metadata.target;
		List<RequestParams> rows = new ArrayList<RequestParams>();
		// Mode 1 reads each entry of the values array as a row, while other modes treat the /json
		// root as the only row. Each row arrives through writeSuccess.
		ResponseHandler parser = PardotUrls.createHandler(new RequestContext(), mode == 1 ? "/json/values" : "/json", new ResponseCallback() {
			@Override
			public void writeSuccess(RequestContext context) {
				rows.add(context.getResponse());
			}
		}, false);
		new PardotResponseHandler(PardotUrls.createRequest(connection, url, null), parser).execute(metadata.method);
		result = new QueryResult(rows);
	}

	QueryResult getResult() {
		return result;
	}
}
