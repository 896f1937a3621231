package BrineVel;

/**
 * How the engine feeds a pushed-down filter or splits a request: Ultimate (one value a request),
 * EvaluativeIn (the evaluated values as an IN list), RestrictedIn (at most limit values a request),
 * Vertical (at most limit columns a request).
 */
public class EvalHint {
	public enum Mode {
		Ultimate, EvaluativeIn, Vertical, RestrictedIn
	}

	private final Mode mode;
	private final int limit;

	public EvalHint(Mode mode, int limit) {
		this.mode = mode;
		this.limit = limit;
	}

	public EvalHint(Mode mode) {
		this(mode, -1);
	}

	public Mode getMode() {
		return mode;
	}

	public int getLimit() {
		return limit;
	}

	/** The values can be gathered first and sent together. */
	public boolean isDeferrable() {
		return mode == Mode.EvaluativeIn;
	}

	/** Each value needs its own request. */
	public boolean isBlocking() {
		return mode == Mode.Ultimate;
	}
}
