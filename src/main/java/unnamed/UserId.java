/*
 * Immutable wrapper for a user id string that may be null; EMPTY holds a null id.
 */
package unnamed;

public final class UserId {

    public static final UserId EMPTY = new UserId(null);
    public final String uid;

    public UserId(String uid) {

        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean hasUid() {
        return uid != null;
    }

    /**
     * Equality needs exactly the same class and equal uids, with two null uids counting as equal,
     * so EMPTY equals new UserId(null); hashCode returns 0 for a null uid to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }


        if (getClass() != o.getClass()) {
            return false;
        }

        UserId that = (UserId) o;
        return uid != null ? uid.equals(that.uid) : that.uid == null;
    }

    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }


    @Override
    public String toString() {
        return "User(uid:" + uid + ")";
    }
}
