package BrineVel;

public interface FileCallback
{
}
