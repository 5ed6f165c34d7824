/*
 * Builds a TagValue only after checking that the string is at most 255 characters and passes
 * StringValidation. Otherwise, Checks rejects it with a formatted message.
 */
package unnamed;

public abstract class TagValue2 {
    public static TagValue2 create(String value) {
        Checks.checkArgumentFormatted(TagValue2.isValid(value), "Invalid TagValue: %s", value);
        return new TagValue(value);
    }

    public static boolean isValid(String value) {
        return value.length() <= 255 && StringValidation.isValidString(value);
    }

    public abstract String getValue();
}
