package com.belrebex.base.component.aace.packer;

/**
 * A structure that packs itself: a field-count byte, then per field a type tag and its value.
 */
public interface PackStruct {
    int size();

    void packData(PackData outputBuf);

    void unpackData(PackData inputBuf) throws PackException;
}
