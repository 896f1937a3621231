/*
 * Immutable pair of ValueMode settings made through the nested builder; both slots start at
 * ValueMode.DEFAULT, and a null passed to either setter also falls back to DEFAULT.
 */
package BrineVel;

public class PairConfig {

    /**
     * Same as builder().build(), because both builder fields already start at DEFAULT.
     */
    public static final PairConfig DEFAULT = PairConfig.builder().setPrimary(ValueMode.DEFAULT).setSecondary(ValueMode.DEFAULT).build();

    private final ValueMode primary;
    private final ValueMode secondary;

    private PairConfig(ValueMode primary, ValueMode secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ValueMode getPrimary() {
        return primary;
    }

    public ValueMode getSecondary() {
        return secondary;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ValueMode primary = ValueMode.DEFAULT;
        private ValueMode secondary = ValueMode.DEFAULT;

        public Builder setPrimary(ValueMode primary) {
            // A null becomes DEFAULT here, so setPrimary(null) leaves primary at DEFAULT rather
            // than null.
            this.primary = primary != null ? primary : ValueMode.DEFAULT;
            return this;
        }

        public Builder setSecondary(ValueMode secondary) {
            this.secondary = secondary != null ? secondary : ValueMode.DEFAULT;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * yield several configs.
         */
        public PairConfig build() {
            return new PairConfig(primary, secondary);
        }
    }
}
