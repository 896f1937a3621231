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
            boolean resut1 = StringHelper.precedes(left.getStart(), right.getEnd());
            boolean result2 = StringHelper.precedes(right.getStart(), left.getEnd());

            return resut1 && result2;
        }
    }

}
