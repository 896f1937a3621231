package BrineVel;

public class Event
{
}
