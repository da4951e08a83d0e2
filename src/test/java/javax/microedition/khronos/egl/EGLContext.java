package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Test stand-in for Android's EGLContext, found before android-all on the test classpath.
 * Robolectric loads javax.* outside its sandbox, where Android's EGL needs a GPU driver and
 * cannot be shadowed: this EGL hands out a display, a surface and a context that draw through
 * {@link #gl}, which a test sets.
 */
public abstract class EGLContext {
    /**
     * It is volatile because the test thread writes it and the GL thread reads it in getGL.
     */
    public static volatile GL10 gl;
    /** The EGL calls made, by name. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                // Every EGL10 call is logged by name before it is answered, so tests can look for
                // teardown calls such as eglTerminate.
                calls.add(method.getName());
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return new EGLDisplay() { };
                    case "eglCreateContext":
                        return new EGLContext() {
                            @Override
                            public GL getGL() {
                                // gl is read at each call, not when the context is made, so a
                                // later assignment is seen.
                                return gl;
                            }
                        };
                    case "eglCreateWindowSurface":
                        return new EGLSurface() { };
                    case "eglGetError":
                        // eglGetError reports success, so code that checks for errors carries on.
                        return EGL10.EGL_SUCCESS;
                    default:
                        // Boolean calls such as eglMakeCurrent and eglSwapBuffers succeed; any
                        // other result is null.
                        return method.getReturnType() == boolean.class ? true : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
