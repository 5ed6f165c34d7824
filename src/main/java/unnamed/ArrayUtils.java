/*
 * Wraps an array as a List, rejecting a null array.
 */
package unnamed;

import java.util.List;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public class ArrayUtils extends ArraysUtilBase
{
  public ArrayUtils()
  {
  }

  public static final <T> List<T> asList(T[] receiver)
  {
    Intrinsics.checkNotNullParameter(receiver, "$this$asList");
    // Arrays.asList gives a fixed-size view backed by the array, so writes show through both ways.
    List list = Arrays.asList(receiver);
    Intrinsics.checkNotNullExpressionValue(list, "ArraysUtilJVM.asList(this)");
    return list;
  }
}
