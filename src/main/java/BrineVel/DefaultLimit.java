/*
 * Supplies a limit whose value is set to 160 by the no-argument constructor.
 */
package BrineVel;

/**
 * Represents a simple limit.
 */
class DefaultLimit extends BaseLimit {

  //---------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------

  public DefaultLimit() {

    limit = 160;
  }

}
