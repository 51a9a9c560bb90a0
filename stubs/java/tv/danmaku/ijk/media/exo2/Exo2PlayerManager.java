// Stand-in for GSYVideoPlayer's Exo2PlayerManager: the ExoPlayer playback core, only named as a choice for PlayerFactory.
package tv.danmaku.ijk.media.exo2;

/**
 * Empty, without the player methods that GSYVideoPlayer's class has.
 */
public class Exo2PlayerManager {
}
