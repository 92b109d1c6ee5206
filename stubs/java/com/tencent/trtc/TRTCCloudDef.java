// Stand-in for Tencent's TRTC real-time audio SDK (com.tencent.trtc), which no registry serves:
// its constants and parameter types.
package com.tencent.trtc;

/**
 * Only three constants and three nested types are defined here, a small part of TRTC's own
 * TRTCCloudDef.
 */
public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;
        public int role;
        public String streamId;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    public static class TRTCTranscodingConfig {
        public int mode;
        public int appId;
        public int bizId;
        public int audioSampleRate;
        public int audioBitrate;
        public int audioChannels;
        public int videoBitrate;
        public int videoFramerate;
        public int videoGOP;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
