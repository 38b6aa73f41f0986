/*
 * Plain holder of four int sound settings; toString prints all four, for example
 * SoundDeliverySetting{soundType=1, soundDelay=0, soundVolume=5, soundDefault=0}.
 */
package app.net.config;

public class SoundDeliverySetting {
    public int soundType;
    public int soundDelay;
    public int soundVolume;
    public int soundDefault;
    @Override
    public String toString() {
        return "SoundDeliverySetting{" +
                "soundType=" + soundType +
                ", soundDelay=" + soundDelay +
                ", soundVolume=" + soundVolume +
                ", soundDefault=" + soundDefault +
                '}';
    }
}
