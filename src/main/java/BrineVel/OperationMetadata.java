package BrineVel;

public class OperationMetadata
{
}
