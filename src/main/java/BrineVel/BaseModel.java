package BrineVel;

/**
 * Base of the connector's cloneable models.
 */
public abstract class BaseModel implements Cloneable
{
}
