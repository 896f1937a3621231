package BrineVel;

public class ResultMetadata
{
}
