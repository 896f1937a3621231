/*
 * Response handler that keeps two headers for later reading and turns HTTP errors into typed
 * connector exceptions. setHeader sets a flag when the warning header reports an exceeded record
 * count for a nextPageToken sequence, stores the location header, and passes all other headers to
 * the base. checkResponse ignores 302, maps 429, 404 and 401 errors to specific exceptions, and
 * rethrows other errors unchanged. On a 200 with a parser, it reads the body for an error message.
 */
package BrineVel;

import java.net.HttpURLConnection;

public class PardotResponseHandler extends ResponseHandlerBase implements ResponseCallback {
  private boolean pardotWarning = false;
  private String location;

  public PardotResponseHandler(HttpRequest httpRequest, ResponseHandler parser)
      throws ConnectorException {
    super(httpRequest, parser);
  }

  @Override
  public void setHeader(String name, String value) {
    if ((StringHelper.equalsIgnoreCase(name, "pardot-warning")) && (StringHelper.contains(value, "Record count for nextPageToken sequence has been exceeded", true))) {
      pardotWarning = true;
    }
    else if (StringHelper.equalsIgnoreCase(name, "location")) {
      location = value;
    } else {
      super.setHeader(name, value);
    }
  }

  @Override
  public void onBody(String body) {
    
  }

  @Override
  public void checkResponse(int status, byte[] data, ConnectorException error) throws ConnectorException {
    if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
      return;
    }

    if (error != null) {
      if (status == 429) {
        throw HttpErrors.tooManyRequests(new ErrorInfo(StringHelper.getMessage(error)), error);
      }
      else if (status == HttpURLConnection.HTTP_NOT_FOUND) {
        throw HttpErrors.notFound(new ErrorInfo(StringHelper.getMessage(error)), error);
      }
      else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
        // A 401 whose message contains "access_token is invalid" becomes an OAUTH invalid-token
        // error; any other 401 becomes a plain unauthorized error.
        if (StringHelper.contains(StringHelper.getMessage(error), "access_token is invalid", true))
          throw HttpErrors.invalidToken(new ErrorInfo(ErrorCategory.OAUTH, 196613, StringHelper
              .getMessage(error)), error);
        else {
          throw HttpErrors.unauthorized(new ErrorInfo(StringHelper.getMessage(error)), error);
        }
      } else {
        throw error;
      }
    }
    else if ((status == HttpURLConnection.HTTP_OK) && (parser != null)) {
      // A 200 can still carry an error in its body; a non-empty message that ErrorReader extracts
      // becomes a data-source error with the reader's code.
      ErrorReader errorReader = new ErrorReader(request, parser);
      errorReader.read(data);
      String message = errorReader.getError();
      if (!StringHelper.isEmpty(message)) {
        throw ProviderErrors.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, errorReader.getCode(), message));
      }
    }
  }

  public boolean isPardotWarning() {
    return pardotWarning;
  }

  public String getLocation() {
    return location;
  }
}
