package app.image.cache

/**
 * The object an MRAID ad's page reaches as "mraidJSInterface".
 */
class MraidJSInterface
