package unnamed;

import com.application.R;

/**
 * The attribute arrays of the app's custom views under the name RoundishImageView reads them by
 * (the generated R.styleable). Index 0 is the corner radius, index 1 the corner flags.
 */
public class Styleable {
    public static final int[] RoundishImageView = R.styleable.RoundishImageView;
}
