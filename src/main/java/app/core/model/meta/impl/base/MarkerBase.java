package app.core.model.meta.impl.base;

/**
 * Base of the marker interfaces.
 */
public interface MarkerBase { }
