package BrineVel;

public abstract class TableRef extends Expression2 {
	protected TableRef(String alias) {
		super(alias);
	}
}
