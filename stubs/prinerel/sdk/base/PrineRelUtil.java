// Stand-in for the ad mediation SDK's utilities (its core is not in the tree): whether a network SDK's class is in
// the app.
package prinerel.sdk.base;

public class PrineRelUtil {
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
