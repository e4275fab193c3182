package com.example.administrator.PetSpriteNote.assist;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Loads shader scripts from assets and builds GL programs from them; createProgram runs on the
 * GL thread.
 */
public class ShaderUtil {
    /**
     * The whole asset file as UTF-8 text, or null if it can't be read.
     */
    public static String loadFromAssetsFile(String fname, Resources r) {
        // try-with-resources closes the asset stream on every path, including failure.
        try (InputStream in = r.getAssets().open(fname)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, and only the n bytes actually read are copied.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multi-byte character intact when it is split across
            // two 1024-byte reads.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing file or a bad encoding, yields null, so callers must
            // check.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compiles the two shaders and links them; returns the program, or 0 if any step fails.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // 0 is GL's "no object" handle, so it doubles as the failure result passed back to
        // callers.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            // A program that failed to link is deleted rather than returned.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns the shader handle, or 0 when creation or compilation fails; a shader that fails to
     * compile is deleted first.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // GL_COMPILE_STATUS reads back GL_FALSE, which is 0, when compilation fails.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
