package BrineVel;

/**
 * Where an encoded body comes from: a named source inside its owner (a column in a table, a table in a schema).
 */
class BodySource {
  final BodySource owner;
  private final String name;

  BodySource(BodySource owner, String name) {
    this.owner = owner;
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
