// Stand-in for the ad SDK's marker for app launch strategies (the ad SDK is not served); SceneAdsManager lists the marked class.
package com.obraren.sceneadsdk.processor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SceneSdkDoLaunch2 {
}
