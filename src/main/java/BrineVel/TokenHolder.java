package BrineVel;

public class TokenHolder {
    private final String token;

    public TokenHolder(final String token) {
        super();
        this.token = token;
    }
}
