package api.data

/**
 * An ad to preload with its tag URL and its position in the placement.
 */
class AdDecorator(val ad: Ad, val tag: String, val position: Int)
