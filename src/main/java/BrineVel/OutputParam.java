package BrineVel;

import java.util.HashMap;

/**
 * A result row that may carry a map of output parameters.
 */
public interface OutputParam
{
    boolean hasMap();

    HashMap getMap();
}
