package BrineVel;

public class DataSource
{
}
