package BrineVel;

public class RequestParams
{
}
