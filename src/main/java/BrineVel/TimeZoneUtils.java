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
    private long millis;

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

    /**
     * Reads ISO 8601 or "yyyy-MM-dd[ HH:mm:ss]" text; text without an offset is in the zone.
     */
    public static TimeZoneUtils parseInZone(String text, String zone) throws AppException
    {
        java.time.format.DateTimeFormatter format = new java.time.format.DateTimeFormatterBuilder()
            .appendPattern("yyyy-MM-dd[['T'][' ']HH:mm[:ss][.SSS]][XXX]")
            .parseDefaulting(java.time.temporal.ChronoField.HOUR_OF_DAY, 0).toFormatter();
        try
        {
            java.time.temporal.TemporalAccessor t = format.parse(text.trim());
            java.time.LocalDateTime local = java.time.LocalDateTime.from(t);
            java.time.ZoneId id = t.isSupported(java.time.temporal.ChronoField.OFFSET_SECONDS)
                ? java.time.ZoneOffset.from(t) : java.time.ZoneId.of(zone);
            return new TimeZoneUtils(local.atZone(id).toInstant().toEpochMilli());
        }
        catch (java.time.DateTimeException e)
        {
            throw ErrorFactory.buildException(e, "The date '{0}' is not valid.", text);
        }
    }

    /** Reads the text (see parseInZone; only its date when dateOnly) in UTC when utc, else in the JVM's zone. */
    public static TimeZoneUtils parse(String text, boolean dateOnly, boolean utc) throws AppException
    {
        return parseInZone(dateOnly ? text.trim().substring(0, 10) : text, utc ? "UTC" : TimeZone.getDefault().getID());
    }

    public static TimeZoneUtils fromMillis(long millis, boolean utc)
    {
        return new TimeZoneUtils(millis);
    }

    public static TimeZone getTimeZone(String id)
    {
        return TimeZone.getTimeZone(id);
    }

    /** Moves the instant by the given number of seconds. */
    public void shift(int seconds)
    {
        millis += seconds * 1000L;
    }

    public long toMillis()
    {
        return millis;
    }
}
