package app.bootstrap

/**
 * Posted on the event bus when the web login has finished.
 */
class EmptyMarker
