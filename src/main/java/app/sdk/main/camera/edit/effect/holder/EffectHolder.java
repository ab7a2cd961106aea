package app.sdk.main.camera.edit.effect.holder;

/**
 * The player of the video being edited, as the effect panels see it.
 */
public class EffectHolder {
    private final int duration;
    private final boolean micAudio;

    /**
     * @param duration length of the video in milliseconds
     * @param micAudio whether the video has its own recorded sound
     */
    public EffectHolder(int duration, boolean micAudio) {
        this.duration = duration;
        this.micAudio = micAudio;
    }

    public int getDuration() {
        return duration;
    }

    public boolean haveMicAudio() {
        return micAudio;
    }
}
