package BrineVel;

public class PardotResponseHandler extends ResponseHandlerBase implements ResponseCallback {
  private boolean pardotWarning = false;
  private String location;

  public PardotResponseHandler(HttpRequest httpRequest, ResponseHandler parser)
      throws ConnectorException {
    super(httpRequest, parser);
  }

  @Override
  public void setHeader(String s, String s2) {
    if ((StringHelper.equalsIgnoreCase(s, "pardot-warning")) && (StringHelper.contains(s2, "Record count for nextPageToken sequence has been exceeded", true))) {
      pardotWarning = true;
    }
    else if (StringHelper.equalsIgnoreCase(s, "location")) {
      location = s2;
    } else {
      super.setHeader(s, s2);
    }
  }

  @Override
  public void onBody(String body) {
    
  }

  @Override
  public void checkResponse(int i, byte[] data, ConnectorException error) throws ConnectorException {
    if (i == 302) {
      return;
    }

    if (error != null) {
      if (i == 429) {
        throw HttpErrors.tooManyRequests(new ErrorInfo(StringHelper.getMessage(error)), error);
      }
      else if (i == 404) {
        throw HttpErrors.notFound(new ErrorInfo(StringHelper.getMessage(error)), error);
      }
      else if (i == 401) {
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
    else if ((i == 200) && (parser != null)) {
      ErrorReader errorReader = new ErrorReader(request, parser);
      errorReader.read(data);
      String s = errorReader.getError();
      if (!StringHelper.isEmpty(s)) {
        throw ProviderErrors.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, errorReader.getCode(), s));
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
