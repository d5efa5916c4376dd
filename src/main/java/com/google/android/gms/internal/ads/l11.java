/*
 * Builds an ed1 from the t71 given by the first provider and the shared bi0.a value, which is
 * first passed through qb4.b.
 */
package com.google.android.gms.internal.ads;

public final class l11 implements ib4 {

    private final wb4 a;
    private final wb4 b;

    public l11(wb4 firstProvider, wb4 secondProvider) {
        this.a = firstProvider;
        this.b = secondProvider;
    }

    @Override
    public final Object b() {
        t71 source = (t71) this.a.b();
        di3 value = bi0.a;
        qb4.b(value);
        return new ed1(source, value);
    }
}
