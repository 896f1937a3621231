package BrineVel;

public class RequestFactory
{
}
