// Stand-in for the GPU, written for this project (the GL10 renderer is not rebuilt):
// a GL10 proxy that counts every call by method name, hands out texture names and
// otherwise returns default values.
package glstandin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL implements InvocationHandler {
    public final GL10 gl;

    private final Map<String, Integer> counts = new HashMap<String, Integer>();
    private int nextTextureName = 1;

    public StandInGL() {
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);
    }

    /**
     * Every GL10 call is only counted by name: nothing is drawn or stored, so calls that return a
     * value give zero, false or null where a real GL10 returns actual state.
     */
    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            if (name.equals("toString")) {
                return "StandInGL";
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("equals")) {
                return proxy == args[0];
            }
        }
        Integer old = counts.get(name);
        counts.put(name, old == null ? 1 : old + 1);
        if (name.equals("glGenTextures") && args != null && args.length == 3 && args[1] instanceof int[]) {
            int n = (Integer) args[0];
            int[] textures = (int[]) args[1];
            int offset = (Integer) args[2];
            for (int i = 0; i < n; i++) {
                textures[offset + i] = nextTextureName++;
            }
            return null;
        }
        // Always no error, where a real driver can report one.
        if (name.equals("glGetError")) {
            return 0;
        }
        return defaultValue(method.getReturnType());
    }

    public synchronized int count(String methodName) {
        Integer n = counts.get(methodName);
        return n == null ? 0 : n;
    }

    public synchronized void reset() {
        counts.clear();
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0.0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == char.class) {
            return (char) 0;
        }
        return null;
    }
}
