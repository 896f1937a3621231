package BrineVel;

/**
 * Immutable: both fields are final and set only by the constructor.
 */
class HeaderField {
    private final String name;
    private final String value;

    HeaderField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
