package com.belrebex.base.core;

import com.annimon.stream.function.BiConsumer;
import com.belrebex.base.core.exception.AceException;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain of transforms that turn a server error into a code and a message. The first transform
 * that returns true has handled the error.
 */
public class ErrorHandler {

    public interface Transform {
        boolean transform(AceException e, BiConsumer<Integer, String> consumer);
    }

    private final List<Transform> mTransforms = new ArrayList<>();

    public ErrorHandler addTransform(Transform transform) {
        mTransforms.add(transform);
        return this;
    }

    public boolean handle(AceException e, BiConsumer<Integer, String> consumer) {
        for (Transform transform : mTransforms) {
            if (transform.transform(e, consumer)) {
                return true;
            }
        }
        return false;
    }
}
