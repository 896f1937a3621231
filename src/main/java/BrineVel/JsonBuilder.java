package BrineVel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a JSON object from values addressed by paths such as /json/name, or /json/name[] for array items.
 */
public class JsonBuilder
{
    private final Map<String, Object> root = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    void add(String path, Object value)
    {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith("[]"))
        {
            ((List<Object>) root.computeIfAbsent(name.substring(0, name.length() - 2), k -> new ArrayList<>())).add(value);
        }
        else
        {
            root.put(name, value);
        }
    }

    @Override
    public String toString()
    {
        return Json.write(root);
    }
}
