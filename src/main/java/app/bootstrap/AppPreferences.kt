/*
 * Keeps the app's persisted settings in one SharedPreferences file, opened once from the
 * application instance when the object is first used. Each setting has its own key and a typed
 * getter and setter, and several string getters turn an empty or missing value into null. Writes
 * go through the androidx edit extension, which applies them in the background unless commit =
 * true is passed, as the subscription and engine-version calls do. The two string lists are stored
 * as one Gson JSON string each.
 */
package app.bootstrap

import android.content.SharedPreferences
import androidx.core.content.edit
import com.app.followco.InstafracApplication.AppInstance
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID

object AppPreferences {

    /** The same object under the names the screens reach it by. */
    @get:JvmName("instanceProperty")
    val instance: AppPreferences
        get() = this

    /**
     * Returns the object itself; the instance property's getter is renamed on the JVM so that it
     * does not clash with this method's getInstance() signature.
     */
    fun getInstance(): AppPreferences = this
    private const val INSTAGRAM_STATICS_APP_PREF_NAME = "INSTAGRAM_STATICS_APP_PREF_NAME"
    private const val KEY_ADVERTISER_ID = "advertiserId"
    private const val KEY_JS_ENGINE_VERSION = "jsEngineVersion"
    private const val KEY_USER_ID_TO_SHOW_IN_RATING_ADAPTER = "userIdToShowInRatingAdapter"
    private const val KEY_SUBSCRIPTION_ID_TO_BE_SENT = "subscriptonIdToBeSent"
    private const val KEY_SHOULD_SHOW_ENGAGEMENT_BOOLEAN = "shouldShowEngagementBoolean"
    private const val KEY_INSTALLATION_UUID = "installationUUID"
    private const val KEY_FIRST_INSTALL_BOOLEAN = "firstInstallBoolean"
    private const val KEY_ADJUST_ATTRIBUTION_ID = "adjustAttributionId"
    private const val KEY_PUSH_TOKEN = "pushToken"
    private const val KEY_RATING_ASKED_BOOLEAN = "ratingAskedBoolean"
    private const val KEY_INCREASE_RATING_REQUIREMENT = "increaseRatingRequirement"
    private const val KEY_INTERSTITIAL_SAVED_DAY_IN_MILIS = "interstitialSavedDayInMilis"
    private const val KEY_INTERSTITIAL_SHOWN_IN_CURRENT_DAY = "interstitialShownInCurrentDay"
    private const val KEY_SHOULD_SHOW_FIRST_ITEM_IN_RATING_ADAPTER_BOOLEAN = "shouldShowFirstItemInRatingAdapterBoolean"
    private const val KEY_INCOGNITO_TUTORIAL_SHOWN_BOOLEAN = "incognitoTutorialShownBoolean"
    private const val KEY_CLOSE_FRIENDS_LIST = "closeFriendsList"
    private const val KEY_CUSTOMER_FRIENDS_LIST = "customerFriendsList"
    private const val KEY_CUSTOMER_FRIENDS_TOTAL_COUNT = "customerFriendsTotalCount"

    /**
     * Mode 0 is Context.MODE_PRIVATE; this runs on first access to the object, so
     * AppInstance.getInstance() must already return a usable context by then.
     */
    val preferences: SharedPreferences =
        AppInstance.getInstance().getSharedPreferences(INSTAGRAM_STATICS_APP_PREF_NAME, 0)

    /**
     * A missing key and a stored empty string both come back as null, so callers only ever see
     * null or a non-empty id.
     */
    fun getGoogleAdvertiserId(): String? =
        preferences.getString(KEY_ADVERTISER_ID, "")?.takeIf { it.isNotEmpty() }

    /**
     * Null or empty input is ignored, so the earlier id stays; this method cannot clear it.
     */
    fun saveGoogleAdvertiserId(value: String?) {
        if (value.isNullOrEmpty()) return
        preferences.edit { putString(KEY_ADVERTISER_ID, value) }
    }

    fun saveStoredJSEngineVersion(value: String) {
        if (value.isEmpty()) return
        preferences.edit { putString(KEY_JS_ENGINE_VERSION, value) }
    }

    /**
     * Returns null when nothing or an empty string is stored; the !! relies on the non-null
     * default passed to getString.
     */
    fun getStoredJSEngineVersion(): String? {
        ProdSettingsLoader.isEnabled()
        return preferences.getString(KEY_JS_ENGINE_VERSION, "")!!
            .takeIf { it.isNotEmpty() }
    }

    /**
     * commit = true writes synchronously, so the removal is on disk when this returns.
     */
    fun clearStoredJSEngineVersion() {
        preferences.edit(commit = true) { remove(KEY_JS_ENGINE_VERSION) }
    }

