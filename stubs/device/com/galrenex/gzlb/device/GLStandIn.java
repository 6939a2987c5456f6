package com.galrenex.gzlb.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for a device's GPU: one GL10 + GL20 that draws nothing. Shaders compile and link,
 * glGen and glCreate hand out ids, every other call answers its type's default.
 */
class GLStandIn {
	private static int ids;

	static Object create() {
		return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] { GL10.class, GL20.class },
				(proxy, m, a) -> {
					String n = m.getName();
					Class<?> r = m.getReturnType();
					if (n.equals("glGetString"))
						return "OpenGL ES 2.0";
					if (n.endsWith("InfoLog"))
						return "";
					if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
						int pname = (Integer) a[1];
						((IntBuffer) a[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
						return null;
					}
					if (n.startsWith("glGen") || n.startsWith("glCreate")) {
						if (r == int.class)
							return ++ids;
						if (a.length == 2 && a[1] instanceof IntBuffer)
							for (int i = 0; i < (Integer) a[0]; i++)
								((IntBuffer) a[1]).put(i, ++ids);
						return null;
					}
					return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
				});
	}
}
