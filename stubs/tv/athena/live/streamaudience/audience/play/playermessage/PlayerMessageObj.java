// Stands in for the athena live SDK's player messages.
package tv.athena.live.streamaudience.audience.play.playermessage;

public class PlayerMessageObj {
    public static class AudioRenderVolumeInfo {
    }

    public static class FlvHttpStatusInfo {
    }

    public static class NetLinkInfo {
    }

    public static class LiveAudioStreamStatusInfo {
    }

    public static class VideoViewLossNotifyInfo {
    }

    public static class ChannelAudioStateInfo {
    }

    public static class SwitchModeInfo {
    }
}
