package unnamed;

/**
 * Stand-in for Firestore's UserData.Source: where user data being parsed comes from (a set, a
 * merge set, an update, a query argument, or an array-union/remove argument).
 */
public enum ValueType {
    Set, MergeSet, Update, Argument, ArrayArgument
}
