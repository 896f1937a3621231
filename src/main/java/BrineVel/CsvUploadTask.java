/*
 * Runs the upload of one file payload: execute sends the file name and bytes, plus a content type
 * when one is set, as request parameters through a handler built for the "/" path, and importCsv
 * passes the connection and this task to a CsvImporter.
 */
package BrineVel;

import java.util.List;

public class CsvUploadTask implements PardotTask {

	private final PardotFileContext payload;
	
	public CsvUploadTask(PardotFileContext context) {
		payload = context;
	}
	
	public void importCsv(Connection connection) throws ConnectorException {
		byte[] content = payload.getContent();
		// Only null content is rejected here; an empty array goes on to the importer.
		if (content == null) {
			throw ErrorFactory.sqlWarning("Empty or missing csv payload.");
		}
		
		new CsvImporter (connection, this).run (true);
	}

	@Override
	public void execute() throws Exception {
		ResponseHandler handler = PardotUrls.createHandler(payload.getContext(), "/", payload.getCallback(), false);
		PardotResponseHandler oper = new PardotResponseHandler(payload.getRequest(), handler);
		
		oper.getParams().add("file", payload.getFileName(), payload.getContent());
		if (payload.getContentType() != null) {
			oper.getParams().add("input", payload.getContentType());
		}
		oper.execute();
	}
	
	@Override
	public List<RequestParams> getParams() throws Exception {
		
		return null;
	}
	
}
