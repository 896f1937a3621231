package BrineVel;

public class LogicalTree
{
}
