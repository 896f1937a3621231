package BrineVel;

/**
 * A stored procedure parameter: its name, java.sql.Types type and the JSON name the API knows it by.
 */
public class ParameterMetadata
{
    private final String name;
    private final int type;
    final String jsonName;

    ParameterMetadata(String name, int type, String jsonName)
    {
        this.name = name;
        this.type = type;
        this.jsonName = jsonName;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }
}
