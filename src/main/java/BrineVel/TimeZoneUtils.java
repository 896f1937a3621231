package BrineVel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * An instant read from date text; toString gives it in ISO 8601 (UTC).
 */
public class TimeZoneUtils
{
    private final long millis;

    private TimeZoneUtils(long millis)
    {
        this.millis = millis;
    }

    public static TimeZoneUtils parse(String text, String pattern) throws AppException
    {
        try
        {
            return new TimeZoneUtils(new SimpleDateFormat(pattern).parse(text).getTime());
        }
        catch (ParseException e)
        {
            throw ErrorFactory.buildException(e, "The date '{0}' does not match {1}.", text, pattern);
        }
    }

    @Override
    public String toString()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
