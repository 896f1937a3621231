package BrineVel;

public enum ValueMode
{
    /**
     * The only constant. PairConfig falls back to it when primary is null.
     */
    DEFAULT
}
