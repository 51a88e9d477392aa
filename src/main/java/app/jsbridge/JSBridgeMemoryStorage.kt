/*
 * Wraps one shared in-memory key-value store behind static methods that Java can call too. Every
 * operation catches any Exception, reports it to Crashlytics and then returns normally, so callers
 * never receive an Exception from it. Reads therefore return null both when nothing is there and
 * when the read failed. Each failure is reported twice: first a log line with the class name and a
 * number that differs per method, then the exception itself. Each report sits in its own try, so
 * an error while reporting is swallowed as well.
 */
package app.jsbridge

import app.auth.API
import app.storage.InMemoryKeyValueStorage
import com.app.followco.InstafracApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import io.fabric.sdk.android.Fabric

class JSBridgeMemoryStorage {
    companion object {
        val TAG = JSBridgeMemoryStorage::class.simpleName
        /**
         * Created once when the companion object is initialised, and shared by all five methods
         * for the life of the process.
         */
        private var storageCls = InMemoryKeyValueStorage.create()

        @JvmStatic
        fun clear() {
            try {
                storageCls.clear()
            } catch (e: Exception) {
                // Report the failure to Crashlytics, tagged with the signed-in user if there is one
                val log = "Class: ${JSBridgeMemoryStorage::class.java.simpleName} 4"
                try {
                    // Fabric is set up with the application instance and the Answers kit before
                    // each Crashlytics call.
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    // The user id is attached only when someone is signed in; otherwise the report
                    // goes out without one.
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(log)
                } catch (ignored: Exception) {
                }
                // The exception is reported in a separate try, so a failure while logging the text
                // above does not stop the exception itself from being sent.
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
        }

        @JvmStatic
        fun getAllKeys(): List<String>? {
            // Starts as null and stays null if the store throws, so a null result can mean a
            // failed read and not only an empty store.
            var accumulator: List<String>? = null
            try {
               accumulator = storageCls.getAllKeys()
            } catch (e: Exception) {
                val log = "Class: ${JSBridgeMemoryStorage::class.java.simpleName} 5"
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(log)
                } catch (ignored: Exception) {
                }
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
            return accumulator
        }

        @JvmStatic
        fun getItem(key: String): String? {
            var accumulator: String? = null
            try {
                // A stored value that is not a String gives null through the safe cast instead of
                // a ClassCastException.
                accumulator = storageCls.getItem(key) as? String
            } catch (e: Exception) {
                val log = "Class: ${JSBridgeMemoryStorage::class.java.simpleName} 2"
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(log)
                } catch (ignored: Exception) {
                }
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
            return accumulator
        }

        @JvmStatic
        fun removeItem(key: String) {
            try {
                // Removes by writing null as the value for the key; the store's setItem takes the
                // value first and the key second, the reverse of this class's own setItem.
                storageCls.setItem(null, key)
            } catch (e: Exception) {
                val log = "Class: ${JSBridgeMemoryStorage::class.java.simpleName} 3"
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(log)
                } catch (ignored: Exception) {
                }
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
        }

        @JvmStatic
        fun setItem(key: String, value: String) {
            try {
                // Arguments go to the store as value then key, the opposite order of this method's
                // parameters; swapping them would store the key under the value.
                storageCls.setItem(value, key)
            } catch (e: Exception) {
                val log = "Class: ${JSBridgeMemoryStorage::class.java.simpleName} 1"
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.log(log)
                } catch (ignored: Exception) {
                }
                try {
                    Fabric.with(InstafracApplication.getInstance(), Answers())
                    API.getInstance()
                    if (API.isUserLoggedIn()) {
                        API.getInstance()
                        Crashlytics.setUserIdentifier(API.getUID())
                    }
                    Crashlytics.logException(e)
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
