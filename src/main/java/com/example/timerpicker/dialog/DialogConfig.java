package com.example.timerpicker.dialog;

/**
 * Dialog config
 */
public final class DialogConfig {

    /**
     * Starts at 0, which is DialogStyle.Default.
     */
    private static int dialogStyle;
    private static DialogColor dialogColor = new DialogColor();

    private DialogConfig() {
    }

    /**
     * Set center dialog style
     */
    public static void setDialogStyle(int dialogStyle) {
        DialogConfig.dialogStyle = dialogStyle;
    }

    /**
     * Get center dialog style
     *
     * @return the {@link DialogStyle#Default}, {@link DialogStyle#One}, {@link DialogStyle#Two}
     * or {@link DialogStyle#Three}, default is {@link DialogStyle#Default}
     */
    public static int getDialogStyle() {
        return dialogStyle;
    }

    /**
     * Set the dialog color config
     */
    public static void setDialogColor(DialogColor dialogColor) {
        // Null is accepted here; getDialogColor replaces it with a fresh default on the next read.
        DialogConfig.dialogColor = dialogColor;
    }

    /**
     * Get the dialog color config
     *
     * @return Dialog color config
     */
    public static DialogColor getDialogColor() {
        if (dialogColor == null) {
            dialogColor = new DialogColor();
        }
        return dialogColor;
    }

}
