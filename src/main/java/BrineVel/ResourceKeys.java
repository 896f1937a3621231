package BrineVel;

public class ResourceKeys
{
    public static final String ERROR_MESSAGES = "ErrorMessages";
}