    fun saveUserIdToShowInRatingAdapter(userId: Long) {
        preferences.edit { putLong(KEY_USER_ID_TO_SHOW_IN_RATING_ADAPTER, userId) }
    }

    /**
     * Returns 0 when no user id has been saved.
     */
    fun getUserIdToShowInRatingAdapter(): Long =
        preferences.getLong(KEY_USER_ID_TO_SHOW_IN_RATING_ADAPTER, 0L)

    /**
     * Written synchronously, and an empty string is stored as is, unlike the advertiser id or
     * engine version.
     */
    fun saveSubscriptonIdToBeSent(subscriptonIdToBeSent: String) {
        preferences.edit(commit = true) { putString(KEY_SUBSCRIPTION_ID_TO_BE_SENT, subscriptonIdToBeSent) }
    }

    /**
     * Returns the empty-string default, not null, when the key is missing, including right after a
     * delete.
     */
    fun getSubscriptonIdToBeSent(): String? =
        preferences.getString(KEY_SUBSCRIPTION_ID_TO_BE_SENT, "")

    fun deleteSubscriptonIdToBeSent() {
        preferences.edit(commit = true) { remove(KEY_SUBSCRIPTION_ID_TO_BE_SENT) }
    }

    /** The subscription id to be sent, under the names the screens use; null deletes it. */
    var subscriptionIdToBeSent: String?
        get() = getSubscriptonIdToBeSent()
        set(value) = if (value == null) deleteSubscriptonIdToBeSent() else saveSubscriptonIdToBeSent(value)

    /**
     * Correctly spelled alias that delegates to the save call above.
     */
    fun saveSubscriptionIdToBeSent(subscriptionIdToBeSent: String) = saveSubscriptonIdToBeSent(subscriptionIdToBeSent)

    /**
     * Correctly spelled alias that delegates to the delete call above.
     */
    fun deleteSubscriptionIdToBeSent() = deleteSubscriptonIdToBeSent()

    /**
     * Defaults to true until setShouldShowEngagementBoolean stores a value.
     */
    fun getShouldShowEngagementBoolean(): Boolean =
        preferences.getBoolean(KEY_SHOULD_SHOW_ENGAGEMENT_BOOLEAN, true)

    /**
     * Only reads the value and never creates it; it returns an empty string until
     * saveInstallationUUIDIfNotSaved has run.
     */
    fun getInstallationUUIDIfNotSaved(): String =
        preferences.getString(KEY_INSTALLATION_UUID, "")!!

    /**
     * The contains check makes this idempotent: the first call stores a random UUID and later
     * calls keep it.
     */
    fun saveInstallationUUIDIfNotSaved() {
        if (preferences.contains(KEY_INSTALLATION_UUID)) return
        preferences.edit { putString(KEY_INSTALLATION_UUID, UUID.randomUUID().toString()) }
    }

    /**
     * Read-and-clear: the first call returns true and stores false, so every later call returns
     * false.
     */
    fun getFirstInstallBoolean(): Boolean {
        val result = preferences.getBoolean(KEY_FIRST_INSTALL_BOOLEAN, true)
        if (result) {
            preferences.edit { putBoolean(KEY_FIRST_INSTALL_BOOLEAN, false) }
        }
        return result
    }

    /**
     * Passing null removes the key under the SharedPreferences contract, and the getter then
     * returns null.
     */
    fun saveAdjustAttributionId(value: String?) {
        preferences.edit { putString(KEY_ADJUST_ATTRIBUTION_ID, value) }
    }

    fun getAdjustAttributionId(): String? =
        preferences.getString(KEY_ADJUST_ATTRIBUTION_ID, "")?.takeIf { it.isNotEmpty() }

    /**
     * An empty token is ignored and the previous one is kept.
     */
    fun saveUserPushToken(value: String) {
        if (value.isEmpty()) return
        preferences.edit { putString(KEY_PUSH_TOKEN, value) }
    }

    fun getRatingAskedBoolean(): Boolean =
        preferences.getBoolean(KEY_RATING_ASKED_BOOLEAN, false)

    fun setRatingAskedBoolean(value: Boolean) {
        preferences.edit { putBoolean(KEY_RATING_ASKED_BOOLEAN, value) }
    }

    fun getRatingRequirement(): Int =
        preferences.getInt(KEY_INCREASE_RATING_REQUIREMENT, 0)

    /**
     * Reads the current count inside the edit block and stores it plus one, so a stored 2 becomes
     * 3; it starts from the 0 default.
     */
    fun increaseRatingRequirement() {
        preferences.edit {
            putInt(KEY_INCREASE_RATING_REQUIREMENT, getRatingRequirement() + 1)
        }
    }

