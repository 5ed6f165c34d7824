package unnamed;

/** Key of the tag. Tag Key consists of a tag name. */
public abstract class TagKey {

  public static TagKey create(String name) {
    // An invalid name is rejected before any TagKey is created.
    Validator.checkArgument(isValidName(name), "Invalid TagKey name: %s", name);
    return new TagKeyImpl(name);
  }

  public static boolean isValidName(String name) {
    // A name is valid when it has 1 to 255 characters, all of them printable; a null name throws
    // here instead of returning false.
    return !name.isEmpty() && name.length() <= 255 && StringValidation.isValidString(name);
  }

  public abstract String getName();
}
