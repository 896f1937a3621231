package BrineVel;

public interface CallbackSource
{
}
