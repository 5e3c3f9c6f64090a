package demo.entry;

/**
 * Posted on EventBus by the game's side to ask for an ad; MainActivity.onAdEvent reads adType.
 */
public class AdEvent {
    public int adType;

    public AdEvent(int adType) {
        this.adType = adType;
    }
}
