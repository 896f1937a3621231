package BrineVel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON response into one row per object (or value) found at the root paths (comma-separated;
 * nested names joined with '_') and hands each row to the callback as the context's response, or
 * without a callback returns it as a row of the context.
 */
public class ResponseHandler
{
    final RequestContext context;
    String rootPath = "/json";
    ResponseCallback callback;

    public ResponseHandler(RequestContext context)
    {
        this.context = context;
    }

    static Object find(Object node, String path)
    {
        for (String name : path.split("/"))
        {
            if (!name.isEmpty() && !name.equals("json"))
            {
                node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
            }
        }
        return node;
    }

    void parse(String text) throws AppException
    {
        Object json = Json.parse(text);
        String parent = rawPaths.size() > 1 ? rawPaths.get(rawPaths.size() - 2) : "";
        Object parents = find(json, parent);
        for (Object each : parents instanceof List && !parent.isEmpty() ? (List<?>) parents : java.util.Collections.singletonList(parents))
        for (String path : rootPath.split(","))
        {
            Object node = find(each, path.substring(parent.length()));
            for (Object row : node instanceof List ? (List<?>) node : java.util.Collections.singletonList(node))
            {
                RequestParams params = new RequestParams();
                if (row instanceof Map)
                {
                    flatten("", (Map<?, ?>) row, params);
                }
                else if (row != null)
                {
                    params.set(path.substring(path.lastIndexOf('/') + 1), String.valueOf(row));
                }
                else
                {
                    continue;
                }
                if (columnPaths != null)
                {
                    for (Map.Entry<String, String> c : columnPaths.entrySet())
                    {
                        Object value = find(json, c.getKey());
                        if (value != null)
                        {
                            params.set(c.getValue(), String.valueOf(value));
                        }
                    }
                }
                for (String rawPath : rawPaths)
                {
                    Object raw = rawPath.equals(parent) ? each : find(json, rawPath);
                    if (raw instanceof Map)
                    {
                        ((Map<?, ?>) raw).forEach((k, v) -> {
                            if (!(v instanceof Map || v instanceof List))
                            {
                                params.set(String.valueOf(k), v == null ? null : String.valueOf(v));
                            }
                        });
                    }
                }
                context.response = params;
                if (pageHandler != null)
                {
                    pageHandler.parsePage(context);
                }
                else if (callback != null)
                {
                    callback.writeSuccess(context);
                }
                else
                {
                    context.complete();
                }
            }
        }
    }

    private static void flatten(String prefix, Map<?, ?> map, RequestParams params)
    {
        for (Map.Entry<?, ?> e : map.entrySet())
        {
            String name = prefix + e.getKey();
            Object value = e.getValue();
            if (value instanceof Map)
            {
                flatten(name + "_", (Map<?, ?>) value, params);
            }
            else if (value instanceof List)
            {
                params.set(name, String.join(",", ((List<?>) value).stream().map(String::valueOf).toArray(String[]::new)));
            }
            else
            {
                params.set(name, value == null ? null : String.valueOf(value));
            }
        }
    }

    private List<String> rawPaths = List.of();
    private PageHandler pageHandler;

    /**
     * The rows are the objects at the last path; the plain values of the objects at the others go into each row
     * (of a list at the path before the last: those of the item the row is in).
     */
    public void setRawPaths(ArrayList<String> paths)
    {
        rawPaths = paths;
        rootPath = paths.get(paths.size() - 1);
    }

    /** Gets each row instead of the callback. */
    public void setPageHandler(PageHandler handler)
    {
        pageHandler = handler;
    }

    Map<String, String> columnPaths;
}
