/*
 * Static precondition helpers that throw the matching unchecked exception with the message turned
 * into text by String.valueOf, plus null-safe equality and a small template formatter used by
 * checkArgumentFormatted.
 */
package unnamed;

public final class Checks {
  public static void checkArgument(boolean value, Object errorMessage) {
    if (!value){
      throw new IllegalArgumentException(String.valueOf(errorMessage));
    }
  }

  public static void checkArgumentFormatted(
      boolean value, String errorMessageTemplate, Object... errorMessageArgs) {
    if (!value) {
      throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
    }
  }

  public static void checkState(boolean value, Object errorMessage) {
    if (!value){
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }

  public static <T> T checkNotNull(T obj, Object errorMessage) {
    if (obj == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return obj;
  }

  public static boolean equalsNullSafe(Object a, Object b) {
    // Two nulls count as equal; otherwise the result is a.equals(b).
    if (a == null) {
      return b == null;
    }
    return a.equals(b);
  }

  public static String format(String template, Object... args) {
    // A null varargs array means no arguments, so the template comes back as is.
    if (args == null) {
      return template;
    }

    StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
    int argNum = 0;
    int position = 0;
    for (; argNum < args.length; argNum++) {
      // Only the exact sequence %s is a placeholder; each one found takes the next argument in
      // order.
      int i = template.indexOf("%s", position);
      if (i == -1) {
        break;
      }
      builder.append(template, position, i);
      builder.append(args[argNum]);
      position = i + 2;
    }
    builder.append(template, position, template.length());

    // Arguments left once the placeholders run out are appended in brackets, so format("a %s b",
    // 1, 2) gives "a 1 b [2]".
    if (argNum < args.length) {
      builder.append(" [");
      builder.append(args[argNum++]);
      for (; argNum < args.length; argNum++) {
        builder.append(", ");
        builder.append(args[argNum]);
      }
      builder.append(']');
    }
    return builder.toString();
  }
}
