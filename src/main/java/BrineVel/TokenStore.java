/*
 * Holds OAuth settings as key-sorted pairs, loaded from a properties file when the location names
 * an existing file. Callers change values through the live map from getEntries, then call save to
 * write them all back. With a null location nothing is read and save does nothing.
 */
package BrineVel;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The OAuth values of a connection, kept in the file named by OAuthSettingsLocation when it is set.
 */
public class TokenStore
{
    private final String location;
    private final Map<String, String> entries = new TreeMap<>();

    TokenStore(String location)
    {
        this.location = location;
        if (location != null && new java.io.File(location).exists())
        {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(location))
            {
                p.load(in);
            }
            catch (IOException e)
            {
                throw ErrorFactory.buildException(e, "Cannot read the OAuth settings at {0}.", location);
            }
            // Copying into the TreeMap keeps the entries ordered by key.
            p.forEach((k, v) -> entries.put((String) k, (String) v));
        }
    }

    public Map<String, String> getEntries()
    {
        return entries;
    }

    public void save() throws AppException
    {
        if (location == null)
        {
            return;
        }
        Properties p = new Properties();
        // The file is rewritten from the map, so keys removed from the map disappear from the
        // file.
        p.putAll(entries);
        try (FileOutputStream out = new FileOutputStream(location))
        {
            // Properties.store still writes its timestamp header line when the comment is null.
            p.store(out, null);
        }
        catch (IOException e)
        {
            throw ErrorFactory.buildException(e, "Cannot write the OAuth settings to {0}.", location);
        }
    }
}
