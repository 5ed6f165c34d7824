// Stand-in for the pair of percentages MPAndroidChart's pie data set takes for the line drawn
// from a slice to its value (renamed in the app): where the line starts and how long it is, in
// percent of the radius.
package unnamed;

public class ValueBounds {
    public static final String TAG = "ValueBounds";
    public float start;
    public float length;

    public ValueBounds(float start, float length) {
        this.start = start;
        this.length = length;
    }
}
