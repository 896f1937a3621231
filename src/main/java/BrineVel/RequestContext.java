package BrineVel;

public class RequestContext
{
}
