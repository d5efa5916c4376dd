package app.random;

import java.util.Random;

/** A random generator for each thread. */
public class Storage extends ThreadLocal<Object> {
    @Override
    protected Object initialValue() {
        return new Random();
    }
}
