package BrineVel;

public class OptionBuilder {

    /** The name of the option */
    private String name;

    /** brief description of the option */
    private String description;

    /** the name of the argument */
    private String argName = "arg";

    /** flag indicating if the option is required */
    private boolean required;

    /** the number of arguments that the option has */
    private int numberOfArgs = -1;

    /** flag indicating if the argument is optional */
    private boolean optionalArg;

    private void reset() {
        description = null;
        argName = "arg";
        name    = null;
        required = false;
        numberOfArgs = -1;
        optionalArg = false;
    }

    public OptionBuilder setName(String newName) {
        this.name = newName;
        return this;
    }

    public OptionBuilder withSingleArg() {
        this.numberOfArgs = 1;
        return this;
    }

    public OptionBuilder withArgName(String newName) {
        this.argName = newName;
        return this;
    }

    public OptionBuilder withOptionalArg() {
        this.numberOfArgs = 1;
        this.optionalArg = true;
        return this;
    }

    public OptionBuilder withDescription(String newDescription) {
        this.description = newDescription;
        return this;
    }

    public Option build() throws AppException {
        if (name == null) {
            throw new AppException("OptionBuilder", ErrorMessages.NAME_REQUIRED);
        }
        return buildWithName(null);
    }

    public Option buildWithName(String longName) throws AppException {
        Option retval = null;

        if (StringHelper.isEmpty(longName) && StringHelper.isEmpty(name)) {
            throw new AppException("OptionBuilder", ErrorMessages.NAME_OR_LONG_NAME_REQUIRED);
        }

        try {
            // create the option
            retval = new Option(longName, description);

            // set the option properties
            retval.setShortName(name);
            retval.setRequired(required);
            retval.setOptionalArg(optionalArg);
            retval.setArgCount(numberOfArgs);
            retval.setArgName(argName);
        }

        finally {
            // reset the OptionBuilder properties
            reset();
        }

        // return the Option instance
        return retval;
    }
}
