/*
 * Declares callbacks for an animation step, a clear and a range change.
 */
package unnamed;

public interface ChatLayoutCallback {
  void onAnimate(int i, int i2, int i3, float f);

  void onClear();

  void onRangeChanged(int i, int i2);
}
