package app.model.marker;

import app.core.model.meta.impl.base.MarkerBase;

/**
 * Marker interface
 */
public interface Marker extends MarkerBase { }
