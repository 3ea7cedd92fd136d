// Stand-in for Agora's video pre-processing plug-in (io.agora.videoprp), a native beauty filter.
// There are no frames to process here: it accepts and remembers its settings.
package io.agora.videoprp;

import android.content.Context;

public class AgoraYuvEnhancer {
    private float lighteningFactor;
    private float smoothnessFactor;
    private boolean processing;

    public AgoraYuvEnhancer(Context context) {
    }

    public void SetLighteningFactor(float factor) {
        lighteningFactor = factor;
    }

    public void SetSmoothnessFactor(float factor) {
        smoothnessFactor = factor;
    }

    public void StartPreProcess() {
        processing = true;
    }

    public void StopPreProcess() {
        processing = false;
    }
}
