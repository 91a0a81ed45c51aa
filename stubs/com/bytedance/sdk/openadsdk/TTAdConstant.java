// Stand-in for the ad SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): the show scene.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
