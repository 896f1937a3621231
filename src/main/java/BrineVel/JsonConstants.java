package BrineVel;

/**
 * The JSON types of the values given to JsonBuilder.
 */
public interface JsonConstants
{
    int STRING = 0;
    int NUMBER = 1;
    int BOOLEAN = 2;
}
