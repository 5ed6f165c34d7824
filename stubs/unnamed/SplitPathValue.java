package unnamed;

import android.graphics.PointF;

/** Stand-in for Lottie's split-dimension path value (x and y apart), which AnimatableTransformParser tells apart. */
public interface SplitPathValue extends AnimatablePathValue<PointF, PointF> {
}
