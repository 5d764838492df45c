/*
 * Holds two values of independent types in final fields set once by the constructor; zip is a
 * static factory that infers both types from its arguments.
 */
package com.belrebex.base.core.utils;

/**
 * A pair of values.
 */
public class TwoContainer<A, B> {

    private final A first;
    private final B second;

    public TwoContainer(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> TwoContainer<A, B> zip(A first, B second) {
        return new TwoContainer<A, B>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
