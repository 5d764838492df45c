/*
 * Subclass of the base dialog fragment that adds no members or behavior.
 */
package app.ui.dialog2;

import app.dialog.BaseDialogFragment;

public class BaseAboutDialog extends BaseDialogFragment {
}
