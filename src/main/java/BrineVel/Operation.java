package BrineVel;

public interface Operation
{
}
