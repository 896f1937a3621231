package BrineVel;

/**
 * A stored procedure parameter: its name, java.sql.Types type, the JSON name the API knows it by and its direction.
 */
public class ParameterMetadata
{
    private final String name;
    private final int type;
    final String jsonName;
    final int direction;

    ParameterMetadata(String name, int type, String jsonName, int direction)
    {
        this.name = name;
        this.type = type;
        this.jsonName = jsonName;
        this.direction = direction;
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
