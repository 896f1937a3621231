package BrineVel;

public class ColumnDescriptor extends DataSource
{
}
