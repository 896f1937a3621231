package BrineVel;

/**
 * What planning found: Complete when the request returns the query's result, Partial when the engine must split or finish it.
 */
public class StateOutcome {
	private final ResultState state;

	public StateOutcome(ResultState state) {
		this.state = state;
	}

	public ResultState getState() {
		return state;
	}
}
