/*
 * Describes one command-line style option: its long and short names, help text, how many arguments
 * it takes and whether it is required. It also holds the values and presence flag that are filled
 * in while arguments are processed elsewhere. getName prefers the long name and falls back to the
 * short one.
 */
package BrineVel;

import java.util.Vector;

public class Option {
    private String longName;
    private String shortName;
    private String argName = "arg";
    private String help;
    private boolean present = false;
    private boolean required;
    private boolean optionalArg;
    /**
     * -1 by default; expectsArgs is true only for a count above zero, so -1 and 0 both mean no
     * arguments.
     */
    private int argCount = -1;
    private Vector<String> values = new Vector();

    /**
     * Makes an option with a long name only that takes one argument.
     */
    Option(String longName, String help) {
        this(longName, null, 1, help);
    }

    Option(String longName, String shortName, int argCount, String help) {
        this.longName = longName;
        this.shortName = shortName;
        this.argCount = argCount;
        this.help = help;
    }

    public void addValue(String value) {
        this.values.add(value);
    }

    public void clearValues() {
        this.values.clear();
    }

    public boolean isPresent() {
        return this.present;
    }

    public String getName() {
        return this.longName == null ? this.shortName : this.longName;
    }

    public String getArgName() {
        return this.argName;
    }

    public String getLongName() {
        return this.longName;
    }

    public String getShortName() {
        return this.shortName;
    }

    /**
     * Returns the live vector, so changes the caller makes show up in the option.
     */
    public Vector<String> getValues() {
        return this.values;
    }

    public String getHelp() {
        return this.help;
    }

    public boolean expectsArgs() {
        return this.argCount > 0;
    }

    /**
     * False when the argument name has been set to null or to empty; the default is "arg".
     */
    public boolean hasArgName() {
        return this.argName != null && this.argName.length() > 0;
    }

    public boolean hasShortName() {
        return this.shortName != null;
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setOptionalArg(boolean optionalArg) {
        this.optionalArg = optionalArg;
    }

    public boolean hasOptionalArg() {
        return this.optionalArg;
    }

    public void setArgCount(int argCount) {
        this.argCount = argCount;
    }

    public void setArgName(String argName) {
        this.argName = argName;
    }
}
