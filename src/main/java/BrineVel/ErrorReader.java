package BrineVel;

/**
 * Finds the error a v3/v4 Pardot response body carries when the call failed ("err", with its "err_code").
 */
public class ErrorReader
{
    private String error;
    private int code;

    public ErrorReader(HttpRequest request, ResponseHandler parser)
    {
    }

    public void read(byte[] data)
    {
        String text = new String(data, java.nio.charset.StandardCharsets.UTF_8).trim();
        Object json = text.startsWith("{") ? Json.parse(text) : null;
        Object err = ResponseHandler.find(json, "/json/err"), errCode = ResponseHandler.find(json, "/json/@attributes/err_code");
        error = err == null ? null : String.valueOf(err);
        code = errCode instanceof Number ? ((Number) errCode).intValue() : 0;
    }

    /** Pardot's err_code of the error, else 0. */
    public int getCode()
    {
        return code;
    }

    public String getError()
    {
        return error;
    }
}
