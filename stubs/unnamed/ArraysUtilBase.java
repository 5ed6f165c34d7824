package unnamed;

/**
 * Stand-in for the part of kotlin-stdlib's ArraysKt facade that ArrayUtils extends (the facade's
 * parts are not public there); the callers use none of its members, only extend it.
 */
public class ArraysUtilBase {
}
