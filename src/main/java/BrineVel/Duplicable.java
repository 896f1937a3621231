package BrineVel;

public interface Duplicable {

	/**
	 * Returns a copy of this object.
	 * 
	 * @return the copy
	 */
	Object clone();
	
}
