// Stand-in: the ad library's flag registry (only its type is used).
package app.media;

public class FlagRegistry {
}
