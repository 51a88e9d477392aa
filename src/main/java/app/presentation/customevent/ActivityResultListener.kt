package app.presentation.customevent

/**
 * Hears how an ad's activity ended.
 */
interface ActivityResultListener
