package app.image.cache

/**
 * The dialog shown when an ad finds no internet connection.
 */
interface InternetConnectionDialog

/**
 * Adds nothing to the interface it implements.
 */
class InternetConnectionDialogImpl : InternetConnectionDialog