    /**
     * Any key is accepted; if it already holds a non-long value, getLong on that key throws
     * ClassCastException.
     */
    fun saveGenericLongValue(key: String, value: Long) {
        preferences.edit { putLong(key, value) }
    }

    fun getGenericLongValue(key: String): Long =
        preferences.getLong(key, 0L)

    /**
     * Stored and returned unchanged; the getter yields 0 when it was never set.
     */
    fun setInterstitialSavedDayInMilis(value: Long) {
        preferences.edit { putLong(KEY_INTERSTITIAL_SAVED_DAY_IN_MILIS, value) }
    }

    fun getInterstitialSavedDayInMilis(): Long =
        preferences.getLong(KEY_INTERSTITIAL_SAVED_DAY_IN_MILIS, 0L)

    fun setInterstitialShownInCurrentDay(value: Int) {
        preferences.edit { putInt(KEY_INTERSTITIAL_SHOWN_IN_CURRENT_DAY, value) }
    }

    fun getInterstitialShownInCurrentDay(): Int =
        preferences.getInt(KEY_INTERSTITIAL_SHOWN_IN_CURRENT_DAY, 0)

    fun setShouldShowFirstItemInRatingAdapterBoolean(value: Boolean) {
        preferences.edit { putBoolean(KEY_SHOULD_SHOW_FIRST_ITEM_IN_RATING_ADAPTER_BOOLEAN, value) }
    }

    fun getShouldShowFirstItemInRatingAdapterBoolean(): Boolean =
        preferences.getBoolean(KEY_SHOULD_SHOW_FIRST_ITEM_IN_RATING_ADAPTER_BOOLEAN, false)

    fun setIncognitoTutorialShownBoolean(value: Boolean) {
        preferences.edit { putBoolean(KEY_INCOGNITO_TUTORIAL_SHOWN_BOOLEAN, value) }
    }

    fun getIncognitoTutorialShownBoolean(): Boolean =
        preferences.getBoolean(KEY_INCOGNITO_TUTORIAL_SHOWN_BOOLEAN, false)

    fun setShouldShowEngagementBoolean(value: Boolean) {
        preferences.edit { putBoolean(KEY_SHOULD_SHOW_ENGAGEMENT_BOOLEAN, value) }
    }

    /**
     * Subclassing TypeToken keeps the generic type MutableList<String> at runtime, so Gson knows
     * the element type; the read and write tokens describe the same type.
     */
    class CloseFriendsReadType : TypeToken<MutableList<String>>()

    class CloseFriendsWriteType : TypeToken<MutableList<String>>()

    /**
     * The whole list is replaced by one JSON string, for example ["a","b"].
     */
    fun saveCloseFriendsList(value: MutableList<String>) {
        val gson = Gson()
        val json = gson.toJson(value, CloseFriendsWriteType().type)
        val msg = "closeFriendsList: $json"
        preferences.edit { putString(KEY_CLOSE_FRIENDS_LIST, json) }
    }

    /**
     * Returns null when nothing was saved, because Gson.fromJson returns null for a null string.
     */
    fun getCloseFriendsList(): MutableList<String>? {
        val json = preferences.getString(KEY_CLOSE_FRIENDS_LIST, null)
        val msg = "closeFriendsList: $json"
        return Gson().fromJson(json, CloseFriendsReadType().type)
    }

    class CustomerFriendsReadType : TypeToken<MutableList<String>>()

    class CustomerFriendsWriteType : TypeToken<MutableList<String>>()

    /**
     * Same scheme as the close-friends list, under its own key.
     */
    fun saveCustomerFriendsList(value: MutableList<String>) {
        val gson = Gson()
        val json = gson.toJson(value, CustomerFriendsWriteType().type)
        val msg = "customerFriendsList: $json"
        AppPreferences.preferences.edit { putString(KEY_CUSTOMER_FRIENDS_LIST, json) }
    }

    fun getCustomerFriendsList(): MutableList<String>? {
        val json = AppPreferences.preferences.getString(KEY_CUSTOMER_FRIENDS_LIST, null)
        val msg = "customerFriendsList: $json"
        return Gson().fromJson(json, CustomerFriendsReadType().type)
    }

    /**
     * The total is stored on its own and is not derived from the saved list's size.
     */
    fun saveCustomerFriendsTotalCount(value: Int) {
        AppPreferences.preferences.edit { putInt(KEY_CUSTOMER_FRIENDS_TOTAL_COUNT, value) }
        val msg = "customerFriendsTotalCount: $value"
    }

    fun getCustomerFriendsTotalCount(): Int =
        AppPreferences.preferences.getInt(KEY_CUSTOMER_FRIENDS_TOTAL_COUNT, 0)

}
