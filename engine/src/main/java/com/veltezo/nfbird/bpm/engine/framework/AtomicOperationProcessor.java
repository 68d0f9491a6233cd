package com.veltezo.nfbird.bpm.engine.framework;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.activiti.engine.ActivitiException;
import org.activiti.engine.impl.pvm.runtime.AtomicOperation;

/**
 * 替换引擎的原子操作
 */
public class AtomicOperationProcessor {

    /**
     * Replaces the AtomicOperation constant of that name for the whole JVM. The constant is static
     * final, which only sun.misc.Unsafe can write on newer JDKs; it is reached by reflection because
     * the Java 8 compile target does not expose it.
     */
    public static void replaceActomicOperation(String name, AtomicOperation operation) {
        try {
            // getField finds only public fields, which every interface constant is; an unknown
            // name ends up as the ActivitiException below.
            Field field = AtomicOperation.class.getField(name);
            // reading the field first initialises the interface, so the write is not undone later
            field.get(null);
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            // Base and offset locate the static slot so putObjectVolatile can write it directly;
            // the volatile write makes the new operation visible to other threads.
            Object base = unsafeClass.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            Object offset = unsafeClass.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            Method putObjectVolatile = unsafeClass.getMethod("putObjectVolatile", Object.class, long.class, Object.class);
            putObjectVolatile.invoke(unsafe, base, offset, operation);
        } catch (Exception e) {
            throw new ActivitiException("can't replace atomic operation " + name, e);
        }
    }
}
