/*
 * Maps the four easing constants easeIn, easeOut, easeInOut and linear to labels 1 to 4 by
 * ordinal. The array length comes from values().length, and any other constant would read 0.
 */
package app.ui;

// Ordinal lookup table used by switch statements over the animation easing type.
public final class EaseTypeSwitchMap {
    public static final int[] $SwitchMap$app$model$AnimationCurve$Easing = new int[app.model.AnimationCurve.Easing.values().length];

    static {
        $SwitchMap$app$model$AnimationCurve$Easing[app.model.AnimationCurve.Easing.easeIn.ordinal()] = 1;
        $SwitchMap$app$model$AnimationCurve$Easing[app.model.AnimationCurve.Easing.easeOut.ordinal()] = 2;
        $SwitchMap$app$model$AnimationCurve$Easing[app.model.AnimationCurve.Easing.easeInOut.ordinal()] = 3;
        $SwitchMap$app$model$AnimationCurve$Easing[app.model.AnimationCurve.Easing.linear.ordinal()] = 4;
    }
}
