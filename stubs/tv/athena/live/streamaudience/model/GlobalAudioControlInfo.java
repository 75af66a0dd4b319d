// Stands in for the athena live SDK's broadcast of a global channel audio: which roles may listen, and whether to.
package tv.athena.live.streamaudience.model;

public class GlobalAudioControlInfo {
    public String audioSubInfo;
    public int roleMask;
    public boolean register;

    public GlobalAudioControlInfo(String audioSubInfo, int roleMask, boolean register) {
        this.audioSubInfo = audioSubInfo;
        this.roleMask = roleMask;
        this.register = register;
    }

    @Override
    public String toString() {
        return "GlobalAudioControlInfo{audioSubInfo='" + audioSubInfo + "', roleMask=" + roleMask + ", register=" + register + '}';
    }
}
