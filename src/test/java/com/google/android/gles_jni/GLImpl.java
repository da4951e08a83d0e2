package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Test stand-in for Android's GLImpl, found before android-all on the test classpath: the real one
 * binds to a GPU driver when its class loads, which EGL10's constants do. It draws nothing.
 */
public class GLImpl implements GL {
}
