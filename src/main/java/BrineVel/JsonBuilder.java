package BrineVel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a JSON object from values addressed by paths such as /json/a/b, /json/name[] for the next
 * array item or /json/name[i] for item i.
 */
public class JsonBuilder
{
    private final Map<String, Object> root = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    void add(String path, Object value)
    {
        String[] names = path.substring(path.indexOf('/', 1) + 1).split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < names.length - 1; i++)
        {
            node = (Map<String, Object>) node.computeIfAbsent(names[i], k -> new LinkedHashMap<>());
        }
        String name = names[names.length - 1];
        int bracket = name.indexOf('[');
        if (bracket < 0)
        {
            node.put(name, value);
            return;
        }
        List<Object> list = (List<Object>) node.computeIfAbsent(name.substring(0, bracket), k -> new ArrayList<>());
        String index = name.substring(bracket + 1, name.length() - 1);
        if (index.isEmpty())
        {
            list.add(value);
            return;
        }
        int i = Integer.parseInt(index);
        while (list.size() <= i)
        {
            list.add(null);
        }
        list.set(i, value);
    }

    /**
     * Puts the text as a string, number or boolean (JsonConstants).
     */
    public void add(String path, String value, int type)
    {
        add(path, type == JsonConstants.NUMBER ? new BigDecimal(value) : type == JsonConstants.BOOLEAN ? (Object) Boolean.valueOf(value) : value);
    }

    @Override
    public String toString()
    {
        return Json.write(root);
    }
}
