/*
 * Decides whether two ranges overlap. They overlap only when their containers match and each range
 * starts before the other ends, with the ordering given by StringHelper.precedes.
 */
package BrineVel;

final class RangeOverlapChecker 
{
    private ContainerMatcher comparator;
    
    public RangeOverlapChecker()
    {
        comparator = new ContainerMatcher();
    }
    
    public boolean overlaps(Range left, Range right)
    {
        boolean sameContainer = comparator.matches(left.getContainer(), right.getContainer());
        if (!sameContainer)
        {
            return false;
        }
        else
        {
            boolean leftStartsBeforeRightEnds = StringHelper.precedes(left.getStart(), right.getEnd());
            boolean rightStartsBeforeLeftEnds = StringHelper.precedes(right.getStart(), left.getEnd());

            // Both tests are needed, because either one alone also holds when one range lies
            // wholly before the other.
            return leftStartsBeforeRightEnds && rightStartsBeforeLeftEnds;
        }
    }

}
