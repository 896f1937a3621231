/*
 * Sends one email request. initialize validates and normalizes the call's parameters, picks the
 * one-to-one or list endpoint, builds a JSON body from the SendEmail procedure's parameter list
 * and POSTs it. The response handler gets this object as its callback, so on success writeSuccess
 * emits one row with Success set to true and the Id from the response.
 */
package BrineVel;

public class PardotEmailSender implements ResponseCallback, Operation {

    @Override
    public void writeSuccess(RequestContext context) throws AppException {
        context.setResult("Success", "true");
        context.setResult("Id", context.getResponse().get("Id"));
        context.endRow();
    }

    @Override
    public void initialize(Connection connection, OperationMetadata resource, OperationEvent info) throws AppException {
        RequestContext callContext = info.getContext();
        RequestParams callParams = callContext.getParams();
        // Input parameters are copied into the call's parameter set first, so every lookup below
        // sees them.
        StringHelper.copyValues(callContext.getInputParams(), callParams, false);

        // Get a list of optional inputs.
        String prospectIds = callParams.get("ProspectId");
        String recipientListIds = callParams.get("RecipientListIds");
        String supressionListIds = callParams.get("SupressionListIds");

        // Summarize several optional inputs.
        boolean hasProspectIds = !StringHelper.isEmpty(prospectIds);
        boolean hasRecipientListIds = !StringHelper.isEmpty(recipientListIds);

        boolean hasScheduledTime = !StringHelper.isEmpty(callParams.get("ScheduledTime"));
        if (hasScheduledTime) {
            // The scheduled time must parse with the yyyy-MM-dd'T'HH:mm:ssZ pattern. The parsed
            // value's string form then replaces the input before the body is built from
            // callParams.
            callParams.set("ScheduledTime",
                TimeZoneUtils.parse(callParams.get("ScheduledTime"), "yyyy-MM-dd'T'HH:mm:ssZ").toString());
        }

        // Prepare a URL for the API.
        UrlBuilder url = null;
        boolean isListEmail = false;
        // Exactly one of ProspectId and RecipientListIds must be non-empty. Example: ProspectId 42
        // alone selects the emails endpoint with isListEmail false, so a non-empty
        // SupressionListIds is then rejected. Both set raises a notice; neither set raises a
        // warning.
        if (hasProspectIds && !hasRecipientListIds) {
            url = new UrlBuilder(PardotUrls.getBaseUrl(connection) + "emails?fields=id");
        } else if (!hasProspectIds && hasRecipientListIds) {
            url = new UrlBuilder(PardotUrls.getBaseUrl(connection) + "list-emails?fields=id");
            isListEmail = true;
        } else if (hasProspectIds && hasRecipientListIds) {
            throw ErrorFactory.sqlNotice("ProspectId and RecipientListIds cannot be used together.");
        } else {
            throw ErrorFactory.sqlWarning("One of the following should be specified: {0}", "ProspectId or RecipientListIds");
        }

        if (!isListEmail && !StringHelper.isEmpty(supressionListIds)) {
            throw ErrorFactory.sqlNotice("SupressionListIds input is not supported when sending one-to-one emails.");
        }

        // Get the list of parameters on the SendEmail stored procedure.
        ParameterMetadata[] sendEmailParameters = ConfigStore.getProcedureParameters(connection, "SendEmail");

        // Build up a json body.
        JsonBuilder json = new JsonBuilder();
        // Every declared SendEmail parameter is passed to addJsonValue, including ones with no
        // value in callParams.
        for (ParameterMetadata sendEmailParameter : sendEmailParameters) {
            String inputName = sendEmailParameter.getName();
            PardotUrls.addJsonValue(
                connection,
                json,
                "/json/",
                inputName,
                callParams.get(inputName),
                sendEmailParameter,
                sendEmailParameter.getType());
        }

        // Prepare a request.
        HttpRequest request = PardotUrls.createRequest(connection, url.toString(), "application/json");
        ResponseHandler handler = PardotUrls.createHandler(
            callContext,
            "/",
            this,
            false);

        PardotResponseHandler httpOperation = new PardotResponseHandler(request, handler);
        httpOperation.setBody(json.toString());

        // Any failure from execute is rethrown as a notice carrying its message, and the operation
        // is closed whether or not the POST succeeded.
        try {
            httpOperation.execute("POST");
        } catch (Exception ex) {
            throw ErrorFactory.sqlNotice(StringHelper.getMessage(ex));
        } finally {
            httpOperation.close();
        }
    }
}
