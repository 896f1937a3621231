package BrineVel;

/**
 * Type of row join.
 *
 */
public enum JoinType
{
    /** Left join. */
    LEFT, 
    
    /** Right join. */
    RIGHT, 
    
    /** Full join. */
    FULL,
    
    /** Inner join. */
    INNER, 
    
    /** Cross join. */
    CROSS,
    
    /** Natural join. */
    NATURAL,
    
    /** Cartesian product. */
    COMMA,
    
    /** Left semi join. */
    LEFT_SEMI,
    
    /** Left anti join. */
    LEFT_ANTI,
    
    /** No join. */
    NONE
}
