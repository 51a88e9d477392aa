/*
 * Field-less marker class, identified only by its type.
 */
package app.bootstrap

class RefreshDidStartNotification
