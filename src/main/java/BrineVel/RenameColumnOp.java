/*
 * Holds the old and new identifiers of a column rename, as an operation of type RENAME_COLUMN with
 * an empty expression list.
 */
package BrineVel;

public final class RenameColumnOp extends BaseOp {

    private final Identifier oldName;
    private final Identifier newName;

    public RenameColumnOp(Identifier oldName, Identifier newName) {
        super(OpType.RENAME_COLUMN, new ExpressionList<>(), false, false, false);
        this.oldName = oldName;
        this.newName = newName;
    }

    public Identifier getOldName() {

        return oldName;
    }

    public Identifier getNewName() {

        return newName;
    }

}
