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

    /**
     * Reads yyyy-MM-dd, with an optional time (T or space) and offset; a time without offset is in UTC
     * when utc is set, else in the local zone. dateOnly drops the time.
     */
    public static TimeZoneUtils parse(String text, boolean dateOnly, boolean utc) throws AppException
    {
        java.time.ZoneId zone = utc ? java.time.ZoneOffset.UTC : java.time.ZoneId.systemDefault();
        String value = dateOnly ? text.trim().substring(0, 10) : text.trim().replace(' ', 'T');
        try
        {
            java.time.temporal.TemporalAccessor t = java.time.format.DateTimeFormatter.ofPattern("uuuu-MM-dd['T'HH:mm[:ss][.SSS][XXX]]").parseBest(value,
                java.time.OffsetDateTime::from, java.time.LocalDateTime::from, java.time.LocalDate::from);
            java.time.Instant instant = t instanceof java.time.OffsetDateTime ? ((java.time.OffsetDateTime) t).toInstant()
                : t instanceof java.time.LocalDateTime ? ((java.time.LocalDateTime) t).atZone(zone).toInstant()
                : ((java.time.LocalDate) t).atStartOfDay(zone).toInstant();
            return new TimeZoneUtils(instant.toEpochMilli());
        }
        catch (java.time.DateTimeException e)
        {
            throw ErrorFactory.buildException(e, "Invalid date '{0}'.", text);
        }
    }

    /**
     * The instant in UTC with a SimpleDateFormat pattern.
     */
    public String format(String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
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

    public static TimeZoneUtils fromMillis(long millis, boolean utc)
    {
        return new TimeZoneUtils(millis);
    }

    public static TimeZone getTimeZone(String id)
    {
        return TimeZone.getTimeZone(id == null ? "UTC" : id);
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

    @Override
    public String toString()
    {
        return format("yyyy-MM-dd'T'HH:mm:ssXXX");
    }
}
