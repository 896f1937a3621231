package BrineVel;

public class Connection
{
}
