package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for a device's EGL (no GPU here); first on the test class path, it replaces Android's.
 * Its EGL10 has one display and reports one OpenGL ES 2 config; it makes no surfaces.
 */
public abstract class EGLContext {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {
	};
	private static final EGLConfig CONFIG = new EGLConfig() {
	};
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, m, a) -> {
				switch (m.getName()) {
				case "eglGetDisplay":
					return DISPLAY;
				case "eglChooseConfig":
					if (a[2] != null)
						((EGLConfig[]) a[2])[0] = CONFIG;
					((int[]) a[4])[0] = 1;
					return true;
				case "eglGetCurrentContext":
					return new EGLContextImpl(1);
				case "eglGetError":
					return EGL10.EGL_SUCCESS;
				}
				return m.getReturnType() == boolean.class ? (Object) true : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
