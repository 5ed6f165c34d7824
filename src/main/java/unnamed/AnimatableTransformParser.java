/*
 * Reads a layer transform from a JSON stream into a Transform, first unwrapping an enclosing
 * object if one is present. parse walks the keys and hands each one to the matching value parser
 * by its index in NAMES, skipping keys it does not know. After all keys are read, the is* checks
 * set anchor, position, rotation, scale, skew and skew angle to null when they are missing or hold
 * a single static identity value. Opacity, start opacity and end opacity are passed on exactly as
 * parsed.
 */
package unnamed;

import android.graphics.PointF;

public class AnimatableTransformParser {
  /**
   * Key order matters: each key's index here is its case number in parse, so "a" is 0 and "sa" is
   * 9.
   */
  public static JsonReader.Options NAMES = JsonReader.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
  public static JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("k");

  /**
   * A missing anchor counts as default; otherwise only a static value whose first keyframe is (0,
   * 0) does.
   */
  public static boolean isDefaultPosition(AnimatablePointValue value) {
    if (value == null) return true;
    return value.isStatic() &&
        value.getKeyframes().get(0).value.equals(0, 0);
  }

  public static boolean isDefaultPathPosition(AnimatablePathValue<PointF, PointF> value) {
    if (value == null) return true;
    // A SplitPathValue is never reported as default, even when it is static at (0, 0).
    return !(value instanceof SplitPathValue) && value.isStatic() &&
        value.getKeyframes().get(0).value.equals(0, 0);
  }

  public static boolean isZeroRotation(AnimatableFloatValue value) {
    if (value == null) return true;
    return value.isStatic() &&
        value.getKeyframes().get(0).value == 0;
  }

  /**
   * The identity for scale is (1, 1), not (0, 0).
   */
  public static boolean isUnitScale(AnimatableScaleValue value) {
    if (value == null) return true;
    return value.isStatic() &&
        value.getKeyframes().get(0).value.equals(1, 1);
  }

  public static boolean isZeroSkewAngle(AnimatableFloatValue value) {
    if (value == null) return true;
    return value.isStatic() && value.getKeyframes().get(0).value == 0;
  }

  public static boolean isZeroSkew(AnimatableFloatValue value) {
    if (value == null) return true;
    return value.isStatic() &&
        value.getKeyframes().get(0).value == 0;
  }

  public static Transform parse(
      final JsonReader reader, Composition composition) {
    // The transform may come wrapped in its own object.
    boolean isObject = reader.peek() == JsonReader.JsonToken.BEGIN_OBJECT;
    if (isObject) reader.beginObject();

    AnimatablePointValue anchorPoint = null;
    AnimatablePathValue<PointF, PointF> position = null;
    AnimatableScaleValue scale = null;
    AnimatableFloatValue rotation = null;
    AnimatableFloatValue skew = null;
    AnimatableFloatValue skewAngle = null;
    AnimatableIntegerValue opacity = null;

    AnimatableFloatValue startOpacity = null;
    AnimatableFloatValue endOpacity = null;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          // The anchor value sits inside its own object under the "k" key, and any other key in
          // that object is skipped.
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAME_NAMES)) {
              case 0:
                anchorPoint = AnimatablePathParser.parsePoint(reader, composition);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 1:
          position = AnimatablePathParser.parse(reader, composition);
          break;
        case 2:
          scale = AnimatableValueParser.parseScale(reader, composition);
          break;
        case 3:
          composition.addWarning("Lottie doesn't support 3D layers.");
          // Falls through: the value is read as the rotation.
        case 4:
          rotation = AnimatableValueParser.parseFloat(reader, composition, false);
          // Ensures rotation has a usable first keyframe. An empty list gets a keyframe with value
          // 0 spanning frame 0 to the composition's duration, and a null first value is replaced
          // by that same keyframe.
          if (rotation.getKeyframes().isEmpty()) {
            rotation.getKeyframes().add(new Keyframe<>(
                    composition, 0f, 0f, null, 0f, composition.getDurationFrames()));
          } else if (rotation.getKeyframes().get(0).value == null) {
            rotation.getKeyframes().set(0, new Keyframe<>(
                    composition, 0f, 0f, null, 0f, composition.getDurationFrames()));
          }
          break;
        case 5:
          opacity = AnimatableValueParser.parseInteger(reader, composition);
          break;
        case 6:
          startOpacity = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 7:
          endOpacity = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 8:
          skew = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 9:
          skewAngle = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        // Unknown keys are skipped so the reader stays aligned on the next key.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    // Closes the wrapper only if one was opened, so the begin and end calls stay paired.
    if (isObject) reader.endObject();
    // For example, a static anchor at (0, 0) becomes null here, as does an anchor absent from the
    // JSON.
    anchorPoint = isDefaultPosition(anchorPoint) ? null : anchorPoint;
    position = isDefaultPathPosition(position) ? null : position;
    rotation = isZeroRotation(rotation) ? null : rotation;
    scale = isUnitScale(scale) ? null : scale;
    skew = isZeroSkew(skew) ? null : skew;
    skewAngle = isZeroSkewAngle(skewAngle) ? null : skewAngle;
    return new Transform(anchorPoint, position, scale, rotation, opacity, startOpacity, endOpacity, skew, skewAngle);
  }
}
