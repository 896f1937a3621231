package BrineVel;

final class ContainerMatcher {
	/** Container names compare without case. */
	public boolean matches(String left, String right) {
		return StringHelper.equalsIgnoreCase(left, right);
	}
}
