package com.zennerel.extension.common.models.base;

/**
 * Base of the meta-data key holders (each library keeps its own keys in a subclass).
 */
public class BaseMetaData {
}
