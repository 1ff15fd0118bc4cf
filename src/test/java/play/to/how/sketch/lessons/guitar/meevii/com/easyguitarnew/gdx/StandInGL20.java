/*
 * Builds a GL20 as a dynamic proxy, so libGDX can set up shaders, buffers and framebuffers with no
 * GPU. Every call goes through one handler, which picks the answer from the method's name and
 * return type. The id counter belongs to a single create() call, so each proxy hands out 1, 2, 3
 * and onward from its own start.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.gdx;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the GPU: a GL20 whose gen/create/location calls hand out fresh ids, whose status
 * queries (compile, link, framebuffer) report success and whose other calls do nothing.
 */
public final class StandInGL20 {
    private StandInGL20() {
    }

    public static GL20 create() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    // Buffer form, such as glGenBuffers(n, buffer): writes n fresh ids at absolute
                    // indexes starting from the buffer's position, and leaves the position
                    // unchanged. For example, with n = 2 and position 0, slots 0 and 1 get the
                    // next two ids.
                    if (name.startsWith("glGen") && args != null && args.length == 2) {
                        IntBuffer out = (IntBuffer) args[1];
                        for (int i = 0; i < (int) args[0]; i++) out.put(out.position() + i, ids.incrementAndGet());
                        return null;
                    }
                    // Single-id forms and attribute or uniform location lookups return the next
                    // id, so locations are always positive and never -1.
                    if (name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location")) {
                        return ids.incrementAndGet();
                    }
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (int) args[1];
                        // Active attribute and uniform counts read 0, so callers that loop over
                        // active attributes or uniforms see none. Every other queried parameter,
                        // such as compile or link status, reads GL_TRUE.
                        boolean count = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
                        ((IntBuffer) args[2]).put(0, count ? 0 : GL20.GL_TRUE);
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                    if (name.equals("glGetString")) return (int) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
                    if (type == String.class) return "";
                    if (type == boolean.class) return false;
                    // The proxy also receives Object methods, so hashCode gets a stable per-proxy
                    // value; all other int calls return 0.
                    if (type == int.class) return name.equals("hashCode") ? System.identityHashCode(proxy) : 0;
                    if (type == float.class) return 0f;
                    if (type == long.class) return 0L;
                    // Void calls and calls returning other objects get null.
                    return null;
                });
    }
}
