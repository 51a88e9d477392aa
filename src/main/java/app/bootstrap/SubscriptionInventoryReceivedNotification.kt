package app.bootstrap

import billing.Inventory

/** Posted (sticky) when the store's inventory query ended; null when there is none. */
class SubscriptionInventoryReceivedNotification(val inv: Inventory?)
