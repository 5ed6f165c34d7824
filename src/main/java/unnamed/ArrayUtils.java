package unnamed;

import java.util.List;

public class ArrayUtils extends ArraysUtilBase
{
  public ArrayUtils()
  {
  }

  public static final <T> List<T> asList(T[] receiver)
  {
    // Fails fast on a null array before delegating.
    Intrinsics.c(receiver, "$this$asList");
    List list = ArraysUtilJVM.asList(receiver);
    Intrinsics.b(list, "ArraysUtilJVM.asList(this)");
    return list;
  }
}
