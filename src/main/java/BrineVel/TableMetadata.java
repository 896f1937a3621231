package BrineVel;

public class TableMetadata
{
}
