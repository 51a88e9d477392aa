package app.bootstrap

/** Posted when a remote fetch that brought a token has been handed to its caller. */
class DataFetchedEvent
