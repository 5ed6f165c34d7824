/*
 * Every key returns one shared empty Tag2, and start and stop do nothing.
 */
package unnamed;

public final class SpanTags {
  public static final Tag2 instance = Tag2.TagFactory.empty();

  public static Tag2 get(String key) {
    return instance;
  }

  public static void start(Tag2 span, String key) {
  }

  public static void stop(Tag2 span, String key) {
  }
}
