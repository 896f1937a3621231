package BrineVel;

public interface RowFilter {

    SchemaContext filter(SchemaContext context, Permission permission);

    boolean canRead(SchemaContext context, Permission permission);

    boolean canWrite(SchemaContext context, Permission permission);

}
