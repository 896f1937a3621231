package BrineVel;

/**
 * Finds the error a v3/v4 Pardot response body carries when the call failed ("err").
 */
public class ErrorReader
{
    private String error;

    public ErrorReader(HttpRequest request, ResponseHandler parser)
    {
    }

    public void read(byte[] data)
    {
        String text = new String(data, java.nio.charset.StandardCharsets.UTF_8).trim();
        Object err = text.startsWith("{") ? ResponseHandler.find(Json.parse(text), "/json/err") : null;
        error = err == null ? null : String.valueOf(err);
    }

    public String getError()
    {
        return error;
    }
}
