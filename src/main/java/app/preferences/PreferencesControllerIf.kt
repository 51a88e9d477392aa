package app.preferences

/**
 * The SDK's preferences as the core script reads them.
 */
interface PreferencesControllerIf
