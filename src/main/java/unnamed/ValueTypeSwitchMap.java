/*
 * Maps each ValueType ordinal to a case number from 1 to 5, for Set, MergeSet, Update, Argument
 * and ArrayArgument in that order, so a switch can branch on fixed numbers; any other constant
 * maps to 0.
 */
package unnamed;

public class ValueTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ValueType = new int[ValueType.values().length];

    static {
        // Each lookup has its own try, so a constant missing from ValueType at run time leaves its
        // slot at 0 while the other slots are still filled.
        try {
            $SwitchMap$unnamed$ValueType[ValueType.Set.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ValueType[ValueType.MergeSet.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ValueType[ValueType.Update.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ValueType[ValueType.Argument.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ValueType[ValueType.ArrayArgument.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
