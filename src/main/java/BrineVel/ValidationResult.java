package BrineVel;

public class ValidationResult
{
  private final boolean all;
  private final String value;
  private final boolean flagged;

  public static ValidationResult all()
  {
    return new ValidationResult(true, null, false);
  }
  public static ValidationResult of(final String value)
  {
    return of(value, false);
  }
  public static ValidationResult of(final String value, final boolean flagged)
  {
    return new ValidationResult(false, value, flagged);
  }
  private ValidationResult(final boolean all, final String value, final boolean flagged)
  {
    this.all = all;
    this.value = value;
    this.flagged = flagged;
  }
  public boolean isAll() {
    return all;
  }

  public String getValue() {
    return value;
  }

  public boolean isFlagged() {
    return flagged;
  }
}
