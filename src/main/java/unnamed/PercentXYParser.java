/*
 * Reads two numbers, optionally inside an array, and turns percentages into a scaled ScaleXY,
 * skipping extra elements. For example, [50, 200] with scale 2 gives (1, 4).
 */
package unnamed;

import com.airbnb.lottie.value.ScaleXY;

public class PercentXYParser implements ValueParser<ScaleXY> {
	public static final PercentXYParser INSTANCE = new PercentXYParser();

	@Override
	public ScaleXY parse(JsonReader reader, float scale) {
		boolean hasX = reader.peek() == JsonReader.JsonToken.BEGIN_ARRAY;
		if (hasX) {
			reader.beginArray();
		}
		float x = (float) reader.nextDouble();
		float y = (float) reader.nextDouble();

		while (reader.hasNext()) {
			reader.skipValue();
		}

		if (hasX) {
			reader.endArray();
		}

		return new ScaleXY(x / 100f * scale, y / 100f * scale);
	}

}
