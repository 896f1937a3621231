package BrineVel;

/**
 * Base of the profile stores; prefix names the default profile.
 */
abstract class ProfileBase {
  protected String prefix;
}
