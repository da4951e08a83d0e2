package com.cybera.myphoto;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** A GL10 that records each call as "name(args)" and hands out texture names from 7 on. */
final class RecordingGl {
    final List<String> calls = new ArrayList<>();
    private int nextTexture = 7;

    /**
     * Every call returns null, so a GL10 method with a primitive result would throw
     * NullPointerException on unboxing.
     */
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures")) {
                    int[] textures = (int[]) args[1];
                    // glGenTextures(n, array, offset) fills n slots from offset: the first texture
                    // gets 7 and the next 8.
                    for (int i = 0; i < (int) args[0]; i++) {
                        textures[(int) args[2] + i] = nextTexture++;
                    }
                }
                // deepToString gives "[0, 0, 320, 480]" and the regex strips the outer brackets,
                // giving "glViewport(0, 0, 320, 480)".
                String text = args == null ? "" : Arrays.deepToString(args).replaceAll("^\\[|]$", "");
                // The GL thread adds calls while the test counts them, so both sides lock the
                // list.
                synchronized (calls) {
                    calls.add(method.getName() + "(" + text + ")");
                }
                return null;
            });

    /** A CubeRenderer on this GL whose surface is made and that has drawn two frames. */
    CubeRenderer drawnRenderer() {
        CubeRenderer renderer = new CubeRenderer(TestFiles.context());
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 320, 480);
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        return renderer;
    }

    int count(String call) {
        synchronized (calls) {
            // Matching is by prefix, so "glDrawArrays" counts calls with any arguments.
            return (int) calls.stream().filter(c -> c.startsWith(call)).count();
        }
    }
}
