package BrineVel;

public class ParsedQuery
{
}
