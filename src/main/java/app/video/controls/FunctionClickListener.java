/*
 * Adapts a Kotlin one-argument function into a View click listener, handing the clicked view to
 * the function on each click.
 */
package app.video.controls;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class FunctionClickListener implements View.OnClickListener {
    public final Function1 function;

    public FunctionClickListener(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void onClick(View view) {
        Function1 function1 = this.function;
        function1.invoke(view);
    }
}
