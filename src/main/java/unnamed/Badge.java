/*
 * Declares one method that takes an int and returns a Badge, so calls can be chained.
 */
package unnamed;

/**
 * A count badge drawn over a view (the notification tab of the home screen). b(count) sets the
 * number shown; the badge view (QBadgeView) implements it.
 */
public interface Badge {
    Badge b(int count);
}
