/*
 * Declares an empty marker class that has no fields or behaviour.
 */
package app.bootstrap

class SubscriptionBoughtOrRestored()
