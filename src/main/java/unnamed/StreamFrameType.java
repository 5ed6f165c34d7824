/*
 * Four stream frame kinds: three SPDY constants and HTTP_20_HEADERS.
 */
package unnamed;

public enum StreamFrameType {

  SPDY_SYN_STREAM,
  SPDY_REPLY,
  SPDY_HEADERS,
  HTTP_20_HEADERS
}
