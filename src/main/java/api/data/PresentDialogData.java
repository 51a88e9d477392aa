package api.data;

import java.util.List;

/**
 * A dialog an ad's page asks to show: its title, message and buttons, each with the action it runs.
 */
public final class PresentDialogData {
    public final String title;
    public final String message;
    /**
     * Kept as given: the list is neither copied nor checked, so later changes to it show here.
     */
    public final List<Button> buttons;

    public PresentDialogData(String title, String message, List<Button> buttons) {
        this.title = title;
        this.message = message;
        this.buttons = buttons;
    }

    public static final class Button {
        public final String name;
        /**
         * The action the page runs for this button.
         */
        public final String action;

        public Button(String name, String action) {
            this.name = name;
            this.action = action;
        }
    }
}
