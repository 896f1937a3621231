package BrineVel;

import java.util.Hashtable;

/**
 * JSON paths whose values go to named fields of a row.
 */
public class PathMapper
{
    private final Hashtable<String, String> mappings = new Hashtable<String, String>();

    public Hashtable<String, String> getMappings()
    {
        return mappings;
    }

    /** Maps the path to a field named as its last step. */
    public void addPath(String path)
    {
        mappings.put(path, path.substring(path.lastIndexOf('/') + 1));
    }
}
